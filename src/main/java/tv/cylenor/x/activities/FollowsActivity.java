/*
 * Shows followed users for the uid read from MetaSpUtil in a pull-to-refresh list that pages 20 at
 * a time. The follower list is shared with the adapter, and the response handler appends each page
 * to it and advances page. The refresh listener either resets page to 1 or loads the current page.
 * onCreate sets up the adapter, both pull modes and that listener, then loads the first page.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FollowAdapter;
import tv.cylenor.x.data.Follower;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;

public class FollowsActivity extends BaseActivity implements IConstants {


    TopActionBarView topActionBarView;

    PullToRefreshListView pullToRefreshListView;

    FollowAdapter adapter;

    /**
     * Backing list shared with the adapter, so any change to it must be followed by
     * notifyDataSetChanged.
     */
    List<Follower> followers = new ArrayList<Follower>();

    /**
     * 1-based page to request next, where 1 means a fresh load.
     */
    int page = 1;

    final void loadFollows() {
        // On page 1 the old rows are dropped and both pull directions are restored before the
        // request, so the fresh first page replaces the list instead of extending it.
        if (page == 1) {
            pullToRefreshListView.setMode(Mode.PULL_FROM_START);
            pullToRefreshListView.setMode(Mode.BOTH);
            followers.clear();
            adapter.notifyDataSetChanged();
        }
        HttpApi.getFollows(this, MetaSpUtil.getInstance().getUid(this), page, 20, new FollowsActivity$FollowsResponseHandler(this, Follower.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follows);
        ButterKnife.inject(this);
        topActionBarView.setText("关注");
        topActionBarView.setmListener(new FollowsActivity$ActionBarListener(this));
        adapter = new FollowAdapter(this, followers);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setMode(Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new FollowsActivity$RefreshListener(this));

        loadFollows();

    }
}
