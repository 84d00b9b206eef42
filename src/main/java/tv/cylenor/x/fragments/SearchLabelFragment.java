/*
 * Searches labels by keyword and pages the results into a pull-to-refresh list; tapping a row
 * opens SearchResultTagActivity with that LabelVo. onCreateView binds the views, registers on the
 * Otto bus, takes the first keyword from the activity intent's "key" extra and loads page 1. A
 * SearchEvent later replaces the keyword and reloads. httpRequest and its callbacks share page,
 * loading and labels, and loading stops a second request from starting while one is running.
 * onDestroyView unregisters from the bus and clears the injected view, so each callback checks
 * listView for null first.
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
import android.widget.ListView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.SearchResultTagActivity;
import tv.cylenor.x.adapters.LabelAdapter;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.events.SearchEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;

public class SearchLabelFragment extends Fragment implements IConstants {
	PullToRefreshListView listView;

	LabelAdapter adapter;

	List<LabelVo> labels = new ArrayList<LabelVo>();

	int page = 1;

	boolean loading = false;
	private Bus eventBus;
	String keyword;

	/**
	 * A refresh clears the results and notifies the adapter at once, so old results disappear
	 * before the response comes back. Switching the mode to PULL_FROM_START and then to BOTH turns
	 * pull-up back on after an earlier last page.
	 */
	public void httpRequest(final boolean isLoadMore, String key) {
		if (loading)
			return;

		if (!isLoadMore) {
			page = 1;
			labels.clear();
			adapter.notifyDataSetChanged();
			listView.hideMoreLater();
			listView.setMode(Mode.PULL_FROM_START);
			listView.setMode(Mode.BOTH);
		}

		loading = true;

		HttpApi.queryLabels(getActivity(), key, page, new ListJsonHttpResponseHandler<LabelVo>(
				LabelVo.class) {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String errorResponse) {
				Log.d("mediaapp", "queryLabels onFailure   status=" + statusCode + "  errorMsg"
						+ errorResponse);
				// A response can arrive after onDestroyView has reset listView to null. loading is
				// still cleared so that later requests are not blocked.
				if (listView == null) {
					loading = false;
					return;
				}
				listView.onRefreshComplete();
				loading = false;
				// A status of 0 means no HTTP response was received, so a network-unavailable
				// toast is shown.
				if (statusCode == 0) {
					AppUtil.showToast(getActivity(), "当前网络不可用，请检查你的网络设置");
				}
			}

			@Override
			public void onLogicFail(int statusCode, String code, String rawJsonResponse,
					String msg) {
				Log.d("mediaapp", "queryLabels onLogicFail   status=" + statusCode
						+ "  errorMsg" + msg);
				if (listView == null) {
					loading = false;
					return;
				}
				listView.onRefreshComplete();
				loading = false;
			}

			@Override
			public void onLogicSuccess(String rawJsonResponse, List<LabelVo> labelVos) {
				Log.d("mediaapp", "queryLabels success");
				if (listView == null) {
					loading = false;
					return;
				}
				labels.addAll(labelVos);
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
					// The success toast is shown only when the response ends a refresh gesture,
					// not for the first load.
					AppUtil.showToast(getActivity(), "刷新成功");
				}

				adapter.notifyDataSetChanged();
				loading = false;

				// Fewer than 20 results marks the last page: pull-up is turned off and the
				// end-of-results text is shown. The page number advances only after a full page.
				if (labelVos.size() < 20) {
					listView.setMode(Mode.PULL_FROM_START);
					listView.setLoadmoreText("没有更多搜索结果了");
					listView.showMoreLater();
				} else {
					page++;

				}

			}

		});
	}
				

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_tag, container, false);
		ButterKnife.inject(this, v);
		eventBus = BusProvider.getBus();
		// Registration here is paired with the unregister in onDestroyView, so events are received
		// only while the view exists.
		eventBus.register(this);
		keyword = getActivity().getIntent().getStringExtra("key");
		adapter = new LabelAdapter(getActivity(), labels);
		listView.setAdapter(adapter);
		listView.setMode(Mode.BOTH);
		listView.showMoreLater();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getActivity(), SearchResultTagActivity.class);
				// The position counts the list's header views, so their number is subtracted; with
				// one header, position 1 maps to labels.get(0).
				i.putExtra("labelvo", labels
						.get(position - listView.getRefreshableView().getHeaderViewsCount()));
				startActivity(i);
			}
		});

		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				httpRequest(false, keyword);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				httpRequest(true, keyword);
			}
		});

		
		httpRequest(false, keyword);
		return v;
	}

	/**
	 * Called by the bus on each posted SearchEvent. If a request is still running, httpRequest
	 * returns at once, so the new keyword is stored but not fetched until the next refresh.
	 */
	@Subscribe
	public void dealWithSearchEvent(SearchEvent event) {
		keyword = event.getKey();
		httpRequest(false, keyword);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		eventBus.unregister(this);
		// Clearing the injected view is what makes the later null checks in the callbacks
		// necessary.
		ButterKnife.reset(this);
	}

}
