/*
 * Shows a paged list of reminders whose kind comes from the launching intent. onCreate picks an
 * adapter and title by tip_type, wires pull-to-refresh and the back button, then loads the first
 * page. loadReminds fetches 20 items per page into the shared reminds list that the chosen adapter
 * displays. On success it marks unread items read locally and reports their ids to the server; on
 * failure it rolls the page counter back. The page field is shared between the refresh callbacks
 * and the response handlers.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import tv.cylenor.x.adapters.CommentTipAdapter;
import tv.cylenor.x.adapters.FavorTipAdapter;
import tv.cylenor.x.adapters.FollowTipAdapter;
import tv.cylenor.x.data.RemindVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;

public class TipActivity extends BaseActivity{
    @InjectView(R.id.list) 
    PullToRefreshListView mListView;
    @InjectView(R.id.top_actionbar)
    TopActionBarView topActionBarView;
    /**
     * Only the adapter matching tipType is created; the others stay null.
     */
    CommentTipAdapter commentAdapter;
    FavorTipAdapter favorAdapter;
    FollowTipAdapter followAdapter;
    /**
     * Handed to whichever adapter is built; loadReminds mutates it in place and then notifies that
     * adapter.
     */
    List<RemindVo> reminds = new ArrayList<>();
    /**
     * One-based page index: pull-down resets it to 1, and pull-up increments it before loading.
     */
    int page = 1;
    /**
     * Read from the intent extras tip_type and tip_str; tipType selects the adapter and the
     * request, and tipStr is passed to updateRemind.
     */
    String tipType, tipStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc_tip);
        // Injection must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.inject(TipActivity.this);
        Bundle extra = getIntent().getExtras();
        if(extra != null ) {
            tipType = extra.getString("tip_type");
            tipStr = extra.getString("tip_str");
        }
        // Four tip types are recognised; any other value leaves every adapter null and the list
        // without an adapter.
        if(tipType.equals("commentWork")) {
            commentAdapter = new CommentTipAdapter(this, reminds);
            mListView.setAdapter(commentAdapter);
            topActionBarView.setText("收到的评论");
        } else if(tipType.equals("diggWork")) {
            // The boolean separates the like list (false) from the collection list (true), which
            // share one adapter class.
            favorAdapter = new FavorTipAdapter(this, reminds, false);
            mListView.setAdapter(favorAdapter);
            topActionBarView.setText("收到的赞");            
        } else if(tipType.equals("collectWork")) {
            favorAdapter = new FavorTipAdapter(this, reminds, true);
            mListView.setAdapter(favorAdapter);
            topActionBarView.setText("收藏我的作品");            
        } else if(tipType.equals("followUser")) {
            followAdapter = new FollowTipAdapter(this, reminds);
            mListView.setAdapter(followAdapter);
            topActionBarView.setText("关注我的");
        }
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the success handler clear the list and re-enable both pull
                // directions.
                page = 1;
                loadReminds();
            }
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; the failure handlers decrement it so a retry
                // asks for the same page.
                page++;
                loadReminds();
            }
        });
        topActionBarView.setmListener(new ActionbarViewListener() {
            @Override
            public void onNextFinishClicked() {
            }
            @Override
            public void onFinishEditClicked() {
            }
            @Override
            public void onBackClicked() {
                finish();
            }
            @Override
            public void onRightActionClicked() {
            }
        });
        loadReminds();
    }
    
    void loadReminds() {
        HttpApi.getRemind(this, tipType, page, 20, new ListJsonHttpResponseHandler<RemindVo>(RemindVo.class){

            @Override
            public void onLogicSuccess(String rawJsonResponse, List<RemindVo> array) {
                // The first page replaces the content and turns both pull directions back on.
                if(page == 1) {
                    reminds.clear();
                    mListView.setMode(Mode.BOTH);
                    mListView.hideMoreLater();
                }
                // A short page, e.g. 7 of 20 items, means no more data, so pull-up is disabled and
                // only pull-down remains.
                if(array.size() < 20){
                    mListView.setMode(Mode.PULL_FROM_START);
                }
                reminds.addAll(array);
                // mark unread reminds as read and collect their ids
                List<Integer> reminds = new ArrayList<>();
                for (RemindVo remindVo : TipActivity.this.reminds) {
                    if(remindVo.getIsRead() == 0) {
                        remindVo.setIsRead(1);
                        reminds.add(remindVo.getRemindId());
                    }
                }
                // An empty join result skips the update call entirely.
                String remindIds = AppUtil.integerListJoin(reminds);
                if(!TextUtils.isEmpty(remindIds)) {
                    // All three outcomes of the update are ignored; the local read flags stay set
                    // whatever the server answers.
                    HttpApi.updateRemind(TipActivity.this, remindIds, tipStr, new NodataJsonHttpResponseHandler(){

                        @Override
                        public void onLogicSuccess(String rawJsonResponse) {
                            
                        }

                        @Override
                        public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                            
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        }
                        
                    });
                    
                }
                
                // Only the adapter built for this type is notified; diggWork and collectWork share
                // favorAdapter.
                if(tipType.equals("commentWork")) {
                    commentAdapter.notifyDataSetChanged();
                } else if(tipType.equals("diggWork")) {
                    favorAdapter.notifyDataSetChanged();
                } else if(tipType.equals("collectWork")) {
                    favorAdapter.notifyDataSetChanged();
                } else if(tipType.equals("followUser")) {
                    followAdapter.notifyDataSetChanged();
                }
                mListView.onRefreshComplete();
                // Set only after a successful response, so no placeholder shows while the first
                // page is still loading.
                mListView.setEmptyView(AppUtil.getEmptyViewText(TipActivity.this, "暂无提醒"));

            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                // Undoes the pull-up increment; page 1 never drops to 0.
                if(page > 1) {
                    page--;
                }
                AppUtil.showToast(TipActivity.this, "获取数据失败");
                Log.e("tipsapp", "rawRes:"+rawJsonResponse);
                // The refresh indicator is ended on failure too, so the pull gesture can be used
                // again.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // Same rollback for transport-level errors, without logging the response body.
                if(page > 1) {
                    page--;
                }
                AppUtil.showToast(TipActivity.this, "获取数据失败");
                mListView.onRefreshComplete();
            }
            
        });
    }

}
