/*
 * Shows a paged, pull-to-refresh list of ActivityInfo items fetched from the server. The first
 * load and pull-down call loadActivities(false), which starts again from page 1; pull-up calls
 * loadActivities(true), which appends the next page. page, activities and loading are shared
 * between loadActivities and its response callbacks. The adapter is created lazily on the first
 * successful response, not in onCreateView.
 */
package tv.cylenor.x.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.ActivityAdapter;
import tv.cylenor.x.data.ActivityInfo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

public class ActivityFragment extends Fragment {
    // Injected by ActivityFragment$$ViewInjector
    PullToRefreshListView listView;

    ActivityAdapter adapter;

    /**
     * Stops requests from overlapping. It is set before each request and cleared in every
     * callback.
     */
    boolean loading = false;

    /**
     * This is the next page to request, and only a full page of 20 moves it forward.
     */
    int page = 1;
    List<ActivityInfo> activities = new ArrayList<ActivityInfo>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_activity, container, false);
        ButterKnife.inject(this, v);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadActivities(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadActivities(true);
            }
        });
        // On this first load the adapter is still null, which loadActivities allows for.
        loadActivities(false);
        return v;
    }

    final void loadActivities(final boolean loadmore) {
        if (loading) {
            return;
        }
        if (!loadmore) {
            page = 1;
            activities.clear();
            // The adapter stays null until the first successful response, so it is checked before
            // use.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The pair ends in BOTH, which turns pull-up back on after an earlier short page
            // limited the list to PULL_FROM_START.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        loading = true;
        HttpApi.getActivityList(getActivity(), page, new ListJsonHttpResponseHandler<ActivityInfo>(ActivityInfo.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                listView.onRefreshComplete();
                loading = false;
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                listView.onRefreshComplete();
                loading = false;
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLogicSuccess(String response, List<ActivityInfo> data) {
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                    AppUtil.showToast(getActivity(), "刷新成功");
                }
                // A null or empty page adds nothing, but the code still goes on to the adapter and
                // mode updates below.
                if (data != null && !data.isEmpty()) {
                    activities.addAll(data);
                }
                // The first success binds a new adapter over the shared activities list; later
                // successes only notify that adapter that the list changed.
                if (adapter == null) {
                    adapter = new ActivityAdapter(getActivity(), activities);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                loading = false;
                // A null page, or one of fewer than 20 items, means there are no more pages, so
                // pull-up is turned off and page stays the same. For example, pages of 20 and then
                // 7 leave page at 2.
                if (data == null || data.size() < 20) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    page++;
                }
            }
        });
    }

}
