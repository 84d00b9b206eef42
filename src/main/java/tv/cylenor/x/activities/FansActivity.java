/*
 * Shows the current user's fans in a pull-to-refresh list loaded 20 at a time. The fans list is
 * shared with FanAdapter, so loadFans changes it in place and then notifies the adapter. The page
 * field holds the next page to request: pull-down resets it to 1, which clears the list first, and
 * pull-up asks for the next page. Each successful load advances page. Of the top bar's actions,
 * only back does anything.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.util.Log;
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
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;

public class FansActivity extends BaseActivity implements IConstants {
	// Views are bound by FansActivity$$ViewInjector
	TopActionBarView topActionBarView;
	
	PullToRefreshListView pullToRefreshListView;
	
	FanAdapter fanAdapter;
	List<FanVo> fans = new ArrayList<FanVo>();
	
	/**
	 * Next page to request, starting at 1; it advances only on success, so a failed pull-up asks
	 * for the same page again.
	 */
	int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		ButterKnife.inject(this);
		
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
				finish();
			}
		});
		
		// The adapter holds this same fans list instance, so it is cleared and filled in place,
		// never replaced.
		fanAdapter = new FanAdapter(this, fans, true);
		pullToRefreshListView.setAdapter(fanAdapter);
		// BOTH allows pull-down refresh and pull-up paging; loadFans narrows it to PULL_FROM_START
		// once a short page shows the end.
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadFans();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFans();
			}
		});
		
		loadFans();
	}
	
	
	void loadFans(){
		
		if(page == 1){
			// Ends in BOTH, so pull-up works again after an earlier short page had turned it off.
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setMode(Mode.BOTH);
			fans.clear();
			fanAdapter.notifyDataSetChanged();
		}
		
		// Asks for page `page` of 20 fans for the uid stored in MetaSpUtil.
		HttpApi.getFans(this, MetaSpUtil.getInstance().getUid(this), page, 20, new ListJsonHttpResponseHandler<FanVo>(FanVo.class) {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String errorResponse) {
				AppUtil.showToast(FansActivity.this, "获取粉丝失败");
				Log.e("cylenor", "statusCode:"+statusCode+" throwable:"+throwable.getMessage());
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void onLogicFail(int statusCode, String code, String rawJsonResponse,
					String msg) {
				AppUtil.showToast(FansActivity.this, "获取粉丝失败");
				Log.e("cylenor", "rawRes:"+rawJsonResponse);
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void onLogicSuccess(String rawJsonResponse,
					List<FanVo> data) {
				pullToRefreshListView.onRefreshComplete();
				// A short page means there is nothing more to load
				if(data.size() < 20){
					// For example, 7 results on page 3 turn off pull-up, while exactly 20 keep it
					// on, so the next pull-up may return an empty page.
					pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				}
				fans.addAll(data);
				
				fanAdapter.notifyDataSetChanged();
				
				pullToRefreshListView.setEmptyView(AppUtil.getEmptyViewText(FansActivity.this, "你还没有粉丝，邀请好友求关注吧！"));
				
				// Advanced even after a short page; a pull-down resets it to 1.
				page++;
			}
		});
	}

}
