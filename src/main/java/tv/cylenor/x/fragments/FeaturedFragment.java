/*
 * Shows a pull-to-refresh list of works, two per row, under a banner header of at most six ads,
 * with a row of tabs that choose which tag's works are listed. onCreateView binds the views and
 * then starts three requests: the first page of works, the ads and the classification tags.
 * Pulling down reloads page one and the ads, pulling up appends the next page, and a tab click
 * reloads page one for its tag. loadWorks and its callbacks share page, loading, loadSeq and
 * workList, and after every page they rebuild wrapWorkList, which the adapter shows.
 */
package tv.cylenor.x.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.SearchActivity;
import tv.cylenor.x.adapters.FeaturedAdapter;
import tv.cylenor.x.data.BannerInfo;
import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.data.SimpleWorkVo;
import tv.cylenor.x.data.WrapSimpleWorkVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.util.TagOrderType;
import tv.cylenor.x.views.BannerLayout;

/**
 * 精选片段
 */
public class FeaturedFragment extends Fragment implements IConstants {

	PullToRefreshListView refreshListView;
	View nestMenu;
	Button recommendButton;
	Button singButton;
	Button danceButton;
	Button instrumentButton;
	Button moreButton;

	BannerLayout bannerLayout;
	FeaturedAdapter adapter;
	/** 图片广告列表 */
	List<BannerInfo> bannerList;
	/** 选中按钮的下标 */
	int tabIndex = 0;
	/**
	 * Both lists hold the same four tab buttons in the same order, so index tabIndex picks the
	 * highlighted button in each.
	 */
	List<Button> tabButtons = new ArrayList<Button>();
	List<Button> tabIndicators = new ArrayList<Button>();
	/** 标签列表 */
	List<OldTagVo> tagList = new ArrayList<OldTagVo>();
	/** 作品列表 */
	List<SimpleWorkVo> workList = new ArrayList<SimpleWorkVo>();
	/** 包装作品列表 */
	List<WrapSimpleWorkVo> wrapWorkList = new ArrayList<WrapSimpleWorkVo>();
	/**
	 * Next page to request. A fresh load resets it to 1, and it goes up only after a full page of
	 * 20.
	 */
	int page = 1;
	boolean loading = false;
	/**
	 * Counts loadWorks calls. Each request keeps its own number, and its callbacks act only while
	 * that number is still the newest.
	 */
	int loadSeq = 0;

	/** 标签ID */
	int tagId = 0;

	public FeaturedFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 加载作品
	 * 
	 * @param isMore
	 *            是否加载更多
	 * @param tagId
	 *            标签ID
	 */
	private void loadWorks(final boolean isMore, int tagId) {
		// A load-more call made while a request is pending is dropped. A fresh load always starts,
		// and responses of older requests are then ignored.
		if (loading && isMore) {
			return;
		}
		final int seq = ++loadSeq;
		// A fresh load starts again from page 1 with an empty work list. It ends in Mode.BOTH, so
		// pull-up works again after a short page turned it off.
		if (!isMore) {
			page = 1;
			workList.clear();
			refreshListView.hideMoreLater();
			refreshListView.setMode(Mode.PULL_FROM_START);
			refreshListView.setMode(Mode.BOTH);
		}
		// Every callback of the latest request clears this flag; any new callback must clear it
		// too, or all later loads are blocked.
		loading = true;
		// The tagId parameter picks the tag, not the field of the same name; the recommend tab
		// passes 0. Works are requested in TagOrderType.HOT order.
		HttpApi.getWorksList(getActivity(), tagId, TagOrderType.HOT.getType(), page,
				new ListJsonHttpResponseHandler<SimpleWorkVo>(
						SimpleWorkVo.class) {

					@Override
					public void onLogicSuccess(String rawJsonResponse, List<SimpleWorkVo> list) {
						// A response to a request that a newer fresh load has replaced is dropped,
						// so it cannot mix works of another tag into workList.
						if (seq != loadSeq) {
							return;
						}
						Log.d("app", "getWorksList success");
						workList.addAll(list);
						// 两个作品包装成一行
						wrapWorkList.clear();
						// Rows are rebuilt from the whole workList each time. For 5 works, i takes
						// 0, 2 and 4, giving the rows (0,1), (2,3) and (4), and the last row has
						// no right item.
						for (int i = 0; i < workList.size(); i += 2) {
							WrapSimpleWorkVo wrapvo = new WrapSimpleWorkVo();
							wrapvo.setLeftVo(workList.get(i));
							if (i < workList.size() - 1) {
								wrapvo.setRightVo(workList.get(i + 1));
							}
							wrapWorkList.add(wrapvo);
						}
						// Ends the pull gesture, if one is showing, and confirms it with a toast.
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
							AppUtil.showToast(getActivity(), "刷新成功");
						}
						adapter.notifyDataSetChanged();
						loading = false;
						// A page of fewer than 20 works counts as the last one: pull-up is turned
						// off and the footer shows the done text. A full page raises page, so the
						// next pull-up asks for the page after it.
						if (list.size() < 20) {
							refreshListView.setMode(Mode.PULL_FROM_START);
							refreshListView.setLoadmoreText(refreshListView.getContext()
									.getString(R.string.loadmore_done));
							refreshListView.showMoreLater();
						} else {
							page++;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString) {
						if (seq != loadSeq) {
							return;
						}
						Log.d("app", "getWorksList onFailure   status=" + statusCode
								+ "  errorMsg" + responseString);
						refreshListView.onRefreshComplete();
						loading = false;
						// Only status 0 gets the network toast; any other failure is just logged,
						// and the refresh ends.
						if (statusCode == 0) {
							AppUtil.showToast(getActivity(), "当前网络不可用，请检查你的网络设置");
						}
					}

					@Override
					public void onLogicFail(int statusCode, String code,
							String rawJsonResponse, String msg) {
						if (seq != loadSeq) {
							return;
						}
						Log.d("app", "getWorksList onLogicFail   status="
								+ statusCode + "  errorMsg" + msg);
						refreshListView.onRefreshComplete();
						loading = false;
					}
				});
	}

	/**
	 * Fetches the banner ads and hands at most the first six to bannerLayout. A null or empty
	 * list, or any failure, hides the banner instead.
	 */
	public void getAdvertData() {
		HttpApi.getAdvertList(getActivity(),
				new ListJsonHttpResponseHandler<BannerInfo>(BannerInfo.class) {

					@Override
					public void onLogicSuccess(String rawJsonResponse, List<BannerInfo> list) {
						Log.d("app", "Advert:" + rawJsonResponse);
						if (list == null || list.isEmpty()) {
							bannerLayout.setVisibility(View.GONE);
						} else {
							// With 9 ads, subList(0, 6) keeps items 0 to 5, as a view over the
							// response list rather than a copy.
							if (list.size() > 6) {
								bannerList = list.subList(0, 6);
								bannerLayout.setBannerData(bannerList);
							} else {
								bannerList = list;
								bannerLayout.setBannerData(bannerList);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString) {
						Log.e("app",
								"[code code:" + statusCode + ",msg:"
										+ throwable.getMessage() + "]");
						bannerLayout.setVisibility(View.GONE);
					}

					@Override
					public void onLogicFail(int statusCode, String code, String rawJsonResponse,
							String msg) {
						Log.e("app", "[code code:" + statusCode + ",msg:" + msg + "]");
						bannerLayout.setVisibility(View.GONE);
					};

				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views must be injected before anything below uses refreshListView or the buttons.
		// The banner is inflated without a parent and added as a list header further down.
		View root = inflater.inflate(R.layout.fragment_featured, container,
				false);
		ButterKnife.inject(this, root);
		/** 广告条加到header */
		this.bannerLayout = (BannerLayout) inflater.inflate(
				R.layout.banner_layout, null, false);
		loadWorks(false, tagId);
		// 给主PullToRefreshListView加上header
		this.refreshListView.addHeaderView(bannerLayout);

		// 给作品列表加adapter
		this.adapter = new FeaturedAdapter(getActivity(), wrapWorkList, 0);
		refreshListView.setAdapter(adapter);
		// Both pull directions start enabled, and loadWorks narrows this to PULL_FROM_START when a
		// page comes back short.
		refreshListView.setMode(Mode.BOTH);
		refreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						FeaturedFragment.this
								.loadWorks(false, tagId);
						FeaturedFragment.this.getAdvertData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						FeaturedFragment.this.loadWorks(true, tagId);
					}
				});

		this.getAdvertData();
		// The sing, dance and instrument tabs list the works of the first three classification tags.
		HttpApi.getClassifyTags(getActivity(), new ListJsonHttpResponseHandler<OldTagVo>(OldTagVo.class) {

			@Override
			public void onLogicSuccess(String rawJsonResponse, List<OldTagVo> list) {
				// Until this succeeds tagList stays empty, and the sing, dance and instrument tabs
				// then only move the highlight without loading anything.
				tagList.clear();
				tagList.addAll(list);
			}

			@Override
			public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
				Log.d("app", "getClassifyTags onLogicFail   status=" + statusCode + "  errorMsg" + msg);
			}
		});
		// The four tabs are registered in this order, matching tabIndex 0 to 3. moreButton shares
		// the listener but is not one of the tabs.
		for (Button tab : new Button[] { recommendButton, singButton, danceButton, instrumentButton }) {
			tabButtons.add(tab);
			tabIndicators.add(tab);
			tab.setOnClickListener(tabOnclickListener);
		}
		moreButton.setOnClickListener(tabOnclickListener);

		return root;
	}

	/** 标签点击事件 */
	OnClickListener tabOnclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Map<String, String> map = new HashMap<String, String>();
			// Each tab branch sets tabIndex and tagId, reloads page one for that tag and logs a
			// recommend_selected event with the tab name. A tag tab whose tag has not arrived yet
			// changes only tabIndex.
			switch (v.getId()) {
			case R.id.recommend:
				tabIndex = 0;
				tagId = 0;
				loadWorks(false, tagId);
				map.clear();
				map.put("childTab", "推荐");
				StatistiesManager.getStatistiesManager().statisticsEventMap(
						getActivity(), "recommend_selected", map);
				break;
			case R.id.sing:
				tabIndex = 1;
				if (!tagList.isEmpty()) {
					tagId = tagList.get(0).getTagId();
					loadWorks(false, tagId);
					map.clear();
					map.put("childTab", "TAG1");
					StatistiesManager.getStatistiesManager().statisticsEventMap(
							getActivity(), "recommend_selected", map);
				}
				break;
			case R.id.dance:
				tabIndex = 2;
				if (tagList.size() > 1) {
					tagId = tagList.get(1).getTagId();
					loadWorks(false, tagId);
					map.clear();
					map.put("childTab", "TAG2");
					StatistiesManager.getStatistiesManager().statisticsEventMap(
							getActivity(), "recommend_selected", map);
				}
				break;
			case R.id.instrument:
				tabIndex = 3;
				if (tagList.size() > 2) {
					tagId = tagList.get(2).getTagId();
					loadWorks(false, tagId);
					map.clear();
					map.put("childTab", "TAG3");
					StatistiesManager.getStatistiesManager().statisticsEventMap(
							getActivity(), "recommend_selected", map);
				}
				break;
			// Opens SearchActivity and leaves tabIndex unchanged, so the highlight stays on the
			// current tab.
			case R.id.more:
				map.clear();
				map.put("childTab", "更多");
				StatistiesManager.getStatistiesManager().statisticsEventMap(
						getActivity(), "recommend_selected", map);

				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);

				break;

			default:
				break;
			}
			Log.d("test", "btnIndex=" + tabIndex);
			for (int i = 0; i < tabButtons.size(); i++) {
				tabButtons.get(i).setSelected(false);
				tabIndicators.get(i).setSelected(false);
			}
			tabButtons.get(tabIndex).setSelected(true);
			tabIndicators.get(tabIndex).setSelected(true);
		}
	};
}
