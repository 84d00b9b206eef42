/*
 * Shows the user's viewing history as a paged pull-to-refresh list. Pages of 20 records come from
 * HttpApi.getMyViewRecord and are appended to histories, which the adapter shares. Pulling down
 * restarts at page 1 and pulling up loads the next page. The clear button asks the server to clear
 * the record and empties the list on success, and tapping a row records a statistics event and
 * opens that work's detail.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.HistoryAdapter;
import tv.cylenor.x.data.HistoryVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.StatistiesManager;

public class HistoryActivity extends BaseActivity {
    LinearLayout back;
    PullToRefreshListView listView;
    Button clearButton;

    HistoryAdapter adapter;
    /**
     * Next page to request; it only advances on a successful load, so a failed pull-up asks for
     * the same page again.
     */
    int page = 1;
    /**
     * The same list object the adapter displays, so every change is followed by
     * notifyDataSetChanged.
     */
    List<HistoryVo> histories = new ArrayList<HistoryVo>();

    final void loadHistory() {
        // Page 1 means a fresh load: the old rows are cleared before the request and pull-up is
        // re-enabled by ending in BOTH.
        if (page == 1) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            histories.clear();
            adapter.notifyDataSetChanged();
        }
        // The page size of 20 here must match the < 20 test that detects the last page.
        HttpApi.getMyViewRecord(this, page, 20, new ListJsonHttpResponseHandler<HistoryVo>(HistoryVo.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                AppUtil.showToast(HistoryActivity.this, "获取播放历史失败");
                Log.e("cylenor", "statusCode:" + statusCode + " throwable:" + throwable.getMessage());
                // Ends the pull animation even on failure so the list can be pulled again.
                listView.onRefreshComplete();
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                AppUtil.showToast(HistoryActivity.this, "获取播放历史失败");
                Log.e("cylenor", "rawRes:" + rawJsonResponse);
                listView.onRefreshComplete();
            }

            @Override
            public void onLogicSuccess(String rawRes, List<HistoryVo> datas) {
                // The first load from onCreate is not a pull, so completion is only signalled
                // while refreshing.
                if(listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                // A short page marks the end, turning off pull-up and showing the no-more label;
                // for example, 40 records give pages of 20 and 20, then an empty page 3 triggers
                // it.
                if (datas.size() < 20) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listView.setLoadmoreText("没有更多数据了！");
                    listView.showMoreLater();
                }
                histories.addAll(datas);
                adapter.notifyDataSetChanged();
                // The empty view is set only after a successful load, so the "no records" text
                // cannot appear while the first request is pending.
                listView.setEmptyView(AppUtil.getEmptyViewText(HistoryActivity.this,"暂无播放记录"));
                page++;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.inject(this);
        adapter = new HistoryAdapter(this, histories);
        listView.setAdapter(adapter);
        // Both directions are allowed from the start; loadHistory switches pull-up off at the last
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpApi.clearMyViewRecord(HistoryActivity.this, new NodataJsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        AppUtil.showToast(HistoryActivity.this, "清理播放历史失败");
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                        AppUtil.showToast(HistoryActivity.this, "清理播放历史失败");
                    }

                    // Only a successful server clear empties the local list; failures show a toast
                    // and leave it unchanged.
                    @Override
                    public void onLogicSuccess(String rawRes) {
                        histories.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 undoes the last-page state: pull-up comes back and the more
                // label is hidden before the reload clears the rows.
                page = 1;
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                listView.hideMoreLater();
                loadHistory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads whatever page comes next; page was already advanced by the last success.
                loadHistory();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StatistiesManager.getStatistiesManager().statisticsEvent(HistoryActivity.this,"play_history");
                // Reads the row through adapterView's own adapter, which is the one that position
                // i indexes.
                HistoryVo historyVo = (HistoryVo) adapterView.getAdapter().getItem(i);
                IntentUtil.goToWorkDetail(HistoryActivity.this, historyVo.getWorkId());
            }
        });

        // Starts with page 1, which clears the list and sets the mode before the first request.
        loadHistory();
    }
}
