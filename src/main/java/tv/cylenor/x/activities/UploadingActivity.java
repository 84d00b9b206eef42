/*
 * Shows the current user's upload rows from UploadDao, lets the user select rows in an edit mode
 * and cancel them, and reacts to upload events arriving on the Otto bus. Cancelling sends one
 * HttpApi.deleteWork request per selected work, each with a DeleteWorkResponseHandler that fills
 * succeededWorkIds or failedWorkIds. The reply that completes the batch runs OnListDelComplete,
 * which posts type 2 operate events and deletes DAO rows for the succeeded ids. updateStatus and
 * dealWithShowAlert change row status in uploadItems and redraw through the adapter, which holds
 * that same list. The bus is registered in onCreate and unregistered in onDestroy.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.Upload.UploadAdapter;
import tv.cylenor.x.Upload.UploadOperateEvent;
import tv.cylenor.x.Upload.UploadService;
import tv.cylenor.x.Upload.UploadStatusEvent;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.dao.UploadDao;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.events.ShowAlertEvent;
import tv.cylenor.x.events.UpdateAdapterEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * 正在上传的页面
 */
public class UploadingActivity extends BaseActivity implements OnClickListener, IConstants {
    @InjectView(R.id.top_action_bar) RelativeLayout topActionBar;
    @InjectView(R.id.back) LinearLayout back;
    @InjectView(R.id.left) LinearLayout left;
    @InjectView(R.id.rightBtn) Button rightBtn;
    @InjectView(R.id.leftBtn) Button leftBtn;
    @InjectView(R.id.mListview) ListView mListview;
    @InjectView(R.id.bottomBox) LinearLayout bottomBox;
    @InjectView(R.id.delete) Button delete;
    @InjectView(R.id.cancel) Button cancel;

    boolean allSelected; // allSelected为true是全选状态
    boolean editMode; // editMode为true是编辑模式
    List<UploadItem> uploadItems = new ArrayList<UploadItem>();
    /**
     * Rebuilt on each cancel click; its size is the number of replies DeleteWorkResponseHandler
     * waits for, and that handler reads it together with the two lists below.
     */
    List<Integer> selectedWorkIds = new ArrayList<Integer>();
    List<Integer> succeededWorkIds = new ArrayList<Integer>();
    List<Integer> failedWorkIds = new ArrayList<Integer>();
    UploadAdapter adapter;
    /**
     * lastProgress and lastWorkId hold the previous progress event so updateStatus can skip
     * redundant redraws; both start at 0, so a first progress event for work id 0 with value 0
     * does not redraw.
     */
    private float lastProgress = 0;
    private int lastWorkId;
    MetaSpUtil metaSpUtil = MetaSpUtil.getInstance();
    Bus bus;

    /**
     * 处理当前网络为非wifi状态提示的dialog
     */
    @Subscribe
    public void dealWithShowAlert(final ShowAlertEvent event) {
        Log.e("cylenor", "dealWithShowAlert");
        // The popup is shown only while the activity still has a window; otherwise the event is
        // dropped.
        if (getWindow() != null) {
            showPopAlert(UploadingActivity.this, topActionBar, "当前网络无WIFI,继续上传会消耗流量", null, "继续上传", new PopClickListener() {
                @Override public void onClick(boolean isOk) {
                    if (isOk) {
                        // Confirming sets the upload notify preference to 0, which makes the WIFI
                        // check in onCreate false for later uploads, then posts a type 0 operate
                        // event for the work and marks its row status 0.
                        metaSpUtil.setUploadNotify(UploadingActivity.this, 0);
                        final UploadOperateEvent operateEvent = new UploadOperateEvent();
                        operateEvent.setType(0);
                        operateEvent.setWorkId(event.getWorkId());
                        bus.post(operateEvent);
                        // Every row with the matching work id is updated, not just the first.
                        for (UploadItem item : uploadItems) {
                            if (item.getWorkId() == event.getWorkId()) {
                                item.status = 0;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }, false);
        }
    }

    /**
     * 处理UpdateAdapterEvent
     */
    @Subscribe
    public void dealWithUpdateAdapter(final UpdateAdapterEvent event) {
        // Reloads all rows for the current uid from the DAO into the list the adapter already
        // holds.
        uploadItems.clear();
        uploadItems.addAll(UploadDao.getAll(MetaSpUtil.getInstance().getUid(UploadingActivity.this)));
        adapter.notifyDataSetChanged();
    };

    /**
     * 点击事件的处理
     * <p/>
     * cancel：点击事件是遍历所有已选择的，将其从正在进行中,取消掉
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: // 就是删除
                // The three lists are reset together because DeleteWorkResponseHandler compares
                // their sizes; entries left from an earlier batch would make the count reach the
                // target too early or never.
                selectedWorkIds.clear();
                succeededWorkIds.clear();
                failedWorkIds.clear();
                for (UploadItem i : uploadItems) {
                    if (i.isSelected()) {
                        selectedWorkIds.add(i.getWorkId());
                    }
                }
                // With nothing selected the loop does not run: no dialog opens, no request is sent
                // and the completion callback never fires, so the screen keeps its current mode.
                for (int i = 0; i < selectedWorkIds.size(); i++) {
                    final int workId = selectedWorkIds.get(i);

                    // One callback object is created per request, but only the one held by the
                    // handler whose reply completes the batch runs; they all behave the same
                    // because they read the shared lists.
                    OnListDelComplete c = new OnListDelComplete() {

                        @Override
                        public void onComplete() {
                            // Example: three works selected, two deleted and one failed, so the
                            // toast reports 1 failure and only the two succeeded ids are removed
                            // below.
                            if (failedWorkIds.size() != 0) {
                                AppUtil.showToast(UploadingActivity.this, failedWorkIds.size()+"个作品取消上传失败");
                            }
                            // When edit mode is on this branch leaves it, hiding the bottom box
                            // and resetting allSelected; otherwise it switches edit mode on with
                            // the same steps the edit button uses.
                            if (editMode) {
                                editMode = false;
                                rightBtn.setText("编辑");
                                left.setVisibility(View.GONE);
                                back.setVisibility(View.VISIBLE);
                                bottomBox.setVisibility(View.GONE);
                                allSelected = false;
                            } else {
                                editMode = true;
                                if (!allSelected) {
                                    rightBtn.setText("全选");
                                } else {
                                    rightBtn.setText("反选");
                                }
                                left.setVisibility(View.VISIBLE);
                                back.setVisibility(View.GONE);
                                bottomBox.setVisibility(View.VISIBLE);
                            }
                            // All selections are cleared after the batch, whatever the individual
                            // results.
                            adapter.setEditable(false);
                            for (UploadItem item : uploadItems) {
                                item.setSelected(false);
                            }
                            adapter.notifyDataSetChanged();
                            // Each succeeded id gets a type 2 operate event on the bus and its DAO
                            // row removed; failed ids keep their rows.
                            for (int i =0;i< succeededWorkIds.size();i++) {
                                final int workId = succeededWorkIds.get(i);
                                UploadOperateEvent event = new UploadOperateEvent();
                                event.setType(2);
                                event.setWorkId(workId);
                                bus.post(event);
                                UploadDao.deleteItem(MetaSpUtil.getInstance().getUid(UploadingActivity.this), workId);
                            }
                            // The list is reloaded only when something was deleted, so a batch
                            // where every request failed leaves the rows as they were.
                            if (!succeededWorkIds.isEmpty()) {
                                uploadItems.clear();
                                uploadItems.addAll(UploadDao.getAll(MetaSpUtil.getInstance().getUid(UploadingActivity.this)));
                                adapter.notifyDataSetChanged();
                            
                            }

                        }
                    };
                    // The dialog opens once for the whole batch. The handler whose response
                    // arrives last closes it and runs the completion callback once.
                    if (i==0) {
                        showProgressDialog();
                    }
                    DeleteWorkResponseHandler handler = new DeleteWorkResponseHandler(this, workId, i, c);
                    HttpApi.deleteWork(UploadingActivity.this, workId, handler);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 在oncreate里面注册事件bus.register(this); 初始化界面
     * 例如edit事件监听，cancel事件监听，返回事件监听
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploading);
        ButterKnife.inject(this);
        bus = BusProvider.getBus();
        bus.register(this);
        // Assigned before the adapter is built, so the adapter holds this exact list; every later
        // reload clears and refills it in place so the adapter keeps seeing the current rows
        // instead of a detached old list.
        uploadItems = UploadDao.getAll(MetaSpUtil.getInstance().getUid(this));
        adapter = new UploadAdapter(UploadingActivity.this, uploadItems);
        mListview.setAdapter(adapter);
        cancel.setOnClickListener(this);
        // The right button's effect depends on editMode and allSelected: outside edit mode it
        // makes rows editable and enters edit mode, labelling the button by allSelected; in edit
        // mode it toggles between selecting every row and clearing them, and the screen stays in
        // edit mode either way.
        rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) { // 编辑单个或者全部

                if (editMode) {
                    if (!allSelected) {
                        adapter.setEditable(true);
                        for (UploadItem item : uploadItems) {
                            item.setSelected(true);
                        }
                        adapter.notifyDataSetChanged();
                        // Setting editMode false right before the check below sends control to the
                        // else branch, which turns edit mode back on. Example: editMode true and
                        // allSelected false; after a tap every row is selected, allSelected is
                        // true and the button reads 反选.
                        allSelected = true;
                        editMode = false;
                        if (editMode) {
                            rightBtn.setText("编辑");
                            left.setVisibility(View.GONE);
                            back.setVisibility(View.VISIBLE);
                            bottomBox.setVisibility(View.GONE);
                            allSelected = false;
                        } else {
                            editMode = true;
                            if (!allSelected) {
                                rightBtn.setText("全选");
                            } else {
                                rightBtn.setText("反选");
                            }
                            left.setVisibility(View.VISIBLE);
                            back.setVisibility(View.GONE);
                            bottomBox.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Clears every selection; with allSelected reset to false the same else
                        // branch runs, so this second tap leaves edit mode on with the button
                        // reading 全选.
                        adapter.setEditable(false);
                        for (UploadItem item : uploadItems) {
                            item.setSelected(false);
                        }
                        adapter.notifyDataSetChanged();
                        adapter.setEditable(true);
                        allSelected = false;
                        editMode = false;
                        if (editMode) {
                            rightBtn.setText("编辑");
                            left.setVisibility(View.GONE);
                            back.setVisibility(View.VISIBLE);
                            bottomBox.setVisibility(View.GONE);
                            allSelected = false;
                        } else {
                            editMode = true;
                            if (!allSelected) {
                                rightBtn.setText("全选");
                            } else {
                                rightBtn.setText("反选");
                            }
                            left.setVisibility(View.VISIBLE);
                            back.setVisibility(View.GONE);
                            bottomBox.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Rows become editable before entering edit mode, and the redraw at the end
                    // shows the new state.
                    adapter.setEditable(true);
                    if (editMode) {
                        editMode = false;
                        rightBtn.setText("编辑");
                        left.setVisibility(View.GONE);
                        back.setVisibility(View.VISIBLE);
                        bottomBox.setVisibility(View.GONE);
                        allSelected = false;
                    } else {
                        editMode = true;
                        if (!allSelected) {
                            rightBtn.setText("全选");
                        } else {
                            rightBtn.setText("反选");
                        }
                        left.setVisibility(View.VISIBLE);
                        back.setVisibility(View.GONE);
                        bottomBox.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Toggles edit mode with the same steps as the other buttons and always ends with no row
        // selected and the adapter not editable.
        leftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) { // 完全取消编辑，反选置为假
                if (editMode) {
                    editMode = false;
                    rightBtn.setText("编辑");
                    left.setVisibility(View.GONE);
                    back.setVisibility(View.VISIBLE);
                    bottomBox.setVisibility(View.GONE);
                    allSelected = false;
                } else {
                    editMode = true;
                    if (!allSelected) {
                        rightBtn.setText("全选");
                    } else {
                        rightBtn.setText("反选");
                    }
                    left.setVisibility(View.VISIBLE);
                    back.setVisibility(View.GONE);
                    bottomBox.setVisibility(View.VISIBLE);
                }
                adapter.setEditable(false);
                for (UploadItem item : uploadItems) {
                    item.setSelected(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task to the front and
        // finishes the activities above it.
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) { // 跳转到mainActivivy
                Intent intent = new Intent(UploadingActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        mListview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Taps change selection only in edit mode; outside it they do nothing.
                if (editMode) {
                    if (uploadItems.get(pos).isSelected()) {
                        uploadItems.get(pos).setSelected(false);
                    } else {
                        uploadItems.get(pos).setSelected(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // ---------------------------------------上传显示
        if (getIntent().hasExtra("work_id")) {
            // When the upload notify and WIFI-only preferences are both 1 and no WIFI is
            // connected, the work's DAO row is set to status 1, the list is reloaded and the
            // service starts only after the user confirms; in every other case the service starts
            // at once.
            if (metaSpUtil.getUploadNotify(this) == 1 && metaSpUtil.getWifiUpload(this) == 1 && !AppUtil.isWifiConnected(this)) {
                UploadDao.updateStatus(getIntent().getIntExtra("work_id", 0), 1);
                uploadItems.clear();
                uploadItems.addAll(UploadDao.getAll(metaSpUtil.getUid(this)));
                adapter.notifyDataSetChanged();
                // The Handler is created on the main thread during onCreate, so the popup is shown
                // on that thread 600 ms later, anchored to the back view.
                new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                showPopAlert(UploadingActivity.this, back, "当前网络无WIFI,继续上传会消耗流量", null, "继续上传", new PopClickListener() {
                                    @Override public void onClick(boolean isOk) {
                                        if (isOk) {
                                            // The service receives the same work_id and type
                                            // extras this activity was started with.
                                            Intent intent = new Intent(UploadingActivity.this, UploadService.class);
                                            intent.putExtra("work_id", getIntent().getIntExtra("work_id", 0));
                                            intent.putExtra("type", getIntent().getStringExtra("type"));
                                            startService(intent);
                                        }
                                    }
                                }, false);
                            }
                        }, 600);
            } else {
                Intent intent = new Intent(UploadingActivity.this, UploadService.class);
                intent.putExtra("work_id", getIntent().getIntExtra("work_id", 0));
                intent.putExtra("type", getIntent().getStringExtra("type"));
                startService(intent);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate so the bus stops delivering events to
        // this destroyed activity.
        bus.unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity the same way as the back view; the key event is still
        // passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(UploadingActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    
    /**
     * 处理进度条的显示，整个流程是error_type->workId->progress(如果第一次到达0,要确保界面作品失败)
     */
    @Subscribe
    public void updateStatus(UploadStatusEvent event) {
        Log.i("upload", "@Subscribe updateStatus");
        int error_type = event.getType();
        int workId = event.getWorkId();
        float progress = event.getValue();


        // －－－－－－－－－更新这条work的状态－－－－－－－－－－－－－－－－－－
        /**
         * 界面的更新代表更新这条item
         * 第一个if判断代表的是work_id更新
         * 第二个if代表的是上传进行时0,1,2
         */
        int position = -1;
        // If workId is not in the list, position stays -1 and no row is updated. With
        // duplicate workIds the last match wins.
        for (int i =0 ;i <uploadItems.size();i++) {
            if(uploadItems.get(i).getWorkId()==workId){
                Log.i("upload", "@Subscribe position="+i);
                position = i;
            }
        }
        // Status events for a work that is not listed, or that arrive while nothing is listed,
        // are dropped.
        if (position >= 0) {
            // The event type selects the action: 0 posts a type 2 operate event and marks the row
            // failed with status 1, 1 marks it complete with status 3, 2 stores progress; any
            // other type changes nothing.
            switch (error_type) {
                case 0:
                    Log.e("cylenor", "上传发生错误了。。。");
                    UploadOperateEvent operateEvent = new UploadOperateEvent();
                    operateEvent.setType(2);
                    operateEvent.setWorkId(workId);
                    bus.post(operateEvent);
                    uploadItems.get(position).status = 1; // 失败转态
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    Log.i("upload", "@Subscribe COMPLETE");
                    uploadItems.get(position).status = 3; // 上传完毕的状态
                    adapter.notifyDataSetChanged();                    
                    break;
                case 2:
                    Log.i("upload", "@Subscribe PROGRESS="+progress);
                    // The value is stored on the row even when the redraw below is skipped, so the
                    // next redraw shows it.
                    uploadItems.get(position).setPersent(progress);
                    // A redraw is skipped only when the previous progress event belonged to the
                    // same work and carried the same value.
                    if (lastProgress != progress || lastWorkId != workId) {
                        adapter.notifyDataSetChanged();
                    }
                    // Updated after every progress event for a listed work, whether or not it
                    // redrew. Example: events (work 5, 0.4), (work 5, 0.4), (work 6, 0.4): the
                    // second is not redrawn, the third is because the work id changed.
                    lastProgress = progress;
                    lastWorkId = workId;
                    break;
            } // end of switch
        } // end of if
    }

    // 删除了之后刷新
    interface OnListDelComplete {
        /**
         * Called once per delete batch, from the response that arrives last.
         */
        void onComplete();
    }
}
