/*
 * Handles the keyboard's search or done action in SearchActivity. A non-blank query opens
 * SearchResultActivity with the text under "key" and request code 10, which
 * SearchActivity.onActivityResult matches later. A blank query shows a toast instead.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import tv.cylenor.x.util.AppUtil;

class SearchActivity$SearchActionListener implements TextView.OnEditorActionListener {
    private SearchActivity activity;
    SearchActivity$SearchActionListener(SearchActivity activity) {this.activity = activity;}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE) {
            String key = activity.searchBox.getText().toString();
            Log.d("tvapp", "search:" + key);
            if (!AppUtil.isBlank(key)) {
                Intent intent = new Intent(activity, SearchResultActivity.class);
                intent.putExtra("key", key);
                activity.startActivityForResult(intent, 10);

            } else {
                AppUtil.showToast(activity, "请先输入关键字");
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
