/*
 * Lists, in pages of 20 under a header row, the works of the activity held by the ActInfoActivity
 * host, limited to that activity's start and end times. onCreateView binds the list, starts the
 * first load, and wires pull-down to reload page one and pull-up to fetch the next page.
 * getActivitytWorks and its callbacks share page, loading and workList, and loading blocks any
 * second request until a callback clears it. A scroll listener tells callBackTop whether the list
 * is at its top whenever the scroll state changes.
 */
package tv.cylenor.x.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.Toast;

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
import tv.cylenor.x.adapters.RankAdapter;
import tv.cylenor.x.data.SimpleWorkVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.views.headScroll.CallBackTop;

public class HotFragment extends Fragment {
	PullToRefreshListView refreshListView;

	/**
	 * Optional listener set through setCallBackTop. It is null until then, and every use checks
	 * for that.
	 */
	CallBackTop callBackTop;
	RankAdapter adapter;

	/**
	 * True from the start of a request until one of its callbacks runs. While it is true, pulls
	 * and calls to getActivitytWorks start nothing.
	 */
	boolean loading = false;

	int page = 1;

	/** 作品列表 */
	List<SimpleWorkVo> workList = new ArrayList<SimpleWorkVo>();

	public HotFragment() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_rank, container, false);
		ButterKnife.inject(this, view);
		View headview = LayoutInflater.from(getActivity()).inflate(
				R.layout.rank_item_head, null);
		refreshListView.addHeaderView(headview);
		adapter = new RankAdapter(getActivity(), workList);
		refreshListView.setAdapter(adapter);
		refreshListView.setMode(Mode.BOTH);
		refreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!loading) {
							HotFragment.this.getActivitytWorks(false);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!loading) {
							HotFragment.this.getActivitytWorks(true);
						}
					}

				});
		refreshListView.setOnScrollListener(
				new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});

		getActivitytWorks(false);
		// 列表回到顶部时通知回调
		refreshListView.setOnScrollListener(
				new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Position 0 of the inner ListView means its top row is showing. This
						// check runs only when the scroll state changes, not on every scroll step.
						if (refreshListView.getRefreshableView()
								.getFirstVisiblePosition() == 0) {
							if (callBackTop != null)
								callBackTop.isTopCallBack(true);
						} else {
							if (callBackTop != null)
								callBackTop.isTopCallBack(false);
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});

		return view;
	}

	/**
	 * 加载作品
	 * 
	 * @param isMore
	 *            是否加载更多
	 */
	public void getActivitytWorks(final boolean isMore) {
		// The host must be an ActInfoActivity with its activityInfo loaded; otherwise nothing is
		// requested and loading stays false.
		if (((ActInfoActivity) getActivity()).activityInfo == null)
			return;
		if (loading) {
			return;
		}
		// A fresh load empties the list and redraws it at once, so the old works disappear before
		// the response arrives.
		if (!isMore) {
			page = 1;
			workList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// A fresh load re-enables pull-up after a short page disabled it.
			refreshListView.setMode(Mode.BOTH);
		}
		loading = true;
		final int bandId = ((ActInfoActivity) getActivity()).activityInfo
				.getActivityTagId();
		long start = ((ActInfoActivity) getActivity()).activityInfo.getStartTime();
		long end = ((ActInfoActivity) getActivity()).activityInfo.getEndTime();
		HttpApi.getActivitytWorks(getActivity(), bandId, start, end, page,
				new ListJsonHttpResponseHandler<SimpleWorkVo>(
						SimpleWorkVo.class) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString) {
						// Transport failures only end the refresh, with no toast. Logic failures
						// also show a toast, but only while the fragment is still attached.
						refreshListView.onRefreshComplete();
						loading = false;
					}

					@Override
					public void onLogicFail(int statusCode, String code,
							String rawJsonResponse, String msg) {
						refreshListView.onRefreshComplete();
						loading = false;
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "获取数据失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onLogicSuccess(String rawJsonResponse, List<SimpleWorkVo> list) {
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
							AppUtil.showToast(getActivity(), "刷新成功");
						}
						// A null or empty page adds nothing, but it still counts as the last page.
						if (list != null && !list.isEmpty()) {
							workList.addAll(list);
						}

						// Creates the adapter here only if onCreateView has not made one yet.
						if (adapter == null) {
							adapter = new RankAdapter(getActivity(), workList);
							refreshListView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						loading = false;
						// A short or missing page disables pull-up until a fresh load
						// resets the mode.
						if (list == null || list.size() < 20) {
							refreshListView.setMode(Mode.PULL_FROM_START);
						} else {
							// For example, after a full page 1 the next pull-up asks for page 2,
							// while a page of 12 stops any further pull-ups.
							page++;
						}
					}
				});
	}

	/**
	 * Registers the listener that hears top-of-list changes; passing null stops the calls.
	 */
	public void setCallBackTop(CallBackTop callBackTop) {
		this.callBackTop = callBackTop;
	}

}
