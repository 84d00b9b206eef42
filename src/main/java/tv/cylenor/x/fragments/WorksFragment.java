/*
 * Lists MyWorkVo items for one work state in a pull-to-refresh list, loaded from the server 20 per
 * page. The state comes from the "work_state" argument. onActivityCreated builds the adapter over
 * the works list and wires three triggers: pull-down reloads page 1, pull-up loads the next page,
 * and the adapter's refresh callback reloads page 1. It then makes the first request. httprequest
 * reads the shared page counter, and its callbacks replace or extend works, or roll the counter
 * back on failure.
 */
package tv.cylenor.x.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.WorkDetailActivity;
import tv.cylenor.x.adapters.WorkAdapter;
import tv.cylenor.x.adapters.WorkAdapter.OnRefreshListener;
import tv.cylenor.x.data.MyWorkVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

public class WorksFragment extends Fragment {

	public WorksFragment() {
	}

	public static WorksFragment newInstance(int workState) {
		WorksFragment fragment = new WorksFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("work_state", workState);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Holds the page of the latest request, starting at 1. Pull-up increments it before
	 * requesting, while pull-down and the adapter refresh reset it to 1.
	 */
	int page = 1;

	// Bound by WorksFragment$$ViewInjector
	PullToRefreshListView listView;
	/**
	 * Handed to WorkAdapter in onActivityCreated; responses change this list in place and then
	 * call notifyDataSetChanged.
	 */
	List<MyWorkVo> works = new ArrayList<MyWorkVo>();
	WorkAdapter adapter;
	int workState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		workState = this.getArguments().getInt("work_state");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_work_list, container,
				false);
		ButterKnife.inject(this, view);
		return view;
	}

	public void httprequest() {
		HttpApi.getMyWork(getActivity(), workState, page, 20,
				new ListJsonHttpResponseHandler<MyWorkVo>(
						MyWorkVo.class) {

					@Override
					public void onLogicSuccess(String rawJsonResponse,
							List<MyWorkVo> list) {
						// Page 1 replaces the list and any later page appends to it; for example,
						// after two pull-ups, pages 1 to 3 hold up to 60 items.
						if (page == 1) {
							works.clear();
						}
						works.addAll(list);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						// The empty-view text needs a context, so it is set only while the
						// fragment has an activity, and only for state 1.
						if (getActivity() != null) {
							if (workState == 1) {
								listView.setEmptyView(AppUtil.getEmptyViewText(
										getActivity(), "快去上传一段作品吧！"));
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString) {
						AppUtil.showToast(getActivity(), "获取作品列表失败");
						Log.e("cylenor", "statusCode:" + statusCode
								+ " throwable:" + throwable.getMessage());
						listView.onRefreshComplete();
						// Undoes the pull-up increment so the next pull-up retries the same page;
						// for example, a failed page 3 sets page back to 2. Page 1 is never
						// lowered.
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onLogicFail(int statusCode, String code,
							String rawJsonResponse, String msg) {
						AppUtil.showToast(getActivity(), "获取作品列表失败");
						Log.e("cylenor", "rawJsonRes:" + rawJsonResponse);
						listView.onRefreshComplete();
						if (page > 1) {
							page--;
						}
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new WorkAdapter(getActivity(), works, workState,
				new OnRefreshListener() {
					@Override
					public void onRefresh() {
						page = 1;
						httprequest();
					}
				});
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				httprequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				httprequest();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only state 1 items open a detail screen, which receives the work id under "id".
				if (workState == 1) {
					MyWorkVo work = (MyWorkVo) parent.getAdapter()
							.getItem(position);
					Intent intent = new Intent(getActivity(),
							WorkDetailActivity.class);
					intent.putExtra("id", work.getWorkId());
					startActivity(intent);
				}
			}
		});
		// First load, run after the adapter and listeners exist because the response handler uses
		// both.
		httprequest();
	}
}
