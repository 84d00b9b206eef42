/*
 * Shows the results for a keyword in three pager tabs plus a combined count line. onCreate takes
 * the key from the intent, registers on the Otto bus and builds the tabs. search() accepts a new
 * non-blank keyword, resets both counts and broadcasts it. WorkResultEvent and AccountResultEvent
 * fill in the counts, and every key change is also stored as the activity result so the caller
 * gets it back. The bus registration lasts until onDestroy.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FragmentPagerAdapterEx;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.AccountResultEvent;
import tv.cylenor.x.events.SearchEvent;
import tv.cylenor.x.events.WorkResultEvent;
import tv.cylenor.x.fragments.AccountResultFragment;
import tv.cylenor.x.fragments.SearchLabelFragment;
import tv.cylenor.x.fragments.TagResultFragment;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;

/**
 * 关键字搜索结果: works by title, users by nickname and labels, one tab each. The fragments read
 * "key" from the intent; a new search posts a SearchEvent to all three.
 */
public class SearchResultActivity extends BaseActivity implements IConstants {

	private static String[] tabTitles = { "作品", "用户", "标签" };
	@InjectView(R.id.back) LinearLayout backLayout;
	@InjectView(R.id.search_key) EditText searchBox;
	@InjectView(R.id.btn_right) Button searchButton;
	@InjectView(R.id.hint) TextView countText;
	@InjectView(R.id.tabPageIndicator) TabPageIndicator tabIndicator;
	@InjectView(R.id.viewPager) ViewPager viewPager;
	Bus bus;
	String key;
	int workCount, accountCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		ButterKnife.inject(this);
		bus = BusProvider.getBus();
		// Registration happens before the fragments are created, so result events they post reach
		// this activity's subscribers.
		bus.register(this);
		key = getIntent().getStringExtra("key");
		searchBox.setText(key);
		// The result is set at once, so backing out without a new search still returns the opening
		// key.
		returnKey();

		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(TagResultFragment.newInstance(0));
		fragments.add(new AccountResultFragment());
		fragments.add(new SearchLabelFragment());
		viewPager.setAdapter(new FragmentPagerAdapterEx(getSupportFragmentManager(), fragments, tabTitles));
		// The fragments register on the bus when their view is made, so every page stays alive.
		viewPager.setOffscreenPageLimit(fragments.size());
		tabIndicator.setViewPager(viewPager);

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
					search();
				}
				return false;
			}
		});
	}

	/**
	 * Blank input shows a toast and leaves the current key, counts and results untouched.
	 */
	private void search() {
		String keyword = searchBox.getText().toString();
		if (AppUtil.isBlank(keyword)) {
			AppUtil.showToast(this, "请先输入关键字");
			return;
		}
		key = keyword;
		// Counts reset together with the cleared text, so figures from the previous keyword never
		// mix with the new one. The line reappears when the first result event arrives.
		workCount = 0;
		accountCount = 0;
		countText.setText("");
		returnKey();
		bus.post(new SearchEvent(key));
	}

	// The caller (request 10) puts the last searched key back into its search box.
	private void returnKey() {
		Intent data = new Intent();
		data.putExtra("key", key);
		setResult(RESULT_OK, data);
	}

	/**
	 * Both figures always appear together. For example, after only a work event with total 12, the
	 * line reads 作品 12 个, 用户 0 个 until the user count arrives.
	 */
	private void showCounts() {
		countText.setText(String.format("作品 %d 个, 用户 %d 个", workCount, accountCount));
	}

	@Subscribe
	public void dealWithWorkResult(WorkResultEvent event) {
		// Each total overwrites the stored count rather than adding to it, so a repeated event for
		// the same search does not double it.
		workCount = event.getTotal();
		showCounts();
	}

	@Subscribe
	public void dealWithAccountResult(AccountResultEvent event) {
		accountCount = event.getTotal();
		showCounts();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super stops the bus from delivering events to a destroyed activity.
		bus.unregister(this);
		super.onDestroy();
	}
}
