/*
 * Shows who is in a chat room and lets the current user moderate them. onCreate decodes the room
 * from the JSON string in the roominfo extra and closes the screen if that fails. It then wires
 * the back button, the slide-expandable list and the adapter, and finally asks the adapter to load
 * the audience. The adapter reads inflater, spUtil, roomInfo and audiences straight from this
 * activity, so these fields are package-private and must be set before updateAudience runs.
 */
package tv.cylenor.x.chatroom.activities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.BaseActivity;
import tv.cylenor.x.chatroom.data.Audience;
import tv.cylenor.x.chatroom.data.RoomInfo;
import tv.cylenor.x.chatroom.views.expandablelistview.AbstractSlideExpandableListAdapter;
import tv.cylenor.x.chatroom.views.expandablelistview.ActionSlideExpandableListView;
import tv.cylenor.x.http.DataJsonResult;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;

public class AudienceActivity extends BaseActivity{


    /**
     * Looks up a drawable by its resource name at run time and decodes it into a Bitmap.
     */
    public Bitmap getRes(String name){
        ApplicationInfo appInfo = getApplicationInfo();
        int resID = getResources().getIdentifier(name , "drawable", appInfo.packageName);
        return BitmapFactory.decodeResource(getResources(), resID);
    }

    private ActionSlideExpandableListView listView;
    private TopActionBarView actionBar;
    private AudienceActivity$AudienceAdapter adapter;
    LayoutInflater inflater;
    MetaSpUtil spUtil = MetaSpUtil.getInstance();//SP 工具类
    RoomInfo roomInfo;                      //房间信息
    /**
     * Owned by the activity but filled and cleared only by the adapter's updateAudience.
     */
    ArrayList<Audience> audiences = new ArrayList<Audience>(); //听众列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audience);

        String infoString = this.getIntent().getStringExtra("roominfo");   //获取房间信息的json格式字符串
        try {
            // The extra holds a whole response envelope. It is parsed once into DataJsonResult,
            // then its data part is turned back into text and parsed again as RoomInfo. An
            // exception from either step ends in the catch.
            DataJsonResult dataJsonResult = JSON.parseObject(infoString, DataJsonResult.class); //解析到datajsonresult 中的data中
            roomInfo = JSON.parseObject(dataJsonResult.getData().toString(),RoomInfo.class);  //从data中的json信息获取房间信息
        } catch (Exception e) {
            // finish() does not end this method, so return right after it.
            finish();   //出错则直接返回
            return;
        }
        // Set before the adapter exists, because getView inflates rows with it.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBar = (TopActionBarView) findViewById(R.id.actionBar);//获得顶部bar
        // Only the back action does anything: it closes the screen.
        actionBar.setmListener(new TopActionBarView.ActionbarViewListener() {   //设置顶部设置响应click事件
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onRightActionClicked() {

            }

            @Override
            public void onNextFinishClicked() {

            }

            @Override
            public void onFinishEditClicked() {

            }
        });
        listView = (ActionSlideExpandableListView) findViewById(R.id.listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() { // scroll listener

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                    }
                }

        );//scrolllistener

        adapter = new AudienceActivity$AudienceAdapter(this);  // 初始化myadapter
        // The expand and collapse callbacks only log the row position.
        listView.setAdapter(adapter,
                new AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener() { //创建收起 展开 listener

                    @Override
                    public void onCollapse(View view, int position) {
                        Log.e("expand", "collapse" + position);
                    }

                    @Override
                    public void onExpand(View view, int position) {
                        Log.e("expand", "expand" + position);
                    }

                }

        );

        // Runs last, after roomInfo is known and the adapter is attached, because updateAudience
        // reads roomInfo's archives id and notifies the list.
        adapter.updateAudience();
    }

}
