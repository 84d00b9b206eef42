/*
 * Forwards the list's pull gestures to TagResultFragment. On each pull it reads the fragment's
 * searchKey, tagType and page fields, and the fragment's request methods and their response
 * handlers do the actual loading.
 */
package tv.cylenor.x.fragments;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import tv.cylenor.x.util.AppUtil;

/**
 * Pull-down reloads from page 1. Pull-up fetches the next page. A search key takes priority over
 * tag or label.
 */
class TagResultFragment$RefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private TagResultFragment fragment;
	/**
	 * Passed unchanged to requestWorks together with the fragment's tagType.
	 */
	private int index;

	TagResultFragment$RefreshListener(final TagResultFragment fragment, final int index) {
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Checked again on every pull, so once searchKey is blank the next pull goes back to tag
		// or label works.
		if (!AppUtil.isBlank(fragment.searchKey)) {
			fragment.getWorksListByTitle(false, fragment.searchKey);
		} else {
			// Logs page only on the tag path. It is the page value before the request starts.
			Log.d("fragment", "index==" + index + "  page==" + fragment.page);
			TagResultFragment.requestWorks(fragment, false, fragment.tagType, index);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!AppUtil.isBlank(fragment.searchKey)) {
			// Passing true asks for the next page. The handlers move page forward only after a
			// full page, so after a failure this asks for the same page again.
			fragment.getWorksListByTitle(true, fragment.searchKey);
		} else {
			TagResultFragment.requestWorks(fragment, true, fragment.tagType, index);
		}
	}
}
