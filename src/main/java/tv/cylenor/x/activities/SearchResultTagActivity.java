/*
 * Shows results for one tag or one label passed in the intent. The screen has an action bar title,
 * two pager tabs for hot and newest order, and a participate button that opens a join pop view
 * after a login check. A result with request code 6 opens PreviewActivity with the picked item's
 * path and the same tag or label.
 */
package tv.cylenor.x.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FragmentPagerAdapterEx;
import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.fragments.TagResultFragment;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.LabelOrderType;
import tv.cylenor.x.util.TagOrderType;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.popview.ActivityJoinPopView;

/**
 * 搜索框中搜索标签后的结果列表
 */
public class SearchResultTagActivity extends BaseActivity implements
		IConstants {

	/**
	 * Titles for the two tabs, in the same order as the HOT and NEW fragments added in onCreate.
	 */
	private static String[] tabTitles = { "热门", "最新" };
	TopActionBarView topActionBar;
	ViewPager viewPager;
	TabPageIndicator tabIndicator;
	View participateButton;
	/**
	 * Read from the "tagvo" extra. When present, it wins over labelVo for the title and the
	 * fragments.
	 */
	OldTagVo tagVo;
	LabelVo labelVo;
	private FragmentPagerAdapterEx pagerAdapter;
	private List<Fragment> fragments;
	ActivityJoinPopView joinPopView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result_tag);
		ButterKnife.inject(this);
		// tagVo is checked first here and in the fragment setup, while onActivityResult checks
		// labelVo first.
		tagVo = (OldTagVo) getIntent().getSerializableExtra("tagvo");
		labelVo = (LabelVo) getIntent().getSerializableExtra("labelvo");
		if (tagVo != null)
			topActionBar.setText(tagVo.getTagName());
		else if (labelVo != null)
			topActionBar.setText("#" + labelVo.getLabelName() + "#");
		topActionBar.setmListener(new SearchResultTagActivity$ActionBarListener(this));
		fragments = new ArrayList<Fragment>();
		// With neither extra, fragments stays empty and the pager has no pages.
		if (tagVo != null) {
			fragments.add(TagResultFragment.newInstance(TagOrderType.HOT
					.getType()));
			fragments.add(TagResultFragment.newInstance(TagOrderType.NEW
					.getType()));
		} else if (labelVo != null) {
			fragments.add(TagResultFragment.newInstance(LabelOrderType.HOT
					.getType()));
			fragments.add(TagResultFragment.newInstance(LabelOrderType.NEW
					.getType()));
		}

		pagerAdapter = new FragmentPagerAdapterEx(getSupportFragmentManager(),
				fragments, tabTitles);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator.setViewPager(viewPager);
		// The listener is set on the indicator rather than the pager. The indicator registers
		// itself on the pager and forwards page changes to this listener.
		tabIndicator.setOnPageChangeListener(new SearchResultTagActivity$OrderPageChangeListener(this));

		joinPopView = new ActivityJoinPopView(this, findViewById(android.R.id.content));
		participateButton.setOnClickListener(new SearchResultTagActivity$JoinClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// On RESULT_OK, AppUtil.getPath turns the returned Uri into a path. The path goes to
		// PreviewActivity together with labelVo, or tagVo when there is no label.
		case 6:
			if (resultCode == Activity.RESULT_OK) {
				Intent it = new Intent(SearchResultTagActivity.this,
						PreviewActivity.class);
				if (labelVo != null) {
					it.putExtra("labelvo", labelVo);
				} else if (tagVo != null) {
					it.putExtra("tagvo", tagVo);
				}
				it.putExtra("path",
						AppUtil.getPath(SearchResultTagActivity.this,
								data.getData()));
				startActivity(it);
			}
			break;
		}
	}
}
