/*
 * Runs a keyword search screen that keeps a comma-joined search history in MetaSpUtil. A keyword
 * typed in the search box or tapped in the history list goes through searchKeyword. searchKeyword
 * moves the keyword to the front of the stored history and opens SearchResultActivity with it.
 * onResume reloads the history into the list each time the screen is shown, so new entries appear
 * on return.
 */
package tv.cylenor.x.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class NewSearchActivity extends BaseActivity implements IConstants {

	LinearLayout backLayout;
	EditText searchBox;
	Button rightButton;
	ListView listView;
	TextView hintText;

	private ArrayAdapter<String> adapter;

	MetaSpUtil spUtil = MetaSpUtil.getInstance();

	/**
	 * Holds the split history that the list adapter shows, so a tapped row's position indexes
	 * straight into it.
	 */
	String[] history = new String[]{};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Request 10 is the one searchKeyword starts. The keyword that
				// SearchResultActivity returns under "key" is put back into the search box.
				case 10:
					searchBox.setText(data.getStringExtra("key"));
					break;
			}
		}
	}

	// Moves the keyword to the top of the search history and opens the results
	private void searchKeyword(String keyword) {
		//添加搜索历史
		history = spUtil.getSearHistory(NewSearchActivity.this).split(",");
		// Copied into an ArrayList because the list from Arrays.asList cannot grow or shrink.
		List<String> l = new ArrayList<>(Arrays.asList(history));
		// len is the count before the keyword is moved, so trimming depends on the old size. With
		// eight stored keywords and a new one, nine become eight; with seven stored, the new one
		// makes eight and nothing is dropped.
		int len = l.size();
		if (l.contains(keyword)) {
			l.remove(keyword);
		}
		l.add(0, keyword);
		if (len > 7) {
			l.remove(l.size() - 1);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.size(); i++) {
			sb.append(l.get(i));
			if (i != l.size() - 1) {
				sb.append(",");
			}
		}
		spUtil.setSearHistory(NewSearchActivity.this, sb.toString());
		Intent intent = new Intent(NewSearchActivity.this, SearchResultActivity.class);
		intent.putExtra("key", keyword);
		startActivityForResult(intent, 10);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_search);
		ButterKnife.inject(this);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The keyboard shows a search action, and both search and done trigger a search. A blank
		// keyword only shows a toast, and returning false leaves the event to default handling.
		searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
					String keyword = searchBox.getText().toString();
					if (!AppUtil.isBlank(keyword)) {
						searchKeyword(keyword);
					} else {
						AppUtil.showToast(NewSearchActivity.this, "请先输入关键字");
					}
				}
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				searchKeyword(history[position]);
			}
		});
	}

	protected void onResume() {
		super.onResume();
		String history = spUtil.getSearHistory(NewSearchActivity.this);
		// The history array is replaced and a fresh adapter is built on each resume, so keywords
		// added by searchKeyword show up on return.
		if (!TextUtils.isEmpty(history)) {
			hintText.setText("搜索历史");
			this.history = history.split(",");
			//填充listview
			adapter = new ArrayAdapter<String>(this, R.layout.hot_search_item, R.id.tv_hot_search_keyword, this.history);
			listView.setAdapter(adapter);
		} else {
			hintText.setText("无搜索历史");
		}

	}
}
