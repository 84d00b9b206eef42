/*
 * Lists the user's collected works in a pull-to-refresh list paged 20 at a time and lets them be
 * removed in bulk. The favors list is shared with FavorAdapter. Each FavorVo carries its own
 * selected flag, and editMode decides whether a tap selects an item or opens the work. The right
 * button enters edit mode and afterwards selects all. Remove sends the selected work ids to
 * HttpApi.cancelCollectWork; on success it leaves edit mode and reloads from page 1.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.apache.http.Header;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FavorAdapter;
import tv.cylenor.x.data.FavorVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.StatistiesManager;

public class FavorActivity extends BaseActivity implements IConstants {

	// Views are bound by FavorActivity$$ViewInjector
	LinearLayout backLayout;

	Button rightButton;

	PullToRefreshListView listView;

	LinearLayout bottomBox;

	Button removeButton;

	LinearLayout cancelBox;

	Button cancelButton;

	FavorAdapter favorAdapter;

	/**
	 * True while the selection controls are shown; in that state the right button selects all and
	 * taps toggle items.
	 */
	boolean editMode;
	List<FavorVo> favors = new ArrayList<FavorVo>();

	/**
	 * Next page to request; reset to 1 by pull-down and after a successful removal.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favor);
		ButterKnife.inject(this);

		favorAdapter = new FavorAdapter(this, favors);
		listView.setAdapter(favorAdapter);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadFavors();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFavors();
			}
		});

		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// editMode is false on entry here, so the inner else runs: editMode becomes true,
				// the button is relabelled and both boxes are shown.
				if (!editMode) {
					favorAdapter.setEditable(true);
					if (editMode) {
						editMode = false;
						rightButton.setText("编辑");
						bottomBox.setVisibility(View.GONE);
						cancelBox.setVisibility(View.GONE);
					} else {
						editMode = true;
						rightButton.setText("全选");
						bottomBox.setVisibility(View.VISIBLE);
						cancelBox.setVisibility(View.VISIBLE);
					}
					favorAdapter.notifyDataSetChanged();
				} else {
					// In edit mode the button selects all items
					favorAdapter.setEditable(true);
					for (FavorVo favor : favors) {
						favor.setSelected(true);
					}
					favorAdapter.notifyDataSetChanged();
					// Recomputes remove's enabled state from the selection, so select-all on an
					// empty list keeps it disabled.
					updateRemoveButton();
				}

			}
		});

		removeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				String ids = getSelectedIds();
				// An empty string means nothing is selected, so no dialog or request is started.
				if (!ids.equals("")) {
					showProgressDialog();
					// The id list is built again from the current selection; for example, selected
					// works 12 and 15 give "12,15".
					HttpApi.cancelCollectWork(FavorActivity.this, getSelectedIds(), new NodataJsonHttpResponseHandler() {
						
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
							AppUtil.showToast(FavorActivity.this, "取消收藏失败");
							closeProgressDialog();
						}
						
						@Override
						public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
							AppUtil.showToast(FavorActivity.this, "取消收藏失败");
							Log.e("cylenor", "rawRes:" + rawJsonResponse);
							closeProgressDialog();
						}
						
						@Override
						public void onLogicSuccess(String rawJsonResponse) {
							// If still in edit mode, this leaves it by restoring the button label
							// and hiding both boxes.
							if (editMode) {
								editMode = false;
								rightButton.setText("编辑");
								bottomBox.setVisibility(View.GONE);
								cancelBox.setVisibility(View.GONE);
							} else {
								editMode = true;
								rightButton.setText("全选");
								bottomBox.setVisibility(View.VISIBLE);
								cancelBox.setVisibility(View.VISIBLE);
							}
							favorAdapter.setEditable(false);
							removeButton.setEnabled(false);
							// Reloading from page 1 clears the list, so the removed items and
							// their selected flags are dropped.
							page = 1;
							loadFavors();
							closeProgressDialog();
						}
					});
				}
			}
		});

		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are offset by one for the pull-to-refresh header
				if (editMode) {
					// Toggles the tapped item's flag; for example, the row at position 3 toggles
					// favors.get(2).
					if (favors.get(position - 1).isSelected()) {
						favors.get(position - 1).setSelected(false);
					} else {
						favors.get(position - 1).setSelected(true);
					}
					updateRemoveButton();
					favorAdapter.notifyDataSetChanged();
				} else {
					// Outside edit mode, a tap records the play_favorite event and opens that
					// work's detail.
					StatistiesManager.getStatistiesManager().statisticsEvent(FavorActivity.this, "play_favorite");
					IntentUtil.goToWorkDetail(FavorActivity.this, favors.get(position - 1).getWorkId());
				}
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Same switch as after a removal; cancelBox is made visible only when entering
				// edit mode, so this press normally leaves edit mode.
				if (editMode) {
					editMode = false;
					rightButton.setText("编辑");
					bottomBox.setVisibility(View.GONE);
					cancelBox.setVisibility(View.GONE);
				} else {
					editMode = true;
					rightButton.setText("全选");
					bottomBox.setVisibility(View.VISIBLE);
					cancelBox.setVisibility(View.VISIBLE);
				}
				favorAdapter.setEditable(false);
				// Clears every selection, so the next entry into edit mode starts with nothing
				// selected.
				for (FavorVo favor : favors) {
					favor.setSelected(false);
				}
				favorAdapter.notifyDataSetChanged();
				removeButton.setEnabled(false);
			}
		});

		// Nothing is selected at start, so remove begins disabled.
		removeButton.setEnabled(false);

		loadFavors();
	}

	void loadFavors() {

		// Page 1 starts over: pull-up is turned on again, the end-of-list footer is hidden and the
		// shared list is emptied.
		if (page == 1) {
			listView.setMode(Mode.PULL_FROM_START);
			listView.setMode(Mode.BOTH);
			listView.hideMoreLater();
			favors.clear();
			favorAdapter.notifyDataSetChanged();
		}

		// Asks for page `page` with 20 items per page.
		HttpApi.getMyCollectWorkList(this, page, 20, new ListJsonHttpResponseHandler<FavorVo>(FavorVo.class) {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
				AppUtil.showToast(FavorActivity.this, "获取我的收藏失败");
				listView.onRefreshComplete();
			}

			@Override
			public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
				AppUtil.showToast(FavorActivity.this, "获取我的收藏失败");
				Log.e("cylenor", "rawRes:" + rawJsonResponse);
				listView.onRefreshComplete();
			}

			@Override
			public void onLogicSuccess(String rawJsonResponse, List<FavorVo> favorVos) {
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}

				// A page shorter than 20, for example 5 items, marks the end: pull-up is turned
				// off and the no-more-data footer is shown.
				if (favorVos != null && favorVos.size() < 20) {
					listView.setMode(Mode.PULL_FROM_START);
					listView.setLoadmoreText("没有更多数据了！");
					listView.showMoreLater();
				}
				favors.addAll(favorVos);

				favorAdapter.notifyDataSetChanged();

				listView.onRefreshComplete();
				
				listView.setEmptyView(AppUtil.getEmptyViewText(FavorActivity.this, "快去点击☆收藏喜欢的作品吧！"));
				
				// Advanced after each success, so the next pull-up asks for the following page;
				// failures leave it unchanged for a retry.
				page++;
			}
		});
	}

	// Comma-separated work ids of the selected items, or "" if none
	String getSelectedIds() {
		// For example, selected works 3 and 8 build "3,8," and the trailing comma is then cut to
		// give "3,8".
		StringBuilder ids = new StringBuilder("");
		for (FavorVo favor : favors) {
			if (favor.isSelected()) {
				ids.append(String.valueOf(favor.getWorkId()));
				ids.append(",");
			}
		}

		// A buffer shorter than two characters is treated as no selection and yields ""; otherwise
		// the last character, the trailing comma, is dropped.
		if (ids.length() < 2) {
			return "";
		} else {
			return ids.substring(0, ids.length() - 1);
		}
	}

	/**
	 * Called after each change to the selection; it enables remove when getSelectedIds returns any
	 * id and disables it otherwise.
	 */
	void updateRemoveButton() {
		if (getSelectedIds().equals("")) {
			removeButton.setEnabled(false);
		} else {
			removeButton.setEnabled(true);
		}
	}
}
