/*
 * Shows the fans list for the room id passed in the "roomid" extra. onCreate binds the views,
 * starts an HttpApi.getRoomTop request, then wires the back button and installs an adapter over
 * the still-empty list. When the request succeeds, its list replaces the contents of fansList and
 * refreshAdapter updates the view. Both failure callbacks are empty, so a failed request leaves
 * the list as it was.
 */
package tv.cylenor.x.chatroom.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.BaseActivity;
import tv.cylenor.x.chatroom.adapters.FansListAdapter;
import tv.cylenor.x.chatroom.data.FansInfo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.views.TopActionBarView;

public class FensiActivity extends BaseActivity {
    TopActionBarView topActionBarView;
    ListView listView;
    /**
     * Filled in place by the request callback and never reassigned, so the list object handed to
     * the adapter at creation stays the one being refreshed.
     */
    List<FansInfo> fansList = new ArrayList<FansInfo>();
    private FansListAdapter fansAdapter;
    private int roomId;

    /**
     * Creates the adapter on the first call and attaches it to listView; later calls only notify
     * it that fansList changed. listView must already be bound.
     */
    final void refreshAdapter() {
        if (fansAdapter == null) {
            fansAdapter = new FansListAdapter(this, fansList);
            listView.setAdapter(fansAdapter);
        } else {
            fansAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fensi_layout);
        // A missing extra yields 0, which is still sent to the request.
        roomId = getIntent().getIntExtra("roomid", 0);
        // Must come before the request and listeners below, which dereference the injected views.
        ButterKnife.inject(this);
        HttpApi.getRoomTop(FensiActivity.this, roomId,
                new ListJsonHttpResponseHandler<FansInfo>(FansInfo.class) {

                    @Override
                    public void onLogicSuccess(String responseString, List<FansInfo> list) {
                        Log.d("fans====", responseString);
                        // Clearing before adding keeps repeated successes from stacking duplicate
                        // entries.
                        fansList.clear();
                        fansList.addAll(list);
                        refreshAdapter();
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                    }
                });
        topActionBarView.setmListener(new TopActionBarView.ActionbarViewListener() {
            @Override
            public void onRightActionClicked() {
            }

            @Override
            public void onNextFinishClicked() {
            }

            @Override
            public void onFinishEditClicked() {
            }

            @Override
            public void onBackClicked() {
                FensiActivity.this.finish();
            }
        });
        // Whichever call to refreshAdapter comes first, here or in the success callback, creates
        // the adapter; the other only notifies it.
        refreshAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }
}
