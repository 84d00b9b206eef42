/*
 * Shows a paged list of activity from the users the current user follows. Pull down reloads from
 * page 1 and pull up appends the next page; both go through loadData, which the loading flag holds
 * to one request at a time. Results are appended to the dynamics list that the adapter shares. A
 * page of fewer than 20 items turns off pull-up and shows a no-data footer.
 */
package tv.cylenor.x.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.DynamicAdapter;
import tv.cylenor.x.data.DynamicVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;

/**
 * 动态关注页面
 */
public class DynamicFragment extends Fragment implements IConstants {
    @InjectView(R.id.pull_refresh_list_view)
    PullToRefreshListView pullToRefreshListView;

    DynamicAdapter dynamicAdapter;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged shows its current
     * contents.
     */
    List<DynamicVo> dynamics = new ArrayList<DynamicVo>();    //当前关注的dymaic数据

    /**
     * Next page to request. It starts at 1 and grows only after a full page.
     */
    int page = 1;
    /**
     * True while a request is in flight; each callback sets it back to false.
     */
    boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic, container, false);
        ButterKnife.inject(this, view);

        dynamicAdapter = new DynamicAdapter(getActivity(), dynamics);
        pullToRefreshListView.setAdapter(dynamicAdapter);
        // BOTH enables pulling down to refresh and pulling up to load more.
        pullToRefreshListView.setMode(Mode.BOTH);
        pullToRefreshListView.showMoreLater();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });

        // The first load runs as a refresh from page 1.
        loadData(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载当前用户关注人的动态信息
     */
    final void loadData(boolean loadMore) {
        // A call made while a request is running does nothing.
        if (!loading) {
            if (!loadMore) {
                // A refresh resets to page 1 and empties the list before sending the request, so
                // the old items vanish at once.
                page = 1;
                dynamics.clear();
                dynamicAdapter.notifyDataSetChanged();
                pullToRefreshListView.hideMoreLater();
                // The mode ends as BOTH, so pull-up works again after a short page had limited it
                // to PULL_FROM_START.
                pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                pullToRefreshListView.setMode(Mode.BOTH);
            }
            loading = true;
            HttpApi.getMyFollowUserDynamic(getActivity(), page, new ListJsonHttpResponseHandler<DynamicVo>(DynamicVo.class) {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.d("cylenor", "getMyFollowUserDynamic onFailure   status=" + statusCode + "  errorMsg" + responseString);
                    pullToRefreshListView.onRefreshComplete();
                    loading = false;
                    // Status 0 means no HTTP response arrived, so only that case gets the network
                    // toast.
                    if (statusCode == 0) {
                        AppUtil.showToast(getActivity(), "当前网络不可用，请检查你的网络设置");
                    }
                }

                @Override
                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                    Log.d("cylenor", "getMyFollowUserDynamic onLogicFail   status=" + statusCode + "  errorMsg" + msg);
                    pullToRefreshListView.onRefreshComplete();
                    loading = false;
                }

                @Override
                public void onLogicSuccess(String rawJsonResponse, List<DynamicVo> tempDymaics) {
                    Log.d("cylenor", "getMyFollowUserDynamic success");

                    dynamics.addAll(tempDymaics);
                    // Only an active pull is completed here and gets the success toast.
                    if (pullToRefreshListView.isRefreshing()) {
                        pullToRefreshListView.onRefreshComplete();
                        AppUtil.showToast(getActivity(), "刷新成功");
                    }

                    dynamicAdapter.notifyDataSetChanged();
                    loading = false;
                    // A page shorter than 20 items is taken as the last one. For example, 20 items
                    // moves page from 1 to 2, while 7 items leaves page at 1, stops pull-up and
                    // shows the no-data text.
                    if (tempDymaics.size() < 20) {
                        pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                        pullToRefreshListView.setLoadmoreText(pullToRefreshListView.getResources().getString(R.string.nodata));
                        pullToRefreshListView.showMoreLater();
                    } else {
                        page++;
                    }

                    // Set after every success, so an empty list shows the message about following
                    // nobody.
                    pullToRefreshListView.setEmptyView(AppUtil.getEmptyViewText(pullToRefreshListView.getContext(), "暂无动态，你还没有关注任何人哦！"));

                }
            });
        }

    }
}
