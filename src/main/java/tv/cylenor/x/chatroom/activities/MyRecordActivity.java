/*
 * Lists the current user's song records, with pull-down refresh and pull-up paging. loadSongs
 * drives every request: a refresh resets the page number and the list, while a load-more keeps
 * them. A shared loading flag drops calls made while a request is in flight. Each response is
 * appended to songList and shown through refreshAdapter, and its size decides whether more pages
 * can be pulled.
 */
package tv.cylenor.x.chatroom.activities;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.BaseActivity;
import tv.cylenor.x.chatroom.adapters.RecordListAdapter;
import tv.cylenor.x.chatroom.data.ProgramSongInfo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;

public class MyRecordActivity extends BaseActivity {
    TopActionBarView topActionBarView;
    PullToRefreshListView listView;
    List<ProgramSongInfo> songList = new ArrayList<ProgramSongInfo>();
    private RecordListAdapter recordAdapter;
    /**
     * Next page to request; starts at 1 and only advances after a full page.
     */
    int pageNumber = 1;
    /**
     * Set when a request starts and cleared by each of its three callbacks.
     */
    boolean loading = false;

    final void refreshAdapter() {
        if (recordAdapter == null) {
            recordAdapter = new RecordListAdapter(MyRecordActivity.this, songList);
            listView.setAdapter(recordAdapter);
        }else
            recordAdapter.notifyDataSetChanged();
    }

    /**
     * With loadMore false, restarts from page 1 with an emptied list; with true, fetches
     * pageNumber and appends the result.
     */
    final void loadSongs(final boolean loadMore){
        if(loading)
            return;
        if(!loadMore){
            pageNumber = 1;
            songList.clear();
            // The adapter is told about the cleared list at once, so the view does not keep
            // showing rows that are no longer in songList.
            if (recordAdapter != null)
                recordAdapter.notifyDataSetChanged();
            // Leaves the mode at BOTH, turning pull-up paging back on if an earlier short page had
            // limited it to pull-down.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        loading = true;
        HttpApi.getUserSongList(this, MetaSpUtil.getInstance().getUid(MyRecordActivity.this),1000,pageNumber ,new ListJsonHttpResponseHandler<ProgramSongInfo>(ProgramSongInfo.class) {
            @Override
            public void onLogicSuccess(String responseString, List<ProgramSongInfo> list) {
                // A pull gesture leaves the view refreshing; end it and confirm with a toast.
                if(listView.isRefreshing()) {
                    listView.onRefreshComplete();
                    AppUtil.showToast(MyRecordActivity.this,"刷新成功");
                }
                songList.addAll(list);
                refreshAdapter();
                loading = false;
                // Fewer than 20 rows marks the last page, so pull-up is switched off. For example,
                // 20 rows move pageNumber from 1 to 2, while 7 rows leave it at 1 and allow only
                // pull-down.
                if(list.size() < 20){
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }else
                    pageNumber ++;
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                // Ends the pull animation and frees loading so a later pull can retry; songList is
                // left unchanged.
                listView.onRefreshComplete();
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                listView.onRefreshComplete();
                loading = false;
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_record_layout);
        ButterKnife.inject(this);
        topActionBarView.setmListener(new TopActionBarView.ActionbarViewListener() {
            @Override
            public void onRightActionClicked() {
            }

            @Override
            public void onNextFinishClicked() {
            }

            @Override
            public void onFinishEditClicked() {
            }

            @Override
            public void onBackClicked() {
                MyRecordActivity.this.finish();
            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setShowViewWhileRefreshing(true);
        listView.setMode(Mode.BOTH);
        listView.setShowViewWhileRefreshing(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadSongs(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
              loadSongs(true);
            }
        });
        // Loads page 1; refreshAdapter below then creates the adapter over songList, which is
        // still empty unless a response has already been handled.
        loadSongs(false);
        refreshAdapter();
    }
}
