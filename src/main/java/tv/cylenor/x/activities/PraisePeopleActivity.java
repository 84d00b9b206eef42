/*
 * Shows a pageable list of users from one of two sources chosen by the starting intent. A nonzero
 * "id" extra loads users from getDiggUsers page by page on the server. An "id_list" array is split
 * locally into pages of 20 ids, whose users are fetched by id. Both loaders share the fans list,
 * the adapter and the loading flag, so only one request runs at a time. Pull-down reloads the
 * first page, pull-up fetches the next, and tapping a row opens that user's page.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FanAdapter;
import tv.cylenor.x.data.FanVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;

public class PraisePeopleActivity extends BaseActivity implements IConstants {

    TopActionBarView topActionBarView;
    PullToRefreshListView pullToRefreshListView;
    FanAdapter fanAdapter;
    /**
     * Rows shown by fanAdapter. A first-page load clears this list, and each successful response
     * appends to it.
     */
    List<FanVo> fans = new ArrayList<FanVo>();

    /**
     * Ids from the intent for the id-list source; null when none were passed.
     */
    private int[] idList;
    int pageIndex = 1;
    /**
     * 0 when no "id" extra was given, which sends pull gestures to loadUsersByIds.
     */
    int userId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.praise_people_activity);
        ButterKnife.inject(this);
        
        idList = (int[]) getIntent().getSerializableExtra("id_list");
        userId = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        if (!AppUtil.isBlank(title)) {
            topActionBarView.setText(title);
        }
        topActionBarView.setmListener(new ActionbarViewListener() {
            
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
                PraisePeopleActivity.this.finish();
            }
        });
        
        fanAdapter = new FanAdapter(this, fans, true);
        pullToRefreshListView.setAdapter(fanAdapter);
        pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> reFreshView) {
                // The source is chosen by userId alone, so when both extras are present, pulls
                // always use the server paging.
                if (PraisePeopleActivity.this.userId != 0) {
                    httpRequest(false);
                }else {
                    loadUsersByIds(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> reFreshView) {
                if (PraisePeopleActivity.this.userId != 0) {
                    httpRequest(true);
                }else {
                    loadUsersByIds(true);
                }
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header row added by the pull-to-refresh view, so position 1
                // is fans[0].
                IntentUtil.goToUserPageActivity(PraisePeopleActivity.this,fans.get(position - 1).getUserId());
            }
        });
        // If both extras are present, httpRequest sets loading first, so the loadUsersByIds call
        // below is skipped while that request is pending.
        if (userId != 0) {
            httpRequest(false);
        }
        if (idList != null) {
            loadUsersByIds(false);
        }

    }

    /**
     * Guard shared by both loaders. It is set before a request is sent and cleared in every
     * callback, so a pull during a load starts no second request.
     */
    boolean loading = false;

    /**
     * taiOrLaoke false restarts from page 1 with an emptied list; true asks for the page held in
     * pageIndex.
     */
    public void httpRequest(final boolean taiOrLaoke) {
        if (!loading) {
            if (!taiOrLaoke) {
                pageIndex = 1;
                fans.clear();
                fanAdapter.notifyDataSetChanged();
                pullToRefreshListView.hideMoreLater();
                // Ending in BOTH turns pull-up back on after an earlier end of list switched the
                // mode to PULL_FROM_START.
                pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                pullToRefreshListView.setMode(Mode.BOTH);
            }
            loading = true;
            HttpApi.getDiggUsers(this, userId, MetaSpUtil.getInstance().getUid(this),pageIndex,new ListJsonHttpResponseHandler<FanVo>(FanVo.class) {
                @Override
                public void onLogicSuccess(String responseString, List<FanVo> models) {
                    Log.d("cylenor", "getDiggUsers success");
                    fans.addAll(models);
                    if (pullToRefreshListView.isRefreshing()) {
                        pullToRefreshListView.onRefreshComplete();
                        AppUtil.showToast(PraisePeopleActivity.this, "刷新成功");
                    }
                    fanAdapter.notifyDataSetChanged();
                    loading = false;
                    // A page shorter than 20 is taken as the last one: pull-up is turned off and
                    // the end marker is shown. Otherwise pageIndex advances. For example, 20 users
                    // on page 1 make pageIndex 2, then 7 users on page 2 end the list with
                    // pageIndex still 2.
                    if (models.size() < 20) {
                        pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                        pullToRefreshListView.setLoadmoreText("");
                        pullToRefreshListView.showMoreLater();
                    } else {
                        pageIndex += 1;
                    }
                }
                @Override
                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                    Log.d("cylenor", "getDiggUsers onLogicFail   status=" + statusCode + "  errorMsg" + msg);
                    // Failures leave pageIndex unchanged, so the next pull-up asks for the same
                    // page again.
                    pullToRefreshListView.onRefreshComplete();
                    loading = false;
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.d("cylenor", "getDiggUsers onFailure   status=" + statusCode + "  errorMsg" + responseString);
                    pullToRefreshListView.onRefreshComplete();
                    loading = false;
                    // Status 0 is treated as no network response and gets the connectivity
                    // message.
                    if (statusCode == 0) {
                        AppUtil.showToast(PraisePeopleActivity.this, "当前网络不可用，请检查你的网络设置");
                    }
                }
            });
        }
    }

    int idListPage = 1;

    /**
     * Pages through idList locally, 20 ids per page, and sends the current page's ids to
     * getUsersBaseByIds. taiOrLaoke false restarts at page 1 with an emptied list; true sends the
     * page held in idListPage.
     */
    final void loadUsersByIds(final boolean taiOrLaoke) {
        if (!loading) {
            if (!taiOrLaoke) {
                idListPage = 1;
                fans.clear();
                fanAdapter.notifyDataSetChanged();
                pullToRefreshListView.hideMoreLater();
                pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                pullToRefreshListView.setMode(Mode.BOTH);
            }
            loading = true;
            // Comma-separated ids of the current page, 20 per page
            StringBuilder ids = new StringBuilder();
            if(idList!=null){
                // The window for page p is indexes (p-1)*20 up to p*20-1, cut at the array end.
                // With 45 ids, page 3 covers indexes 40 to 44 and appends five ids.
                for (int i = (idListPage - 1) * 20; i < idListPage * 20; i++) {
                    if (i < idList.length) {
                        ids.append(idList[i]).append(",");
                    }
                }
            }
            
            // Drops the trailing comma. When no ids were appended, as with a null or empty idList,
            // the empty string is sent unchanged.
            if (ids.length() > 0 && ',' == ids.charAt(ids.length() - 1)) {
                ids.deleteCharAt(ids.length() - 1);
            }
            HttpApi.getUsersBaseByIds(PraisePeopleActivity.this, ids.toString(), new ListJsonHttpResponseHandler<FanVo>(FanVo.class) {
                @Override
                public void onLogicSuccess(String responseString, List<FanVo> models) {
                    Log.d("cylenor", "getUsersBaseByIds success");
                    fans.addAll(models);
                    if (pullToRefreshListView.isRefreshing()) {
                        pullToRefreshListView.onRefreshComplete();
                        AppUtil.showToast(PraisePeopleActivity.this, "刷新成功");
                    }
                    fanAdapter.notifyDataSetChanged();
                    loading = false;
                    // The end is judged by how many ids remain, not by how many users came back.
                    if (idList == null || idListPage * 20 >= idList.length) {
                        pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                        pullToRefreshListView.setLoadmoreText("");
                        pullToRefreshListView.showMoreLater();
                    } else {
                        idListPage++;
                    }
                }

                @Override
                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                    Log.d("cylenor", "getUsersBaseByIds onLogicFail   status=" + statusCode + "  errorMsg" + msg);
                    // idListPage is unchanged on failure, so the next pull-up sends the same ids
                    // again.
                    pullToRefreshListView.onRefreshComplete();
                    loading = false;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.d("cylenor", "getUsersBaseByIds onFailure   status=" + statusCode + "  errorMsg" + responseString);
                    pullToRefreshListView.onRefreshComplete();
                    loading = false;
                    if (statusCode == 0) {
                        AppUtil.showToast(PraisePeopleActivity.this, "当前网络不可用，请检查你的网络设置");
                    }
                }
            });
        }

    }

}
