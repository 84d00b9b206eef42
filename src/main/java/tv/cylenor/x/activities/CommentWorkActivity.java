/*
 * Shows a read-only list of feed entries handed over by the launching intent, titled with the
 * nickname followed by "评论了", and opens the detail screen for a tapped entry. onCreate sets the
 * layout before ButterKnife binds the bar and list, then reads the "dynamic_list" and "nickname"
 * extras. The adapter is built on the same list the click handler indexes into, so both see one
 * set of entries. Pull-to-refresh is switched off.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.view.View;
import android.widget.ListView;
import android.content.Intent;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.CommentWorkAdapter;
import tv.cylenor.x.data.DynamicData;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;

public class CommentWorkActivity extends BaseActivity implements IConstants {
	@InjectView(R.id.top_view)
	TopActionBarView topActionBarView;
	@InjectView(R.id.wo_zhu_ye_gallery)
	PullToRefreshListView pullToRefreshListView;

	private CommentWorkAdapter adapter;
	/**
	 * Shared by the adapter and the item-click handler, which must agree on entry order.
	 */
	List<DynamicData> dynamicList;
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.util_pulltorefresh_listview);
		ButterKnife.inject(this);
		dynamicList = this.getIntent().getParcelableArrayListExtra(
				"dynamic_list");
		nickname = getIntent().getStringExtra("nickname");

		topActionBarView.setText(nickname + " 评论了");
		// Only the back action does anything here; the other bar actions are left empty.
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

		adapter = new CommentWorkAdapter(this, dynamicList);
		pullToRefreshListView.setAdapter(adapter);

		// With the mode disabled, pull gestures do not refresh, so the empty refresh callbacks
		// below are never driven by the user.
		pullToRefreshListView.setMode(Mode.DISABLED);
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

				});
		pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Records a "play_feed" statistics event before navigating.
				StatistiesManager.getStatistiesManager().statisticsEvent(
						CommentWorkActivity.this, "play_feed");

				Intent intent = new Intent(CommentWorkActivity.this,
						WorkDetailActivity.class);
				// the list view's header takes position 0
				intent.putExtra("id", dynamicList.get(position - 1)
						.getTargetId());
				// A progress of 0 is passed with every tap.
				intent.putExtra("parameters_progress", 0);
				startActivity(intent);
			}
		});
	}

}
