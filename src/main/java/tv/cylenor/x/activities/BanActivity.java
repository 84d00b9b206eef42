/*
 * Shows the blacklist, which getSocialBlacklist fetches once in onCreate, through a BanAdapter
 * bound to the bans list. The adapter holds that same list object, so the success handler replaces
 * its contents in place and then notifies the adapter. Both failure paths only show a toast and
 * leave the list as it was.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.BanAdapter;
import tv.cylenor.x.data.BanVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.views.TopActionBarView;

/**
 * 黑名单：列出拉黑的用户，每行可移出黑名单（BanAdapter）。
 */
public class BanActivity extends BaseActivity {

    @InjectView(R.id.topActionbar) TopActionBarView topActionBarView;
    @InjectView(R.id.listView) ListView listView;
    @InjectView(R.id.empty) TextView emptyView;

    /**
     * Shared with banAdapter, so it must be changed in place with clear and addAll; assigning a
     * new list would leave the adapter showing the old rows.
     */
    private List<BanVo> bans = new ArrayList<BanVo>();
    private BanAdapter banAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban);
        ButterKnife.inject(this);
        topActionBarView.setmListener(new TopActionBarView.BackPressedListener() {
            @Override
            public void onBackWork() {
                finish();
            }
        });
        banAdapter = new BanAdapter(this, bans);
        listView.setAdapter(banAdapter);
        // The empty view appears whenever the adapter has no rows, so an empty blacklist and a
        // load that has not finished need no special case.
        listView.setEmptyView(emptyView);
        HttpApi.getSocialBlacklist(this, new ListJsonHttpResponseHandler<BanVo>(BanVo.class) {
            @Override
            public void onLogicSuccess(String rawJson, List<BanVo> list) {
                // Clearing before adding means a response replaces the rows instead of appending
                // to them.
                bans.clear();
                bans.addAll(list);
                banAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogicFail(int status, String errorCode, String rawJson, String msg) {
                AppUtil.showToast(BanActivity.this, "获取黑名单失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJson) {
                AppUtil.showToast(BanActivity.this, "获取黑名单失败");
            }
        });
    }
}
