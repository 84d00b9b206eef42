/*
 * Lists the works for the event held by the host ActInfoActivity, fetched by tag id and time range
 * one page at a time and shown two per row through FeaturedAdapter. onActivityCreated sets up the
 * header, adapter and pull-to-refresh, then asks for page 1. Pulling down reloads from page 1 and
 * pulling up fetches the next page. page, loading and works are shared between getActivitytWorks
 * and its response callbacks, and loading keeps requests from overlapping until a callback clears
 * it. A scroll listener tells an optional CallBackScrollTop whether the list sits at its first
 * position.
 */
package tv.cylenor.x.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import tv.cylenor.x.activities.ActInfoActivity;
import tv.cylenor.x.adapters.FeaturedAdapter;
import tv.cylenor.x.data.SimpleWorkVo;
import tv.cylenor.x.data.WrapSimpleWorkVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.views.headScroll.CallBackScrollTop;

public class NewestFragment extends Fragment{

	PullToRefreshListView listView;
	
	/**
	 * Rebuilt from works after every successful response; this is the list the adapter displays.
	 */
	List<WrapSimpleWorkVo> wrapWorks = new ArrayList<WrapSimpleWorkVo>();
	/**
	 * Flat list of every work fetched since the last refresh.
	 */
	List<SimpleWorkVo> works = new ArrayList<SimpleWorkVo>();
	
	FeaturedAdapter adapter;
	
	/**
	 * The next page to request; it starts at 1.
	 */
	int page = 1;
	boolean loading = false;

	public void getActivitytWorks(final boolean isLoadMore) {
		// The host must be ActInfoActivity. Nothing happens until its activityInfo is set, or while a request
		// is still running.
		if(((ActInfoActivity)getActivity()).activityInfo==null || loading)return ;
		
		
		if (!isLoadMore) {
			// A refresh restarts at page 1 and drops the collected works, turning pull-up back on
			// after an earlier last page.
			page = 1;
			works.clear();
			listView.hideMoreLater();
			// 重置一下，再设置一遍
			listView.setMode(Mode.PULL_FROM_START);
			listView.setMode(Mode.BOTH);
		}
		
		
		loading = true;
		int labId = ((ActInfoActivity)getActivity()).activityInfo.getActivityTagId();
		long startTime = ((ActInfoActivity)getActivity()).activityInfo.getStartTime();
		long endTime = ((ActInfoActivity)getActivity()).activityInfo.getEndTime();
		// The request parameters come from the host's activityInfo at call time, so a refresh
		// picks up any change to it.
		HttpApi.getWorksListByLabel(getActivity(), labId, startTime, endTime, page, new ListJsonHttpResponseHandler<SimpleWorkVo>(
				SimpleWorkVo.class) {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String errorResponse) {
				// Both failure paths stop the refresh indicator and clear loading, so the user can
				// retry by pulling again.
				listView.onRefreshComplete();
				loading = false;

			}
			
			@Override
			public void onLogicFail(int statusCode, String code,
					String rawJsonResponse, String msg) {
				listView.onRefreshComplete();
				loading = false;
				
			}

			@Override
			public void onLogicSuccess(String rawJsonResponse, List<SimpleWorkVo> simpleWorkVos) {
				works.addAll(simpleWorkVos);
				// pair the works up, two per row
				wrapWorks.clear();
				// Example: 5 works give the rows (0,1), (2,3) and (4); the last row has no right
				// item because 4 is not less than 5 - 1.
				for(int i=0;i<works.size();i=i+2){
					WrapSimpleWorkVo wv = new WrapSimpleWorkVo();
					wv.setLeftVo(works.get(i));
					if(i<works.size()-1){
						wv.setRightVo(works.get(i+1));
					}
					wrapWorks.add(wv);
				}
				
				// onRefreshComplete is called only while the list is actually refreshing.
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
				adapter.notifyDataSetChanged();
				loading = false;

				// Fewer than 20 results marks the last page and turns pull-up off. The page
				// number advances only after a full page.
				if (simpleWorkVos.size() < 20) {
					listView.setMode(Mode.PULL_FROM_START);

				} else {
					page++;
				}

			}

		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_newest, container, false);
        ButterKnife.inject(this, view);
        return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The header goes in before setAdapter, and it counts as list position 0 in the scroll
		// check below.
		listView.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.act_info_header, null));
		adapter = new FeaturedAdapter(getActivity(), wrapWorks,0);
		listView.setAdapter(adapter);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getActivitytWorks(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getActivitytWorks(true);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
				
			}
		});
		
		getActivitytWorks(false);
		
		// The refreshable view is the inner ListView. Its first visible position is 0 only while
		// the header row is on screen, and the callback is told only when the scroll state
		// changes.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() { 
            @Override  
            public void onScrollStateChanged(AbsListView view, int scrollState) { 
            	if(listView.getRefreshableView().getFirstVisiblePosition()==0){
            		if(scrollTopCallback!=null)scrollTopCallback.isScrollTopCallBack(true);
            		
            	}else{
            		if(scrollTopCallback!=null)scrollTopCallback.isScrollTopCallBack(false);
            	}
            } 

            @Override  
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) { 
            	
            } 
        }); 
	}

	/**
	 * Optional; it stays null unless setCallBackScrollTop is called, and each use checks for null.
	 */
	CallBackScrollTop scrollTopCallback;
	public void setCallBackScrollTop(CallBackScrollTop scrollTopCallback){
		this.scrollTopCallback=scrollTopCallback;
	}
	
	

}
