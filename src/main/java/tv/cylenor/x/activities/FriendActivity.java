/*
 * Shows friends fetched through HttpApi.getFriends in a pull-to-refresh list paged 20 at a time,
 * with an item click listener on the list. The friend list is shared by the adapter and the
 * response handler. The refresh listener moves page before each load, so loadFriends simply
 * requests whatever page holds.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FriendAdapter;
import tv.cylenor.x.data.SimpleUserVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.views.TopActionBarView;

public class FriendActivity extends BaseActivity implements IConstants {

    PullToRefreshListView mListView;

    TopActionBarView topActionBarView;

    FriendAdapter adapter;

    List<SimpleUserVo> friends = new ArrayList<SimpleUserVo>();

    /**
     * 1-based page; the refresh listener sets it before each load, and the handler decrements it
     * when a load past page 1 fails.
     */
    int page = 1;


    final void loadFriends() {
        HttpApi.getFriends(this, page, 20, new FriendActivity$FriendsResponseHandler(this, SimpleUserVo.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        ButterKnife.inject(this);
        topActionBarView.setmListener(new FriendActivity$ActionBarListener(this));
        adapter = new FriendAdapter(this, friends);
        mListView.setAdapter(adapter);
        mListView.setMode(Mode.BOTH);
        mListView.setOnRefreshListener(new FriendActivity$RefreshListener(this));

        mListView.setOnItemClickListener(new FriendActivity$ChatItemClickListener(this));
        // The first load runs with page still at 1, so the handler clears and fills the list.
        loadFriends();
    }
}
