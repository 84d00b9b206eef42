/*
 * Fills the header from the ActivityInfo passed in the intent, sets up a two-page pager of
 * HotFragment then NewestFragment, and lets an OutLayout drive the header's visibility through its
 * move events. Each fragment reports whether its list is at the top into atTop, indexed by its
 * page, and the move listener reads the current page's entry before bringing the header back.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FragmentPagerAdapterEx;
import tv.cylenor.x.data.ActivityInfo;
import tv.cylenor.x.fragments.HotFragment;
import tv.cylenor.x.fragments.NewestFragment;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.headScroll.CallBackScrollTop;
import tv.cylenor.x.views.headScroll.CallBackTop;
import tv.cylenor.x.views.headScroll.OutLayout;

/**
 * 活动详情: the activity's cover and title over two tabs, its ranked works (HotFragment) and its
 * newest works (NewestFragment), both for the activity's time window. Scrolling up folds the
 * header away; pulling down at the top of a list brings it back.
 */
public class ActInfoActivity extends BaseActivity implements IConstants {

	private static String[] tabTitles = { "排行", "最新" };
	/** Read by HotFragment and NewestFragment; they load nothing while it is null. */
	public ActivityInfo activityInfo;
	@InjectView(R.id.out) OutLayout outLayout;
	@InjectView(R.id.topActionbar) TopActionBarView topActionBar;
	@InjectView(R.id.head_top) LinearLayout header;
	@InjectView(R.id.cover) ImageView cover;
	@InjectView(R.id.activity_title) TextView title;
	@InjectView(R.id.intro) TextView intro;
	@InjectView(R.id.tabPageIndicator) TabPageIndicator tabIndicator;
	@InjectView(R.id.viewPager) ViewPager viewPager;
	/**
	 * One flag per page in pager order; both start true so the header can return before a list has
	 * reported.
	 */
	boolean[] atTop = { true, true };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_info);
		ButterKnife.inject(this);
		activityInfo = (ActivityInfo) getIntent().getSerializableExtra("activityInfo");
		if (activityInfo != null) {
			topActionBar.setText(activityInfo.getActivityTitle());
			title.setText("#" + activityInfo.getActivityTagName() + "#");
			// Multiplying by 1000L makes the product long, so 1,700,000,000 x 1000 does not
			// overflow int.
			intro.setText(AppUtil.dateToString(activityInfo.getStartTime() * 1000L) + " - "
					+ AppUtil.dateToString(activityInfo.getEndTime() * 1000L));
			// The cover is loaded only for a non-blank picture address; otherwise the layout's own
			// image stays.
			if (!AppUtil.isBlank(activityInfo.getActivityPic())) {
				Picasso.with(this).load(activityInfo.getActivityPic()).into(cover);
			}
		}
		topActionBar.setmListener(new TopActionBarView.BackPressedListener() {
			@Override
			public void onBackWork() {
			    finish();
			}
		});

		HotFragment hotFragment = new HotFragment();
		hotFragment.setCallBackTop(new CallBackTop() {
			@Override
			public void isTopCallBack(boolean isTop) {
				atTop[0] = isTop;
			}
		});
		NewestFragment newestFragment = new NewestFragment();
		newestFragment.setCallBackScrollTop(new CallBackScrollTop() {
			@Override
			public void isScrollTopCallBack(boolean isScrollTop) {
				atTop[1] = isScrollTop;
			}
		});
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(hotFragment);
		fragments.add(newestFragment);
		// The list order fixes the page indices: 0 is HotFragment and 1 NewestFragment, matching
		// tabTitles and atTop.
		viewPager.setAdapter(new FragmentPagerAdapterEx(getSupportFragmentManager(), fragments, tabTitles));
		tabIndicator.setViewPager(viewPager);

		outLayout.setMoveListener(new OutLayout.MoveListener() {
			@Override
			public boolean move(int type) {
				// Type 0 hides a visible header and type 1 shows a hidden one only if the current
				// page is at its top; the result is true only when visibility changed. On the
				// newest page scrolled down, atTop[1] is false and type 1 does nothing.
				if (type == 0 && header.getVisibility() == View.VISIBLE) {
					header.setVisibility(View.GONE);
					return true;
				}
				if (type == 1 && header.getVisibility() != View.VISIBLE && atTop[viewPager.getCurrentItem()]) {
					header.setVisibility(View.VISIBLE);
					return true;
				}
				return false;
			}
		});
	}
}
