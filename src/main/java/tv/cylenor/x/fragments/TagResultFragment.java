/*
 * Shows a paged two-column list of works for a tag, a label or a title search. onCreateView binds
 * the view, registers on the event bus and reads the tag, label and search key from the activity
 * intent. It then starts either a title search or a tag or label load. loadWorks and
 * getWorksListByTitle share page, works and the loading flag with the response handlers: a
 * non-load-more call resets page to 1, clears works and sets loading, and the handler clears the
 * flag when the reply arrives. Each SearchEvent restarts the list with a new title search.
 */
package tv.cylenor.x.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FeaturedAdapter;
import tv.cylenor.x.chatroom.data.WorkVoResult;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.data.SimpleWorkVo;
import tv.cylenor.x.data.WrapSimpleWorkVo;
import tv.cylenor.x.events.SearchEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;

public class TagResultFragment extends Fragment implements IConstants {

	/**
	 * Assigned by the view injector in onCreateView and set back to null by its reset.
	 */
	PullToRefreshListView pullToRefreshListView;

	Bus bus;

	FeaturedAdapter adapter;
	private OldTagVo tagVo;
	private int tagId;
	private LabelVo labelVo;

	/**
	 * 1 when the intent carried a tag and 0 for a label; with neither extra it keeps its default
	 * of 0.
	 */
	int tagType;
	List<SimpleWorkVo> works = new ArrayList<SimpleWorkVo>();
	List<WrapSimpleWorkVo> wrappedWorks = new ArrayList<WrapSimpleWorkVo>();
	/**
	 * Next page to request; it starts at 1, and the handlers raise it only after receiving a full
	 * page of 20.
	 */
	int page = 1;
	/**
	 * True while a request is in flight; both loaders return at once while it is set, so repeated
	 * pulls during a load are dropped.
	 */
	boolean loading = false;

	String searchKey = "";

	// Lets the refresh listener reach the private loader.
	static void requestWorks(TagResultFragment fragment, boolean isLoadMore, int tagType, int index) {
		fragment.loadWorks(isLoadMore, tagType, index);
	}

	/**
	 * The tagType parameter, not the field, chooses between the tag and label endpoints.
	 */
	private void loadWorks(boolean isLoadMore, int tagType, int index) {
		if (loading)
			return;

		if (!isLoadMore) {
			page = 1;
			works.clear();
			pullToRefreshListView.hideMoreLater();
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setMode(Mode.BOTH);

			pullToRefreshListView.setRefreshing();
		}
		loading = true;
		if (tagType == 1) {
			HttpApi.getWorksList(getActivity(), tagId, index, page,
					new TagResultFragment$WorksResponseHandler(this, SimpleWorkVo.class));

		} else {
			// A label load without a labelVo clears loading and stops the spinner before any
			// request is sent, so the list is not left refreshing.
			if (labelVo == null) {
				loading = false;
				pullToRefreshListView.onRefreshComplete();
				return;
			}
			// Label loads reuse the same handler as tag loads, so paging and pairing behave the
			// same for both.
			HttpApi.getWorksListByLabel(getActivity(), labelVo.getLabelId(), index, page,
					new TagResultFragment$WorksResponseHandler(this, SimpleWorkVo.class));
		}
	}

	/**
	 * The index is stored as an argument and read back in onCreateView, which passes it to each
	 * load and to the refresh listener.
	 */
	public static TagResultFragment newInstance(int index) {
		TagResultFragment fragment = new TagResultFragment();
		Bundle args = new Bundle();
		args.putInt("parameterFs_index", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Subscribe
	public void dealWithSearchEvent(SearchEvent event) {
		// A search always restarts from page 1; if a request is still running, the key is stored
		// but the call is ignored.
		this.searchKey = event.getKey();
		getWorksListByTitle(false, searchKey);
	}

	public void getWorksListByTitle(boolean isLoadMore, String key) {
		if (loading)
			return;

		if (!isLoadMore) {
			page = 1;
			works.clear();
			pullToRefreshListView.hideMoreLater();
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			pullToRefreshListView.setMode(Mode.BOTH);

			pullToRefreshListView.setRefreshing();
		}
		loading = true;
		HttpApi.getWorksListByTitle(getActivity(), key, page,
				new TagResultFragment$TitleSearchResponseHandler(this, WorkVoResult.class));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tag_result,
				container, false);

		ButterKnife.inject(this, view);

		bus = BusProvider.getBus();
		bus.register(this);

		// Both extras are read; when both are present the tag branch wins and tagType becomes 1.
		tagVo = (OldTagVo) getActivity().getIntent().getSerializableExtra(
				"tagvo");
		labelVo = (LabelVo)getActivity().getIntent().getSerializableExtra("labelvo");
		if (tagVo != null) {
			tagId = tagVo.getTagId();
			tagType  = 1;
		} else if (labelVo != null){
			tagType = 0;
		}
		
		searchKey = getActivity().getIntent().getStringExtra("key");

		final int index = getArguments().getInt("parameterFs_index");

		adapter = new FeaturedAdapter(getActivity(), wrappedWorks, 1);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setMode(Mode.BOTH);

		pullToRefreshListView.showMoreLater();

		pullToRefreshListView.setOnRefreshListener(new TagResultFragment$RefreshListener(this, index));
		
		// A non-blank search key from the intent takes priority over the tag or label.
		if(!AppUtil.isBlank(searchKey)) {
			getWorksListByTitle(false, searchKey);
		} else {
			Log.d("fragment", "index==" + index + "  page==" + page);
			// This schedules a second setRefreshing call 500 ms later, in addition to the one that
			// loadWorks makes at once.
			pullToRefreshListView.postDelayed(new TagResultFragment$ShowRefreshingTask(this), 500);
			loadWorks(false, tagType, index);
		}


		return view;
	}

	@Override
	public void onDestroy() {
		// Matches the register in onCreateView; without it the bus would keep delivering
		// SearchEvents to this destroyed fragment.
		bus.unregister(this);
		super.onDestroy();
	}
}
