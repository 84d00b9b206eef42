/*
 * Drives the search screen, which has a text box, four classify labels and a box of child tags.
 * onCreate binds the views, wires the labels and keyboard action, and requests the classify tags.
 * The classify response fills the labels and calls loadChildTags, whose handler is given this
 * activity. Clicking a label moves the selection and loads that tag's children. A keyboard search
 * opens a result screen, whose returned key is put back into the box.
 */
package tv.cylenor.x.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tv.cylenor.x.R;
import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;

/**
 * 搜索界面Activity
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		IConstants {
	/**
	 * These fields are package-private so the generated injector and the listener and handler
	 * classes in this package can read and set them.
	 */
	View backButton;
	EditText searchBox;
	TextView labelOne;
	TextView labelTwo;
	TextView labelThree;
	TextView labelFour;
	LinearLayout tagBox;
	/**
	 * Holds the four labels in display order, so index i lines up with classifyTags index i and
	 * with selectedIndex.
	 */
	List<TextView> labelViews;
	/**
	 * Ranges over 0 to 3 as an index into labelViews. It starts at 0, so the first label is
	 * highlighted on creation.
	 */
	private int selectedIndex = 0;
	/**
	 * One of these colour resources is picked at random for each child tag's text.
	 */
	static int[] textColors = { R.color.search_box_color_01,
			R.color.search_box_color_02, R.color.search_box_color_03,
			R.color.search_box_color_04, R.color.search_box_color_05,
			R.color.search_box_color_06, R.color.search_box_color_07 };
	/**
	 * Set in onCreate from AppUtil.getDeviceWH. showChildTags derives its cell size from this
	 * value.
	 */
	int screenWidth = 0;
	List<OldTagVo> classifyTags = new ArrayList<OldTagVo>();
	List<OldTagVo> childTags = new ArrayList<OldTagVo>();
	/**
	 * Prefixes tag names in the statistics event. It stays a single space until a classify tag is
	 * known.
	 */
	String currentTagName = " ";

	/**
	 * Keeps exactly one label selected by clearing all four, then marking selectedIndex.
	 * labelViews must already be built.
	 */
	private void updateLabelSelection() {
		for (int i = 0; i < labelViews.size(); i++) {
			labelViews.get(i).setSelected(false);
		}
		labelViews.get(selectedIndex).setSelected(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Fills the view fields. Everything below uses them, so this call must follow
		// setContentView.
		ButterKnife.inject(this);

		backButton.setOnClickListener(this);
		labelOne.setOnClickListener(this);
		labelTwo.setOnClickListener(this);
		labelThree.setOnClickListener(this);
		labelFour.setOnClickListener(this);
		screenWidth = AppUtil.getDeviceWH(this)[0];

		// Built before updateLabelSelection and before any classify response, because both index
		// into it.
		labelViews = new ArrayList<TextView>();
		labelViews.add(labelOne);
		labelViews.add(labelTwo);
		labelViews.add(labelThree);
		labelViews.add(labelFour);
		HttpApi.getClassifyTags(this, new SearchActivity$ClassifyTagsResponseHandler(this, OldTagVo.class));
		updateLabelSelection();
		// Makes the keyboard offer a search action, which SearchActionListener answers.
		searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchBox.setOnEditorActionListener(new SearchActivity$SearchActionListener(this));
	}

	void loadChildTags(int tagId) {
		HttpApi.getChildTags(this, tagId,
				new SearchActivity$ChildTagsResponseHandler(this, OldTagVo.class));
	}

	/**
	 * Lays the child tags out in rows of four cells; a tag name longer than
	 * three characters takes two cells.
	 */
	void showChildTags() {
		// Clears earlier rows, so a new child list replaces the old one instead of adding to it.
		tagBox.removeAllViews();
		// Computes the cell size as the screen width minus 240 px of margins, split four ways. For
		// a 1080 px screen that is (1080 - 180 - 60) / 4 = 210, used for both width and height.
		final int itemHeight = (screenWidth - 6 * 30 - 2 * 30) / 4;
		// A two-cell item spans two cells plus the 60 px gap between them. In the example above
		// that is 210 * 2 + 60 = 480.
		final int bigItemWidth = itemHeight * 2 + 30 * 2;
		// Counts the cells used in the current row, from 0 to 4. A count of 4 means the row is
		// full.
		int count = 0;
		LinearLayout rowLayout = null;
		TextView tv = null;
		Random rand = new Random();
		// Example: names "ab", "cd" and "efgh" give count 1, then 2, then 4. The last tag fills
		// the row, and the row is added below.
		for (int i = 0; i < childTags.size(); i++) {
			final OldTagVo tag = childTags.get(i);
			final boolean isBigItem = tag.getTagName()
					.length() > 3;
			// For the first item of a row, a new horizontal row is started with a 60 px top
			// margin. The item gets a 30 px left margin instead of the 60 px gap used between
			// items.
			if (count == 0) {
				rowLayout = new LinearLayout(this);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layParam.topMargin = 30 * 2;
				rowLayout.setLayoutParams(layParam);

				tv = new TextView(this);
				tv.setText(tag.getTagName());
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(getResources().getColor(
						textColors[rand
								.nextInt(textColors.length)]));
				if (isBigItem) {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							bigItemWidth, itemHeight);
					param.leftMargin = 30;
					tv.setBackgroundResource(R.drawable.selector_search_big_tag_bg);
					rowLayout.addView(tv, param);
					count += 2;
				} else {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							itemHeight, itemHeight);
					param.leftMargin = 30 * 1;
					tv.setBackgroundResource(R.drawable.selector_search_tag_bg);
					rowLayout.addView(tv, param);
					++count;
				}

				tv.setOnClickListener(new SearchActivity$TagClickListener(this, tag));

			} else if (count == 1) {
				tv = new TextView(this);
				tv.setText(tag.getTagName());
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(getResources().getColor(
						textColors[rand
								.nextInt(textColors.length)]));
				if (isBigItem) {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							bigItemWidth, itemHeight);
					param.leftMargin = 30 * 2;
					tv.setBackgroundResource(R.drawable.selector_search_big_tag_bg);
					rowLayout.addView(tv, param);
					count += 2;
				} else {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							itemHeight, itemHeight);
					param.leftMargin = 30 * 2;
					tv.setBackgroundResource(R.drawable.selector_search_tag_bg);
					rowLayout.addView(tv, param);
					++count;
				}

				tv.setOnClickListener(new SearchActivity$TagClickListener(this, tag));
			} else if (count == 2) {
				tv = new TextView(this);
				tv.setText(tag.getTagName());
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(getResources().getColor(
						textColors[rand
								.nextInt(textColors.length)]));
				if (isBigItem) {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							bigItemWidth, itemHeight);
					param.leftMargin = 30 * 2;
					tv.setBackgroundResource(R.drawable.selector_search_big_tag_bg);
					rowLayout.addView(tv, param);
					// Starting from count 2, a two-cell tag fills the row exactly and brings count
					// to 4.
					count += 2;
				} else {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							itemHeight, itemHeight);
					param.leftMargin = 30 * 2;
					tv.setBackgroundResource(R.drawable.selector_search_tag_bg);
					rowLayout.addView(tv, param);
					++count;
				}
				tv.setOnClickListener(new SearchActivity$TagClickListener(this, tag));
			} else if (count == 3) {
				tv = new TextView(this);
				tv.setText(tag.getTagName());
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(getResources().getColor(
						textColors[rand
								.nextInt(textColors.length)]));
				if (isBigItem) {
					// no room left in this row: close it and retry the tag
					--i;
					count = 4;
				} else {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							itemHeight, itemHeight);
					param.leftMargin = 30 * 2;
					tv.setBackgroundResource(R.drawable.selector_search_tag_bg);
					rowLayout.addView(tv, param);
					++count;
				}
				tv.setOnClickListener(new SearchActivity$TagClickListener(this, tag));
			} else if (count == 4) {
				// Adds a full row to tagBox and resets count. Stepping i back makes the loop
				// revisit this index, because the tag here was not placed in this pass.
				--i;
				tagBox.addView(rowLayout);
				count = 0;
			}
			// Adds the row once the last tag has been handled.
			if (i == childTags.size() - 1 && count != 4) {
				tagBox.addView(rowLayout);
			}
			if (i == childTags.size() - 1 && count == 4) {
				tagBox.addView(rowLayout);
			}
		}
	}

	/**
	 * Back finishes the activity. A label click sets selectedIndex, but loads children only when
	 * classifyTags has an entry at that index.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.action_label_one:
			selectedIndex = 0;
			if (classifyTags.size() > 0)
				loadChildTags(classifyTags.get(0).getTagId());
			break;
		case R.id.action_label_two:
			selectedIndex = 1;
			if (classifyTags.size() > 1)
				loadChildTags(classifyTags.get(1).getTagId());
			break;
		case R.id.action_label_three:
			selectedIndex = 2;
			if (classifyTags.size() > 2)
				loadChildTags(classifyTags.get(2).getTagId());
			break;
		case R.id.action_label_four:
			selectedIndex = 3;
			if (classifyTags.size() > 3)
				loadChildTags(classifyTags.get(3).getTagId());
			break;
		default:
			break;
		}
		// Runs after the switch so the statistics prefix follows the new selection. The back
		// button also reaches this point, with selectedIndex unchanged.
		if (classifyTags.size() > selectedIndex) {
			currentTagName = classifyTags.get(selectedIndex).getTagName();
		}
		// Runs on every click, so the highlight moves even before the classify tags have arrived.
		updateLabelSelection();
	}

	/**
	 * Code 10 is the request SearchActionListener uses for SearchResultActivity. On RESULT_OK, the
	 * returned "key" replaces the box text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10:
			if (resultCode == Activity.RESULT_OK) {
				searchBox.setText(data.getStringExtra("key"));
			}
			break;
		default:
			break;
		}
	}
}
