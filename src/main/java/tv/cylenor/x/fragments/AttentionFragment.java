/*
 * Shows a paged feed of works in a pull-to-refresh list and plays a video inline inside the tapped
 * row. Rows come from one of three sources: slices of a work id array passed as arguments, the
 * newest works, or works of followed users, chosen by workIds and feedType. Pull-down reloads from
 * the first page and pull-up appends the next one. A shared loading flag keeps a second request
 * from starting while one is running. The inline player is held in one field and detached when
 * another row is played, when the playing row scrolls out of view or when the list reloads. Bus
 * events switch the feed or pause playback on network changes, and exitFull restarts the player
 * with the values returned by the full-screen player.
 */
package tv.cylenor.x.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.BaseActivity;
import tv.cylenor.x.activities.BaseActivity.PopClickListener;
import tv.cylenor.x.activities.FullPlayActivity;
import tv.cylenor.x.activities.MainActivity;
import tv.cylenor.x.activities.WorkDetailActivity;
import tv.cylenor.x.adapters.WorkListAdapter;
import tv.cylenor.x.adapters.WorkListAdapter.OnPlayClickListener;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.events.NetworkEvent;
import tv.cylenor.x.events.NoFollowEvent;
import tv.cylenor.x.events.TypeSelectEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.SurfaceVideoView;
import tv.cylenor.x.views.SurfaceVideoView.FullClickListener;

/**
 * 关注页
 */
public class AttentionFragment extends Fragment implements IConstants {

    /**
     * Filled by the view injector in onCreateView; the two feed requests return early on a reload
     * while it is still null.
     */
    PullToRefreshListView refreshListView;

    /**
     * Anchor view handed to showPopAlert for both mobile-data prompts.
     */
    RelativeLayout parent;

    /**
     * Shown by the list whenever works is empty.
     */
    private View emptyView;

    /**
     * Inner ListView of refreshListView, used for visible positions, child lookup and scrolling
     * back to the top.
     */
    private ListView listView;;
    /**
     * Current inline player, replaced by a new instance on each play click and after a playing row
     * scrolls away. The play tasks compare their captured player with this field before marking
     * playback as started.
     */
    private SurfaceVideoView videoView;
    private WorkListAdapter workListAdapter;

    /**
     * Backing list shared with workListAdapter. It is cleared on reload and appended on each
     * successful page, so its indexes match adapter positions.
     */
    private List<WorkVo> works = new ArrayList<WorkVo>();

    /**
     * Next server page for both the newest and followed feeds, starting at 1. It advances only
     * after a full page of 20 items arrives.
     */
    private int page = 1;
    /**
     * 1-based slice number into workIds, 20 ids per slice.
     */
    private int idPage = 1;

    /**
     * Set before each request and cleared in every callback. While it is true, reload and
     * load-more calls return at once.
     */
    private boolean loading = false;
    /**
     * Cleared after the first followed-feed success, so NoFollowEvent can be posted at most once.
     */
    private boolean showNoFollowHint = true;
    /**
     * Once set by dealWithNetworkEvent, the mobile-data alert is not raised again; this class
     * never clears it.
     */
    private boolean networkAlertShown = false;

    /**
     * Index into works of the row last played. It selects the path for full screen and resume, and
     * the work id for the view record.
     */
    private int playingPosition = 0;
    /**
     * True only after the play task of the still-current player finishes, and cleared whenever the
     * player is detached. It gates the scroll check, the resume and the network pauses.
     */
    private boolean videoPlaying = false;

    /**
     * Row view of the played item, or null when that row was off screen at the tap.
     */
    private LinearLayout itemLayout;

    /**
     * The row's video_layout container that videoView is added to and removed from.
     */
    private RelativeLayout videoContainer;
    /**
     * Together with the header and tab heights, these decide when the playing row has left the
     * visible band.
     */
    private int statusBarHeight;
    private int screenHeight;

    /**
     * 0 新作品 1 关注作品
     */
    private int feedType;

    /**
     * Registered in onCreateView and unregistered only in onDestroy.
     */
    private Bus bus;
    private MetaSpUtil metaSpUtil;

    /**
     * Set when the full-screen player is launched so onPause and onResume leave the inline player
     * alone. exitFull clears it after restarting playback.
     */
    private boolean inFullScreen = false;

    /**
     * 通过参数传入的作品ID列表
     */
    private int[] workIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.attention_fragment, container, false);
        ButterKnife.inject(this, view);
        bus = BusProvider.getBus();
        bus.register(this);
        statusBarHeight = AppUtil.getStatusBarHeight(getActivity());
        metaSpUtil = MetaSpUtil.getInstance();
        // Logged-in users start on the followed feed (1) and others on newest works (0).
        feedType = metaSpUtil.getLoginStatus(getActivity()) ? 1 : 0;
        Log.e("", "index=" + feedType);

        // When an id_list argument exists, every pull and the first load use loadWorksByIds
        // instead of the feed requests.
        if (getArguments() != null) {
            workIds = (int[]) getArguments().getSerializable("id_list");
        }

        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText("暂无作品，你还没有关注任何人哦！");
        refreshListView.setEmptyView(emptyView);
        listView = refreshListView.getRefreshableView();
        workListAdapter = new WorkListAdapter(getActivity(), works);
        refreshListView.setAdapter(workListAdapter);
        // BOTH enables pull-down reload and pull-up load-more; the fetch methods drop back to
        // PULL_FROM_START when data runs out.
        refreshListView.setMode(Mode.BOTH);
        refreshListView.showMoreLater();
        refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The player sits inside rows that are about to be replaced, so it is detached and
                // its watch time reported before the reload.
                if (videoView != null) {
                    videoContainer.removeView(videoView);
                    videoPlaying = false;
                    saveViewRecord();
                }
                if (workIds != null) {
                    loadWorksByIds(false);
                } else {
                    if (feedType == 0) {
                        httpNewWorksRequest(false);
                    } else {
                        httpFollowWorksRequest(false);
                    }
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                if (workIds != null) {
                    loadWorksByIds(true);
                } else {
                    if (feedType == 0) {
                        httpNewWorksRequest(true);
                    } else {
                        httpFollowWorksRequest(true);
                    }
                }

            }
        });
        listView.setOnScrollListener(new OnScrollListener() {

            @TargetApi(11)
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d("cylenor", "onScroll---");

                // Only a started video is checked; a player still loading in its row is left in
                // place.
                if (videoContainer != null && videoPlaying) {
                    int[] location = new int[2];
                    videoContainer.getLocationOnScreen(location);
                    // Height of the top band covered by the status bar, main header and tab box.
                    // For example, with 50, 100 and 40 it is 190, so a 600 px container is removed
                    // once its top is above -410, which means its bottom edge has slid under that
                    // band.
                    int height = statusBarHeight + MainActivity.headerHeight
                            + DiscoverFragment.tabBoxHeight;
                    if (location[1] < -(videoContainer.getHeight() - height)
                            || location[1] > screenHeight - MainActivity.bottomMarginPx) {
                        Log.e("cylenor", "---remove surfaceVideoView----");
                        videoContainer.removeView(videoView);
                        saveViewRecord();
                        videoPlaying = false;

                        // A fresh, unattached player with the same full-screen handler replaces
                        // the removed one.
                        videoView = new SurfaceVideoView(getActivity());
                        videoView.setFullClickListener(new FullClickListener() {

                            @Override
                            public void onFullClick() {
                                // Set before launching so the onPause caused by the new activity
                                // does not pause the inline player. The activity's
                                // startActivityForResult is used, so result code 11 arrives at the
                                // activity rather than at this fragment.
                                inFullScreen = true;
                                Intent intent = new Intent(getActivity(), FullPlayActivity.class);
                                intent.putExtra("track_time", videoView.getTrackTime());
                                intent.putExtra("parameters_progress", videoView.getCurrentPosition());
                                intent.putExtra("parameters_video_path", works.get(playingPosition).getWorkFile());
                                getActivity().startActivityForResult(intent, 11);
                            }
                        });

                    }

                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        workListAdapter.setOnPlayClickListener(new OnPlayClickListener() {

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), WorkDetailActivity.class);
                intent.putExtra("workvo", (Serializable) works.get(position));

                // Progress extras are added only when a player exists. The player is then detached
                // without sending a view record.
                if (videoView != null) {
                    intent.putExtra("parameters_progress", videoView.getCurrentPosition());
                    intent.putExtra("track_time", videoView.getTrackTime());
                }

                if (videoContainer != null) {
                    videoContainer.removeView(videoView);
                    videoPlaying = false;
                }

                startActivity(intent);
            }

            @Override
            public void onPlayClick(final int position) {
                Log.e("test", "onPlayClick");
                // A video that is already playing is detached and reported before a new player is
                // built.
                if (videoPlaying) {
                    videoContainer.removeView(videoView);
                    saveViewRecord();
                    videoPlaying = false;
                }

                videoView = new SurfaceVideoView(getActivity());
                videoView.setFullClickListener(new FullClickListener() {

                    @Override
                    public void onFullClick() {
                        inFullScreen = true;
                        Intent intent = new Intent(getActivity(),
                                FullPlayActivity.class);
                        intent.putExtra("track_time", videoView.getTrackTime());
                        intent.putExtra("parameters_progress",
                                videoView.getCurrentPosition());
                        intent.putExtra("parameters_video_path",
                                works.get(playingPosition).getWorkFile());
                        getActivity().startActivityForResult(intent, 11);
                    }
                });

                // Set before the row lookup so the full-screen handler and the view record refer
                // to the newly tapped work.
                playingPosition = position;

                View view = null;
                int firstPosition = listView.getFirstVisiblePosition();
                int lastPosition = listView.getLastVisiblePosition();

                // Adapter positions exclude header rows, so the header count is added before
                // comparing with visible list positions. For example, position 3 with one header
                // is list position 4, and with first visible position 2 it is child 2.
                int position2 = position + listView.getHeaderViewsCount();
                if (position2 >= firstPosition && position2 <= lastPosition) { // 在当前屏幕
                    int childIndex = position2 - firstPosition;
                    Log.d("cylenor", "---childIndex==" + childIndex);
                    view = listView.getChildAt(childIndex);
                }

                // When the row is off screen, view stays null and nothing is attached or played.
                itemLayout = (LinearLayout) view;

                if (itemLayout != null) {
                    videoContainer = (RelativeLayout) itemLayout
                            .findViewById(R.id.video_layout);

                    // On mobile data with both prompt settings on, playback waits for the answer.
                    // Left turns the prompt off and runs the same play sequence; any other answer
                    // plays nothing.
                    if (!AppUtil.isWifiConnected(getActivity()) && shouldNotifyNetwork()) {
                        ((BaseActivity) getActivity()).showPopAlert(getActivity(), parent, null,
                                null, null, new PopClickListener() {

                                    @Override
                                    public void onClick(boolean left) {
                                        if (left) {
                                            metaSpUtil.setNetworkNotify(getActivity(), 0);

                                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                            videoContainer.addView(videoView, lp);
                                            videoView.showLoading();

                                            // Player and path are captured before the task runs,
                                            // so a later play click that swaps videoView cannot
                                            // change what this task plays.
                                            final SurfaceVideoView playView = videoView;
                                            final String playPath = works.get(position).getWorkFile();
                                            new AsyncTask() {
                                                @Override
                                                protected Object doInBackground(Object[] params) {
                                                    // startPlay runs on a background thread. It starts
                                                    // from position 0 with true here, while resume and
                                                    // exitFull pass false.
                                                    playView.startPlay(playPath, 0, true);
                                                    return null;
                                                }

                                                @Override
                                                protected void onPostExecute(Object result) {
                                                    // Only the still-current player flips videoPlaying;
                                                    // a task for a replaced player leaves the flag
                                                    // alone.
                                                    if (videoView == playView) {
                                                        videoPlaying = true;
                                                    }
                                                }
                                            }.execute();

                                        }
                                    }
                                }, false);
                    } else {
                        // On Wi-Fi, or with prompts off, the player is attached and started at
                        // once.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        videoContainer.addView(videoView, lp);
                        videoView.showLoading();

                        final SurfaceVideoView playView = videoView;
                        final String playPath = works.get(position).getWorkFile();
                        new AsyncTask() {
                            @Override
                            protected Object doInBackground(Object[] params) {
                                playView.startPlay(playPath, 0, true);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                if (videoView == playView) {
                                    videoPlaying = true;
                                }
                            }
                        }.execute();
                    }
                }
            }
        });

        // The first load uses the same dispatch as pull-down but has no player to detach.
        if (workIds != null) {
            loadWorksByIds(false);
        } else {
            if (feedType == 0) {
                httpNewWorksRequest(false);
            } else {
                httpFollowWorksRequest(false);
            }
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Screen height is the second element of the device size pair and is used by the scroll
        // check.
        screenHeight = AppUtil.getDeviceWH(getActivity())[1];
    }

    @Override
    public void onDestroy() {
        Log.e("attentionFragment", "attentionFragment onDestroy");
        super.onDestroy();
        bus.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the inline player unless the pause comes from launching the full-screen player.
        if (videoView != null && !inFullScreen) {
            Log.d("cylenor", "---attentionFragment  onPause---");
            videoView.pause();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the current work from the player's position only with a network, a player that
        // reports it should resume, a started video and no full-screen session.
        if (AppUtil.hasNetWork(getActivity()) && videoView != null && videoView.isShouldResume()
                && videoPlaying && !inFullScreen) {
            Log.d("cylenor", "---attentionFragment  onResume---");
            Log.d("cylenor", "---attentionFragment  fullClick---" + inFullScreen);
            videoView.startPlay(works.get(playingPosition).getWorkFile(),
                    videoView.getCurrentPosition(), false);
        }

    }

    @Override
    public void onStop() {
        Log.d("attentionFragment", "attentionFragment onStop");
        super.onStop();
    }

    /**
     * 通过ID列表请求作品
     */
    final void loadWorksByIds(final boolean loadMore) {
        // The call is dropped while any request runs, even when it is a reload.
        if (loading) {
            return;
        }

        if (!loadMore) {
            idPage = 1;
            works.clear();
            workListAdapter.notifyDataSetChanged();
            refreshListView.hideMoreLater();
            // Ending on BOTH re-enables pull-up after an earlier last slice or page left the mode
            // at PULL_FROM_START.
            refreshListView.setMode(Mode.PULL_FROM_START);
            refreshListView.setMode(Mode.BOTH);
        }

        loading = true;

        StringBuilder idList = new StringBuilder();
        if (workIds != null) {
            // Slice idPage covers indexes (idPage-1)*20 to idPage*20-1, cut at the array end. For
            // example, with 45 ids, idPage 3 gives indexes 40 to 44. Every id, the last included,
            // is followed by a comma.
            for (int i = (idPage - 1) * 20; i < idPage * 20; i++) {
                if (i < workIds.length) {
                    idList.append(workIds[i]).append(",");
                }
            }
        }

        HttpApi.getWorksByIds(getActivity(), idList.toString(), new ListJsonHttpResponseHandler<WorkVo>(WorkVo.class) {

            @Override
            public void onLogicSuccess(String response, List<WorkVo> parseList) {
                Log.d("cylenor", "getWorksByIds success");
                // Appends the new items, then resets progress, play times and expand state on
                // every loaded work, earlier pages included.
                works.addAll(parseList);
                for (WorkVo vo : works) {
                    vo.setProgress(-1);
                    vo.setFullPlayTime(0);
                    vo.setExpand(false);
                    vo.setFullTrackTime(0);
                }

                // The toast appears only when the list's refresh indicator is showing.
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                    AppUtil.showToast(getActivity(), "刷新成功");
                }

                workListAdapter.notifyDataSetChanged();

                loading = false;

                // Paging ends once the slice reached the last id, whatever number of works came
                // back, and pull-up is disabled.
                if (workIds == null || idPage * 20 >= workIds.length) {
                    refreshListView.setMode(Mode.PULL_FROM_START);
                    refreshListView.setLoadmoreText(refreshListView.getResources().getString(R.string.no_more_data));
                    refreshListView.showMoreLater();
                } else {
                    // More ids remain, so the next pull-up sends the following slice.
                    idPage++;
                }
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                Log.d("cylenor", "getWorksByIds onLogicFail   status=" + statusCode + "  errorMsg" + msg);
                // Failures end the indicator and release loading without advancing idPage, so the
                // next pull retries the same slice.
                refreshListView.onRefreshComplete();
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.d("cylenor", "getWorksByIds onFailure   status=" + statusCode + "  errorMsg" + responseString);
                refreshListView.onRefreshComplete();
                loading = false;
                // Only a status code of 0 gets the no-network toast.
                if (statusCode == 0) {
                    AppUtil.showToast(getActivity(), "当前网络不可用，请检查你的网络设置");
                }
            }
        });

    }

    /**
     * http请求作品列表数据 loadMore:刷新还是加载更多
     */
    public void httpFollowWorksRequest(final boolean loadMore) {
        // feedType switches before the loading check, so a dropped call still changes which feed
        // later pulls load.
        feedType = 1;
        if (loading) {
            return;
        }
        if (!loadMore) {
            page = 1;
            // works is cleared before the null check, so a call made before the view exists
            // empties the list without sending a request.
            works.clear();
            if (refreshListView == null) {
                return;
            }
            workListAdapter.notifyDataSetChanged();
            refreshListView.hideMoreLater();
            refreshListView.setMode(Mode.PULL_FROM_START);
            refreshListView.setMode(Mode.BOTH);
            // Showing the indicator here makes the success handler see isRefreshing and show its
            // toast.
            refreshListView.setRefreshing();
            listView.setSelection(0);
        }

        loading = true;

        HttpApi.getUserFollowWorks(getActivity(), MetaSpUtil.getInstance().getUid(getActivity()),
                page, new ListJsonHttpResponseHandler<WorkVo>(WorkVo.class) {

                    @Override
                    public void onLogicSuccess(String response, List<WorkVo> parseList) {
                        Log.d("cylenor", "getUserFollowWorks success");
                        works.addAll(parseList);
                        for (WorkVo vo : works) {
                            vo.setProgress(-1);
                            vo.setFullPlayTime(0);
                            vo.setExpand(false);
                            vo.setFullTrackTime(0);
                        }

                        if (refreshListView.isRefreshing()) {
                            refreshListView.onRefreshComplete();
                            AppUtil.showToast(getActivity(), "刷新成功");
                        }

                        workListAdapter.notifyDataSetChanged();

                        loading = false;

                        // Fewer than 20 items marks the last page; a full page advances page for
                        // the next pull-up. For example, replies of 20 then 7 items move page from
                        // 1 to 2 and it stays at 2.
                        if (parseList.size() < 20) {
                            refreshListView.setMode(Mode.PULL_FROM_START);
                            refreshListView.setLoadmoreText(refreshListView.getResources().getString(R.string.no_more_data));
                            refreshListView.showMoreLater();
                        } else {
                            page++;
                        }

                        // NoFollowEvent is posted only on the first success, with an empty feed
                        // and a logged-in user.
                        if (showNoFollowHint && works.size() == 0 && MetaSpUtil.getInstance().getLoginStatus(refreshListView.getContext())) {
                            bus.post(new NoFollowEvent());
                        }
                        showNoFollowHint = false;
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                        Log.d("cylenor", "getUserFollowWorks onLogicFail   status=" + statusCode + "  errorMsg" + msg);
                        refreshListView.onRefreshComplete();
                        loading = false;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String responseString) {
                        Log.d("cylenor", "getUserFollowWorks onFailure   status=" + statusCode + "  errorMsg" + responseString);
                        // The page is not advanced on failure, so the next pull-up asks for the
                        // same page.
                        refreshListView.onRefreshComplete();
                        loading = false;
                        if (statusCode == 0) {
                            AppUtil.showToast(getActivity(), "当前网络不可用，请检查你的网络设置");
                        }
                    }
                });
    }

    /**
     * Follows the same steps as httpFollowWorksRequest for the newest-works feed, sharing page,
     * works and loading with it, but without the user id or the no-follow hint.
     */
    public void httpNewWorksRequest(final boolean loadMore) {
        feedType = 0;
        if (loading) {
            return;
        }
        if (!loadMore) {
            page = 1;
            works.clear();
            if (refreshListView == null) {
                return;
            }
            workListAdapter.notifyDataSetChanged();
            refreshListView.hideMoreLater();
            refreshListView.setMode(Mode.PULL_FROM_START);
            refreshListView.setMode(Mode.BOTH);
            refreshListView.setRefreshing();
            listView.setSelection(0);
        }

        loading = true;

        HttpApi.getNewestWorks(getActivity(), page, new ListJsonHttpResponseHandler<WorkVo>(WorkVo.class) {

            @Override
            public void onLogicSuccess(String response, List<WorkVo> parseList) {
                Log.d("cylenor", "getNewestWorks success");
                works.addAll(parseList);
                for (WorkVo vo : works) {
                    vo.setProgress(-1);
                    vo.setFullPlayTime(0);
                    vo.setExpand(false);
                    vo.setFullTrackTime(0);
                }

                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                    AppUtil.showToast(getActivity(), "刷新成功");
                }

                workListAdapter.notifyDataSetChanged();

                loading = false;

                // The same rule of fewer than 20 items ends paging here.
                if (parseList.size() < 20) {
                    refreshListView.setMode(Mode.PULL_FROM_START);
                    refreshListView.setLoadmoreText(refreshListView.getResources().getString(R.string.no_more_data));
                    refreshListView.showMoreLater();
                } else {
                    page++;
                }
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                Log.d("cylenor", "getNewestWorks onLogicFail   status=" + statusCode + "  errorMsg" + msg);
                refreshListView.onRefreshComplete();
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String responseString) {
                Log.d("cylenor", "getNewestWorks onFailure   status=" + statusCode + "  errorMsg" + responseString);
                refreshListView.onRefreshComplete();
                loading = false;
                if (statusCode == 0) {
                    AppUtil.showToast(getActivity(), "当前网络不可用，请检查你的网络设置");
                }
            }
        });

    }

    /**
     * Detaches and reports the current player. It does nothing when the list is empty or no player
     * was ever created, and it leaves videoView set.
     */
    public void stopPaly() {
        if (!works.isEmpty() && videoView != null) {
            videoContainer.removeView(videoView);
            saveViewRecord();
            videoPlaying = false;
        }
    }

    /**
     * 发送log
     */
    final void saveViewRecord() {
        // Reads duration, position and track time from the current player and sends them for the
        // work at playingPosition.
        if (videoView == null) {
            return;
        }

        int videoDuraton = videoView.getVideoDuration();
        int palyTime = videoView.getCurrentPosition();
        int trackTime = videoView.getTrackTime();
        Log.d("cylenor", "startTime==" + videoView.getStartTime() + "===videoDuration=="
                + videoDuraton + "==curPos==" + palyTime + "==trackTime==" + trackTime);

        // Skips the report when the position and the track time are both 0.
        if (palyTime == 0 && palyTime - trackTime == 0) {
            return;
        }

        if (works.isEmpty()) {
            return;
        }

        // All three values use integer division by 1000. For example, position 12500 with track
        // time 2000 sends 10 for the played part and 12 for the position; the callbacks only log.
        HttpApi.saveViewRecord(this.getActivity().getApplicationContext(), videoView.getStartTime(),
                works.get(playingPosition).getWorkId(),
                videoDuraton / 1000, (palyTime - trackTime) / 1000, palyTime / 1000, new NodataJsonHttpResponseHandler() {

                    @Override
                    public void onLogicSuccess(String response) {
                        Log.d("RECORD", "saveViewRecord success");
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                        Log.d("RECORD", "saveViewRecord onLogicFail");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        Log.d("RECORD", "saveViewRecord onFailure");
                    }
                });

    }

    /**
     * Restarts the inline player with the path, position and track time from the full-screen
     * result; data must be non-null and only a non-null player is used.
     */
    public void exitFull(final Intent data) {
        if (videoView != null) {
            Log.d("cylenor", "---FULL_PLAY---attentioFragment");

            videoView.showLoading();
            videoView.setTrackTime(data.getIntExtra("track_time", 0));

            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    videoView.startPlay(data.getStringExtra("parameters_video_path"),
                            data.getIntExtra("parameters_progress", 0), false);

                    // inFullScreen is cleared on the background thread once startPlay returns.
                    inFullScreen = false;

                    return null;
                }
            }.execute();

        }
    }

    @Subscribe
    public void typeSelectEvent(TypeSelectEvent event) {
        // Type 1 reloads newest works and type 2 reloads followed works; other types and a null
        // event are ignored.
        if (event != null) {
            if (event.getType() == 1) {
                httpNewWorksRequest(false);
            } else if (event.getType() == 2) {
                httpFollowWorksRequest(false);
            }
        }
    }

    /**
     * 是否需要提示用户当前为流量下
     */
    final boolean shouldNotifyNetwork() {
        // True only when both stored settings equal 1. Choosing left in either prompt sets the
        // notify setting to 0, which turns this off.
        return metaSpUtil.getWifiUpload(getActivity()) == 1
                && metaSpUtil.getNetworkNotify(getActivity()) == 1;
    }

    @Subscribe
    public void dealWithNetworkEvent(NetworkEvent event) {
        // Any type other than -1 and 0 while a video plays pauses it and shows the prompt once, if
        // the settings allow. Left turns the prompt off and resumes playback.
        if (event.getType() != -1 && event.getType() != 0 && videoPlaying) {
            if (networkAlertShown) {
                return;
            }

            if (shouldNotifyNetwork()) {
                networkAlertShown = true;
                videoView.pause();
                videoView.setPaused(false);
                ((BaseActivity) getActivity()).showPopAlert(getActivity(), parent, null, null,
                        null, new PopClickListener() {

                            @Override
                            public void onClick(boolean left) {
                                if (left) {
                                    metaSpUtil.setNetworkNotify(getActivity(), 0);
                                    videoView.resume();
                                }
                            }
                        }, false);
            }

        }

        // Type -1 while a video plays pauses it without a prompt.
        if (event.getType() == -1 && videoPlaying) {
            videoView.pause();
            videoView.setPaused(false);
        }
    }

}
