/*
 * Runnable that puts the fragment's list into its refreshing state; onCreateView posts it to run
 * 500 ms later.
 */
package tv.cylenor.x.fragments;

class TagResultFragment$ShowRefreshingTask implements Runnable {
    private TagResultFragment fragment;

    TagResultFragment$ShowRefreshingTask(final TagResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullToRefreshListView.setRefreshing();
    }
}
