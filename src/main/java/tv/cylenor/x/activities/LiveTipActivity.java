/*
 * Shows a paged list of live-show reminders fetched from the server 20 at a time, with pull-down
 * to reload from the first page and pull-up to fetch the next page. onCreate binds the views,
 * connects the adapter to the shared tips list and starts the first load. Each successful
 * loadLiveTips call appends a page to tips and advances page. Tapping a row asks EnterRoomHelper
 * to enter that item's room and, on success, opens ChatRoomActivity with the returned room JSON.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.LiveTipAdapter;
import tv.cylenor.x.chatroom.EnterRoomHandler;
import tv.cylenor.x.chatroom.EnterRoomHelper;
import tv.cylenor.x.chatroom.activities.ChatRoomActivity;
import tv.cylenor.x.data.LiveTipVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.views.TopActionBarView;

public class LiveTipActivity extends BaseActivity implements IConstants {
    @InjectView(R.id.mListView) PullToRefreshListView mListView;
    @InjectView(R.id.topActionBarView) TopActionBarView topActionBarView;

    LiveTipAdapter adapter;
    /**
     * page is the next page number to request, starting at 1. tips is the single list the adapter
     * displays, so it is changed in place and each change is followed by notifyDataSetChanged.
     */
    int page = 1;
    List<LiveTipVo> tips = new ArrayList<>();

    /**
     * Requests page number page with 20 items per page. Every callback ends the refresh indicator,
     * but only success moves page forward, so after a failure the next pull asks for the same page
     * again.
     */
    final void loadLiveTips() {
        if(page==1) {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // Switching back to BOTH re-enables pull-up after an earlier short page had limited
            // the list to pull-down only.
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            // Clearing before the request makes a reload start from an empty list instead of
            // appending page 1 after the older rows.
            tips.clear();
            adapter.notifyDataSetChanged();
        }
        HttpApi.getLiveTip(this, page, 20,
                new ListJsonHttpResponseHandler<LiveTipVo>(LiveTipVo.class) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String responseString) {
                        AppUtil.showToast(LiveTipActivity.this, "获取开播提醒失败");
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                        AppUtil.showToast(LiveTipActivity.this, "获取开播提醒失败");
                        Log.e("demoapp", "rawRes:" + rawJsonResponse);
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onLogicSuccess(String rawJsonResponse, List<LiveTipVo> list) {
                        // A page shorter than 20 items is taken as the last one. For example, if
                        // page 3 returns 7 items, pull-up is turned off and the no-more-data text
                        // is shown, and page still becomes 4.
                        if(null != list && list.size() < 20){
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mListView.setLoadmoreText("没有更多数据了！");
                            mListView.showMoreLater();
                        }
                        tips.addAll(list);
                        adapter.notifyDataSetChanged();
                        mListView.onRefreshComplete();
                        page++;
                        // The empty hint is attached only after a successful response, so it
                        // appears when the server returns no reminders rather than while the first
                        // load is still pending.
                        mListView.setEmptyView(AppUtil.getEmptyViewText(LiveTipActivity.this, "快去Live Show订阅精彩直播节目吧！"));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tip);
        ButterKnife.inject(this);

        topActionBarView.setmListener(new TopActionBarView.ActionbarViewListener() {
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onNextFinishClicked() {
            }

            @Override
            public void onRightActionClicked() {
            }

            @Override
            public void onFinishEditClicked() {
            }
        });
        // The adapter wraps the same tips list that loadLiveTips fills, so it must exist before
        // the first load calls notifyDataSetChanged.
        adapter = new LiveTipAdapter(this, tips);

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the list view's own adapter, so the position is
                // resolved against what the list actually holds rather than by indexing tips
                // directly.
                LiveTipVo vo = (LiveTipVo)parent.getAdapter().getItem(position);
                Log.d("demoapp", "archivesId:" + vo.getArchivesId());
                new EnterRoomHelper().enterRoom(vo.getArchivesId(), new EnterRoomHandler() {
                    @Override
                    public void handle(boolean success, String jsonrawRes) {

                        if (!success ) {
                            Log.d("demoapp", "not success");
                        } else {
                            Intent intent = new Intent(LiveTipActivity.this,ChatRoomActivity.class);
                            // The raw room response is handed to ChatRoomActivity unchanged, as a
                            // string extra.
                            intent.putExtra("roomInfo", jsonrawRes);

                            startActivity(intent);
                        }
                    }
                });
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page to 1 makes loadLiveTips clear the list and restore both pull
                // directions.
                page = 1;
                loadLiveTips();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current page, which already points one past the last page
                // loaded.
                loadLiveTips();
            }
        });

        // Starts the first fetch, which loads page 1.
        loadLiveTips();
    }
}
