/*
 * Shows a paged list of users found by a nickname search, treating any page of fewer than 20 as
 * the last one. The first key comes from the host activity's intent, and later keys arrive as
 * SearchEvent on the bus. Pull gestures and search events all go through httpRequest, which shares
 * page, fans and the loading flag with its response callbacks. A fresh search resets paging, a
 * pull-up appends the next page, and each success with a positive total is posted as an
 * AccountResultEvent. onCreateView must run before any request, because it binds the list and
 * creates the adapter that httpRequest uses.
 */
package tv.cylenor.x.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FanAdapter;
import tv.cylenor.x.chatroom.data.UserVoResult;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.FanVo;
import tv.cylenor.x.events.AccountResultEvent;
import tv.cylenor.x.events.SearchEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.IntentUtil;

public class AccountResultFragment extends Fragment implements IConstants {
    // Injected by AccountResultFragment$$ViewInjector
    PullToRefreshListView pullToRefreshListView;

    FanAdapter adapter;
    List<FanVo> fans = new ArrayList<FanVo>();

    /**
     * This is the next page to request. A fresh search resets it to 1, and only a full page moves
     * it forward.
     */
    int page = 1;
    String searchKey;
    /**
     * Stays true while a request is in flight. Every callback clears it, and httpRequest does
     * nothing while it is set.
     */
    boolean loading = false;

    Bus bus;

    @Subscribe
    public void dealWithSearchEvent(SearchEvent event) {
        // The key is stored even when the request below is skipped because one is already loading,
        // so a later pull still uses this key.
        this.searchKey = event.getKey();
        httpRequest(false, searchKey);
    }

    public void httpRequest(final boolean loadmore, String key) {
        if (loading) {
            return;
        }

        // A fresh search empties the old results right away, so the list stays blank until the
        // response arrives.
        if (!loadmore) {
            page = 1;
            fans.clear();
            adapter.notifyDataSetChanged();
            pullToRefreshListView.hideMoreLater();
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The pair ends in BOTH, which turns pull-up back on after an earlier short page
            // limited the list to PULL_FROM_START.
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        loading = true;
        HttpApi.searchUserByNickname(getActivity(), key, page, new ObjectJsonHttpResponseHandler<UserVoResult>(UserVoResult.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.d("cylenor", "searchUserByNickname onFailure   status=" + statusCode + "  errorMsg" + responseString);
                pullToRefreshListView.onRefreshComplete();
                loading = false;
                // Only a status of 0 shows the network-unavailable toast; any other failure just
                // stops the refresh indicator.
                if (statusCode == 0) {
                    AppUtil.showToast(getActivity(), "当前网络不可用，请检查你的网络设置");
                }
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                Log.d("cylenor", "searchUserByNickname onLogicFail   status=" + statusCode + "  errorMsg" + msg);
                pullToRefreshListView.onRefreshComplete();
                loading = false;
            }

            @Override
            public void onLogicSuccess(String response, UserVoResult userVo) {
                Log.d("cylenor", "searchUserByNickname success");
                int total = userVo.getTotal();
                // A total of zero posts nothing, so subscribers keep the last count they received.
                if (total > 0) {
                    bus.post(new AccountResultEvent(total));
                }

                List<FanVo> fanVos = userVo.getList();
                fans.addAll(fanVos);

                if (pullToRefreshListView.isRefreshing()) {
                    pullToRefreshListView.onRefreshComplete();
                    AppUtil.showToast(getActivity(),"刷新成功");
                }
                adapter.notifyDataSetChanged();
                loading = false;

                // A page of fewer than 20 results counts as the last one: pull-up is turned off
                // and the no-more-results text appears. For example, 45 hits load as pages of 20,
                // 20 and 5, and page is left at 3.
                if (fanVos.size() < 20) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pullToRefreshListView.setLoadmoreText("没有更多搜索结果了");
                    pullToRefreshListView.showMoreLater();
                } else {
                    page++;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_account_result, container, false);
        ButterKnife.inject(this, convertView);
        bus = BusProvider.getBus();
        // Registration lets SearchEvent posts reach dealWithSearchEvent until onDestroy
        // unregisters the fragment.
        bus.register(this);
        // The intent extra "key" gives the first search term, which a later SearchEvent can
        // replace.
        searchKey = getActivity().getIntent().getStringExtra("key");

        adapter = new FanAdapter(getActivity(), fans, false);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.showMoreLater();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                httpRequest(false,searchKey);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                httpRequest(true, searchKey);
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions count header rows, so the header count is subtracted first. With
                // one header, position 1 maps to fans[0].
                FanVo fanVo = fans.get(i - pullToRefreshListView.getRefreshableView().getHeaderViewsCount());
                IntentUtil.goToUserPageActivity(getActivity(), fanVo.getUserId());
            }
        });
        // The first load runs only after the adapter and listeners exist, because httpRequest uses
        // both.
        httpRequest(false, searchKey);

        return convertView;
    }

    @Override
    public void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }
}
