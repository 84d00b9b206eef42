/*
 * Lets the user pick one song from a room's program list and pay for it. onCreate reads the room
 * from the "roomInfo" extra, builds a confirmation popup, loads the song list and fetches the
 * user's level and wealth. Tapping a row selects it alone and fills the bottom bar. The bar's
 * button opens the popup; confirming checks the stored coin balance, posts the request, stores the
 * returned coin and points, then moves on to SongListPageActivity. The activity is the click
 * listener for the select button and both popup buttons, and onClick dispatches on the view id.
 */
package tv.cylenor.x.chatroom.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.BaseActivity;
import tv.cylenor.x.chatroom.UserLevelWealthManager;
import tv.cylenor.x.chatroom.adapters.SelectSongAdapter;
import tv.cylenor.x.chatroom.data.ProgramSongInfo;
import tv.cylenor.x.chatroom.data.RoomInfo;
import tv.cylenor.x.chatroom.data.WealthInfo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;

public class SelcetSongActivity extends BaseActivity implements View.OnClickListener {
    ListView listView;
    TopActionBarView topActionBarView;
    TextView selectSongBtn;
    TextView selectSongName;
    TextView selectSongSinger;
    TextView selectSongJifen;
    LinearLayout bottomLayout;

    /**
     * Backing list for the adapter; each entry carries its own selected flag, and the item click
     * handler keeps at most one of these true.
     */
    List<ProgramSongInfo> songs = new ArrayList<ProgramSongInfo>();
    private SelectSongAdapter songAdapter;
    /**
     * Built once by initPopupWindow and reused for every confirmation.
     */
    private PopupWindow popupWindow2;
    RoomInfo roomInfo;
    private TextView popupHint;
    /**
     * Last row chosen, together with its price; both are set on selection and read when the popup
     * opens and when it is confirmed.
     */
    ProgramSongInfo selectedSong;
    int selectedPrice;

    /**
     * Creates the adapter over songs on first use, otherwise notifies it; called after the list
     * contents or the selection flags change.
     */
    final void refreshAdapter() {
        Log.d("=======","=====");
        if (songAdapter == null) {
            songAdapter = new SelectSongAdapter(this, songs);
            listView.setAdapter(songAdapter);
        }else
            songAdapter.notifyDataSetChanged();

    }

    private void dismissPopup(){
        if(popupWindow2 != null && popupWindow2.isShowing())
            popupWindow2.dismiss();

    }

    /**
     * Inflates the popup once; later calls do nothing. The popup fills the screen and takes focus,
     * and its cancel and confirm buttons route to onClick. popupHint must be set here before the
     * select button can be handled.
     */
    public void initPopupWindow(){
        if(popupWindow2 == null){
            View popupWindowView = LayoutInflater.from(this).inflate(R.layout.pop_select_song_layout,null);
            popupWindow2 = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow2.setOutsideTouchable(false);
            popupWindow2.setFocusable(true);
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupHint = (TextView)popupWindowView.findViewById(R.id.pop_select_song_hint);
            popupWindowView.findViewById(R.id.pop_select_song_cancel).setOnClickListener(this);
            popupWindowView.findViewById(R.id.pop_select_song_ok).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.select_song_btn:
                // Fills the hint with selectedPrice, for example 30 after tapping a row priced 30,
                // then shows the popup centred over the main body.
                popupHint.setText(getString(R.string.select_song_pop_hint,selectedPrice));
                if(popupWindow2 == null || !popupWindow2.isShowing())
                    popupWindow2.showAtLocation((View) findViewById(R.id.mainbody), Gravity.CENTER, 0, 0);
                break;
            case R.id.pop_select_song_ok:
                // The popup closes before the balance check, so it is gone whatever the outcome.
                dismissPopup();
                if(selectedSong != null){
                    // Compares the locally stored coin balance with the price; a shortfall shows a
                    // top-up toast, and the break leaves the switch without sending any request.
                    if(MetaSpUtil.getInstance().getUserCoin(SelcetSongActivity.this) < selectedSong.getSongPrice()){
                        Toast.makeText(SelcetSongActivity.this,"橙币不足，请充值",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    HttpApi.addProgramSongQueue(this, MetaSpUtil.getInstance().getUid(this), selectedSong.getProgramId(), selectedSong.getSongId(), selectedSong.getSongName(),selectedSong.getUserId(),new ObjectJsonHttpResponseHandler<WealthInfo>(WealthInfo.class) {
                        @Override
                        public void onLogicSuccess(String responseString, WealthInfo wealthInfo) {
                            // Only a non-null result updates the stored coin and points, opens the
                            // song list page with the same room, and finishes this screen; a null
                            // result leaves the user here with no message.
                            if(wealthInfo != null){
                                Log.d("chatroom===","点歌成功");
                                MetaSpUtil.getInstance().setUserCoin(SelcetSongActivity.this, wealthInfo.getCoin());
                                MetaSpUtil.getInstance().setUserIntegral(SelcetSongActivity.this, wealthInfo.getIntegral());
                                Intent intent = new Intent(SelcetSongActivity.this,SongListPageActivity.class);
                                intent.putExtra("roomInfo", roomInfo);
                                startActivity(intent);
                                SelcetSongActivity.this.finish();
                            }
                        }

                        @Override
                        public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                            // Shows the server's message when there is one, otherwise a generic
                            // failure text.
                            Toast.makeText(SelcetSongActivity.this, msg != null ? msg : "点歌失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                            Toast.makeText(SelcetSongActivity.this, "点歌失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.pop_select_song_cancel:
                dismissPopup();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_song_layout);
        ButterKnife.inject(this);
        // May be null; in that case the song list request below is skipped and the list stays
        // empty.
        roomInfo = (RoomInfo)this.getIntent().getSerializableExtra("roomInfo");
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
                SelcetSongActivity.this.finish();
            }
        });
        // Must run before the select button gets its listener, since onClick uses popupHint and
        // popupWindow2, which are built here.
        initPopupWindow();
        refreshAdapter();
        selectSongBtn.setOnClickListener(this);
        if(roomInfo != null){
            HttpApi.getProgramSongList(this, roomInfo.getArchivesId(),new ListJsonHttpResponseHandler<ProgramSongInfo>(ProgramSongInfo.class) {
                @Override
                public void onLogicSuccess(String responseString, List<ProgramSongInfo> list) {
                    Log.d("=======",responseString + "===onLogicSuccess");
                    songs.clear();
                    songs.addAll(list);
                    refreshAdapter();
                }

                @Override
                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                    Log.d("=======",rawJsonResponse + "===onLogicFail");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.d("=======",responseString + "===onFailure");
                }
            });
        }
        UserLevelWealthManager.getIntance().getUserLevelWealth(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A second tap on the selected row clears its flag and hides the bottom bar;
                // selectedSong and selectedPrice keep their last values.
                if(songs.get(i).isSelecet()){
                    bottomLayout.setVisibility(View.GONE);
                    songs.get(i).setSelecet(false);
                }else {
                    // Clears every flag first so that at most one row is selected.
                    int count =  songs.size();
                    for(int j = 0;j<count;j++){
                        songs.get(j).setSelecet(false);
                    }
                    songs.get(i).setSelecet(true);
                    bottomLayout.setVisibility(View.VISIBLE);
                    ProgramSongInfo songInfo = songs.get(i);
                    selectSongName.setText(songInfo.getSongName());
                    selectSongSinger.setText(songInfo.getSongAuthor());
                    // A "coin" price type gets the 橙币 suffix and any other type gets 积分; a coin
                    // price of 50 shows "-50橙币".
                    if("coin".equals(songInfo.getSongPriceType()))
                        selectSongJifen.setText("-"+songInfo.getSongPrice()+"橙币");
                    else
                        selectSongJifen.setText("-"+songInfo.getSongPrice()+"积分");
                    selectedPrice = songInfo.getSongPrice();
                    selectedSong = songs.get(i);
                }
                // Redraws the rows so the changed selection flags show.
                refreshAdapter();
            }
        });
    }
}
