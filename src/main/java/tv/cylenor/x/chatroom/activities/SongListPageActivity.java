/*
 * Shows a room's song queue. The RoomInfo comes from the launching intent, and the queue for that
 * room and the current user is requested through HttpApi. A successful response fills a ListView
 * through SingListAdapter. A header above the list shows either the user's first waiting song or
 * an empty placeholder. songList is shared with the adapter, so it is cleared and refilled in
 * place and then redrawn with notifyDataSetChanged. onNewIntent repeats the load for the newly
 * passed room, and onClick routes the back, record and select-song taps.
 */
package tv.cylenor.x.chatroom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.BaseActivity;
import tv.cylenor.x.chatroom.adapters.SingListAdapter;
import tv.cylenor.x.chatroom.data.ProgramSongInfo;
import tv.cylenor.x.chatroom.data.ProgramSongQueue;
import tv.cylenor.x.chatroom.data.RoomInfo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class SongListPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound by ButterKnife.inject in onCreate, which must run after setContentView so these ids
     * can be found in the inflated layout.
     */
    @InjectView(R.id.listview)
    ListView listView;
    @InjectView(R.id.back)
    LinearLayout back;
    @InjectView(R.id.my_record)
    TextView myRecord;

    SingListAdapter adapter;
    /**
     * The same instance is handed to SingListAdapter, so the reference must not be replaced: the
     * adapter only sees changes made to this list.
     */
    List<ProgramSongInfo> songList = new ArrayList<ProgramSongInfo>();

    /**
     * Inside headerView; the response handler sets these two so that exactly one of them is
     * visible.
     */
    LinearLayout emptyLayout;
    LinearLayout playingLayout;

    private RoomInfo roomInfo;
    /**
     * Inflated once in onCreate and reused across every reload, including those started by
     * onNewIntent.
     */
    View headerView;
    private LinearLayout selectSongButton;

    TextView songNameView;
    TextView songTimeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programs_record);
        ButterKnife.inject(this);
        // Inflated without a parent; it is attached to the list only when the first successful
        // response arrives.
        headerView = LayoutInflater.from(this).inflate(R.layout.list_songs_header, null);
        selectSongButton = (LinearLayout) (headerView.findViewById(R.id.selcet_song_btn));
        selectSongButton.setOnClickListener(this);

        emptyLayout = (LinearLayout) headerView.findViewById(R.id.empty_layout);
        playingLayout = (LinearLayout) headerView.findViewById(R.id.playing_layout);
        songNameView = (TextView)headerView.findViewById(R.id.song_name);
        songTimeView = (TextView)headerView.findViewById(R.id.song_time);
        back.setOnClickListener(this);
        selectSongButton.setOnClickListener(this);
        myRecord.setOnClickListener(this);

        final int headerPosition = getIntent().getIntExtra("headPosition", 0);
        // If the extra is missing, roomInfo is null and loadSongQueue does nothing, leaving the
        // list empty.
        roomInfo = (RoomInfo) getIntent().getSerializableExtra("roomInfo");
        loadSongQueue();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final int headerPosition = intent.getIntExtra("headPosition", 0);
        roomInfo = (RoomInfo) intent.getSerializableExtra("roomInfo");
        // Emptying the shared list and notifying before the new request means the previous room's
        // songs are not shown while the new room loads.
        songList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadSongQueue();
    }

    /**
     * Requests page 1 with up to 1000 entries for the room's archives id and the current user id.
     * Nothing is sent when roomInfo is null, and on a failed request the list and header keep
     * whatever they last showed.
     */
    private void loadSongQueue()
    {

        if(roomInfo !=null)
        {
            HttpApi.getProgramSongQueue(this, roomInfo.getArchivesId(),
                    MetaSpUtil.getInstance().getUid(this), 1, 1000, new ObjectJsonHttpResponseHandler<ProgramSongQueue>(ProgramSongQueue.class) {
                @Override
                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {

                }

                @Override
                public void onLogicSuccess(String rawJsonResponse, ProgramSongQueue object) {
                    // The list is replaced rather than appended to, so repeated loads never
                    // duplicate entries.
                    songList.clear();

                    songList.addAll(object.getList());
                    // Only the first waiting entry is shown in the header. Its time is scaled by
                    // 1000L before formatting, so for example 185 becomes 185000 as a long value.
                    if(object.getUserWaitSongList()!=null && !object.getUserWaitSongList().isEmpty())
                    {
                        ProgramSongInfo info = object.getUserWaitSongList().get(0);
                        emptyLayout.setVisibility(View.GONE);
                        playingLayout.setVisibility(View.VISIBLE);
                        songNameView.setText(info.getSongName());
                        songTimeView.setText(AppUtil.generateStringByTime(info.getSongTime()*1000L));
                    }
                    else
                    {
                        emptyLayout.setVisibility(View.VISIBLE);
                        playingLayout.setVisibility(View.GONE);
                    }

                    // attach the header only once, so it is not added twice
                    if (adapter == null) {
                        listView.removeHeaderView(headerView);
                        listView.addHeaderView(headerView);
                    }
                    // A null adapter marks the first successful response: the header has just been
                    // added, and it must be added before setAdapter, because older platform
                    // versions reject headers added after the adapter is set. Later responses only
                    // notify the existing adapter.
                    if (adapter == null) {
                        adapter = new SingListAdapter(SongListPageActivity.this, songList);
                        listView.setAdapter(adapter);
                    }else
                    {
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }
    }

    /**
     * Dispatches on the clicked view's id. The select-song case forwards the current roomInfo so
     * the next screen works on the same room.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.my_record:
                startActivity(new Intent(this,MyRecordActivity.class));
                break;
            case R.id.selcet_song_btn:

                Intent intent = new Intent(this,SelcetSongActivity.class);
                intent.putExtra("roomInfo",roomInfo);
                startActivity(intent);
                break;
        }
    }
}
