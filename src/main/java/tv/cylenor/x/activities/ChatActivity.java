/*
 * Runs a one-to-one chat screen with the user whose id comes in the intent extras. onCreate first
 * shows the newest stored messages from MsgDao. It then polls the server through a Timer whose
 * task posts fetchNewMessages to the main-thread handler, and restarts that timer once the server
 * returns its own interval. Outgoing text goes through onSendBtn to HttpApi.sendSecretMsg, and a
 * successful send is stored in MsgDao and in the ChatDao conversation row. All message changes go
 * into the single messages list that ChatAdapter shows. An emoji pager and a popup menu with
 * profile, follow, report and blacklist actions share the screen, and onDestroy stops polling.
 */
package tv.cylenor.x.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.ChatAdapter;
import tv.cylenor.x.chatroom.activities.MyPageAdapter;
import tv.cylenor.x.chatroom.adapters.EmoAdapter;
import tv.cylenor.x.chatroom.views.KeyboardLayout;
import tv.cylenor.x.chatroom.views.visibilitylistenableview.VisibilityListenableLinearLayout;
import tv.cylenor.x.dao.ChatDao;
import tv.cylenor.x.dao.MsgDao;
import tv.cylenor.x.data.ChatVo;
import tv.cylenor.x.data.IntervalVo;
import tv.cylenor.x.data.RelationVo;
import tv.cylenor.x.data.SecretCallbackVo;
import tv.cylenor.x.data.SocialPushIMVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;

public class ChatActivity extends BaseActivity implements View.OnClickListener, IConstants {

    /**
     * This field and the other package-private view fields through keyboardLayout are assigned by
     * ChatActivity$$ViewInjector.inject. They must therefore stay non-private and keep these
     * names.
     */
    ListView messageList;

    /**
     * Inflated in onCreate and added as the list header. It holds loadMoreView, which pages in
     * older local history.
     */
    private RelativeLayout headerView;

    TopActionBarView topActionBar;

    EditText chatInput;

    RelativeLayout faceIconView;

    Button sendButton;

    VisibilityListenableLinearLayout emoLayout;

    ViewPager emoPager;

    RadioGroup pageIndicatorGroup;

    KeyboardLayout keyboardLayout;

    /**
     * Hidden as soon as a local query returns fewer than 20 messages. That hides the end of paging
     * for the rest of the screen's life.
     */
    TextView loadMoreView;

    InputMethodManager inputMethodManager;

    /**
     * Stays 0 when the extras are missing, and onCreate treats 0 as having no chat target.
     */
    int chatUserId;

    String chatUserName;

    String chatUserAvatar;

    /**
     * The same list object is given to ChatAdapter. Because of that, it is changed in place and
     * never reassigned, and each change is followed by notifyDataSetChanged. Older pages go in
     * front and new messages are appended.
     */
    List<ChatVo> messages = new ArrayList<ChatVo>();

    private MetaSpUtil metaSp = MetaSpUtil.getInstance();

    int myUid;

    ChatAdapter chatAdapter;

    /**
     * Created on the main thread when the activity is constructed. MsgReceiveTask posts through it
     * so that fetchNewMessages runs on the UI thread.
     */
    Handler handler = new Handler();

    String myAvatar;

    /**
     * Read once in onCreate from MsgDao before the first fetch. fetchNewMessages keeps only server
     * messages whose sendTime is greater than this value.
     */
    int maxSendTime;

    /**
     * Starts false on every launch. The relation lookup sets it, then the follow and unfollow
     * callbacks.
     */
    boolean isFollowing;

    /**
     * Tells onSendBtn whether ChatDao already has a conversation row. The first successful send
     * creates the row and sets this flag to true.
     */
    boolean chatExists;

    /**
     * Replaced when the server interval arrives and set to null in onDestroy. The interval
     * callback checks for null before restarting the timer.
     */
    Timer msgTimer;

    /**
     * Defaults to true and is set back to true when the relation lookup fails. Its value is copied
     * into a newly created conversation row.
     */
    boolean isFriend = true;

    /**
     * Polling period in milliseconds. It is 2000 until the server interval replaces it.
     */
    int pollInterval = 2000;

    boolean isLoading = false;

    private ArrayList<View> emoPages = new ArrayList<View>();

    /**
     * Index of the emoji page now showing. Grid clicks add selectedPage * 24 to the clicked
     * position to find the entry in the full list.
     */
    int selectedPage = 0;
    /**
     * Keeps the page indicator radio group in step with swipes in the emoji pager.
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {
            selectedPage = page;
            // indicator buttons carry the ids 4660 + page index
            pageIndicatorGroup.check(4660 + page);
        }
    };
    /**
     * Full-screen menu with profile, follow, report, blacklist and close buttons. Every button is
     * routed to onClick.
     */
    PopupWindow actionPopup;
    /**
     * Its label shows the action a tap will take next. The relation lookup and the follow and
     * unfollow callbacks update it.
     */
    Button followButton;

    /**
     * Rounds to the nearest pixel. For example, at density 1.5, 15 dp gives 22.5 + 0.5 = 23.0,
     * which becomes 23 px; at density 2.0 it gives 30.5, which is cut to 30.
     */
    private static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }

    /**
     * Changes each element in place and returns the same list, so callers can chain it straight
     * into addAll.
     */
    private List<ChatVo> applyAvatars(List<ChatVo> vos) {
        for (ChatVo e : vos) {
            applyAvatar(e);
        }
        return vos;
    }

    /**
     * Outgoing messages get the local user's avatar and incoming ones get the peer's avatar, both
     * read in onCreate.
     */
    private ChatVo applyAvatar(ChatVo vo) {
        if (vo.isOut()) {
            vo.setAvatar(myAvatar);
        } else {
            vo.setAvatar(chatUserAvatar);
        }
        return vo;
    }

    private void dismissActionPopup() {
        if (actionPopup != null && actionPopup.isShowing()) {
            actionPopup.dismiss();
        }
    }

    /**
     * Asks the server for new messages from chatUserId. Messages newer than maxSendTime are
     * appended with avatars and stored through MsgDao with false, while sent messages are stored
     * with true. The adapter is refreshed once per response. Failures are ignored, so the next
     * timer tick simply tries again. Callers use the main thread because this method changes
     * messages and the adapter.
     */
    final void fetchNewMessages() {
        Log.d("cylenor", "fetch new Chat msg ing....");
        HttpApi.getNewChatMsg(this, chatUserId,
                new ListJsonHttpResponseHandler<ChatVo>(ChatVo.class) {
                    @Override
                    public void onLogicSuccess(String rawJsonRes, List<ChatVo> dataList) {
                        Log.d("===========", "==" + rawJsonRes);
                        for (ChatVo e : dataList) {
                            if (e.getSendTime() > maxSendTime) {
                                messages.add(applyAvatar(e));
                                MsgDao.insertChatVo(ChatActivity.this, e, false);
                            }
                        }
                        chatAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse) {

                    }
                });
    }

    /**
     * Splits the descriptions into pages of 24, each a GridView with its own EmoAdapter. It then
     * builds one radio indicator per page. The page count is rounded up: 50 entries make 50 / 24 =
     * 2 with remainder 2, so there are 3 pages covering 0–23, 24–47 and 48–49. 48 entries make
     * exactly 2 pages.
     */
    private void initEmoPanel(final List<String> mEmoDescriptions) {
        emoPages.clear();
        int pageTotalCount;
        int pageSize = 24;
        if (mEmoDescriptions.size() % pageSize == 0) {
            pageTotalCount = mEmoDescriptions.size() / pageSize;
        } else {
            pageTotalCount = mEmoDescriptions.size() / pageSize + 1;
        }

        for (int i = 0; i < pageTotalCount; i++) {
            View eachLayout = LayoutInflater.from(this).inflate(
                    R.layout.face_gridview, null);
            GridView gridView = (GridView) eachLayout
                    .findViewById(R.id.gridview);

            // The last page takes whatever is left, so it can hold fewer than 24 entries.
            if (i == pageTotalCount - 1) {
                gridView.setAdapter(new EmoAdapter(this, mEmoDescriptions
                        .subList(i * pageSize, mEmoDescriptions.size()), i));
            } else {
                gridView.setAdapter(new EmoAdapter(this, mEmoDescriptions
                        .subList(i * pageSize, (i + 1) * pageSize), i));
            }
            gridView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The final description in the whole list acts as a backspace key. With 50
                    // entries, position 1 on page 2 gives 1 + 2 * 24 = 49, which is size - 1, so a
                    // DEL key event is sent to the input. The index uses selectedPage and not this
                    // grid's own page number, so it relies on the pager having reported the page
                    // being tapped.
                    if (position + selectedPage * 24 == mEmoDescriptions.size() - 1) {
                        chatInput.dispatchKeyEvent(new KeyEvent(
                                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        return;
                    }

                    int newPos = position + selectedPage * 24;
                    String newString = mEmoDescriptions.get(newPos);

                    // insert at the cursor so that text can follow the emoji
                    int selectionEnd = chatInput.getSelectionEnd();
                    // getSelectionEnd returns -1 when the field has no selection, so the value is
                    // clamped to insert at the start.
                    selectionEnd = selectionEnd >= 0 ? selectionEnd : 0;
                    chatInput.getText().insert(selectionEnd, newString);
                }

            });
            emoPages.add(eachLayout);
        }
        emoPager.setAdapter(new MyPageAdapter(emoPages));
        emoPager.setOnPageChangeListener(pageChangeListener);

        // Each indicator is 15 by 10 dp, and all of them share this one LayoutParams object.
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                dpToPx(this,15),
                dpToPx(this,10)
        );
        for (int i = 0; i < emoPages.size(); i++) {
            RadioButton button = new RadioButton(this);
            // The id is 4660 plus the page index, the same rule onPageSelected uses when it checks
            // a button.
            button.setId(4660 + i);
            button.setButtonDrawable(getResources().getDrawable(
                    R.drawable.emo_bg_radiobutton));
            pageIndicatorGroup.addView(button, para);
        }
        // Checks the indicator for the current page, which is page 0 the first time.
        pageIndicatorGroup.check(pageIndicatorGroup.getChildAt(selectedPage)
                .getId());
    }

    // loads older messages from the local database in front of the shown ones
    private void loadMoreLocalMessages() {
        // With an empty list, Integer.MAX_VALUE asks for the newest stored page. Otherwise the
        // query asks for messages older than the first one shown.
        int before = messages.size() > 0 ? messages.get(0).getSendTime() : Integer.MAX_VALUE;
        List<ChatVo> olderMsgs = MsgDao.getChatVos(chatUserId, myUid, before);
        if (olderMsgs.size() > 0) {
            // Builds the merged order in a temporary list, then copies it back into messages. This
            // puts older messages in front while the adapter keeps the same list object.
            List<ChatVo> merged = new ArrayList<ChatVo>();
            merged.addAll(applyAvatars(olderMsgs));
            merged.addAll(messages);
            messages.clear();
            messages.addAll(merged);
            merged.clear();
            chatAdapter.notifyDataSetChanged();
            // A batch of fewer than 20 is treated as the end of history. The header is hidden and
            // a toast says no more records exist. onCreate uses the same threshold.
            if (olderMsgs.size() < 20) {
                loadMoreView.setVisibility(View.GONE);
                AppUtil.showToast(this, "没有更多聊天记录了");
            }
        } else {
            loadMoreView.setVisibility(View.GONE);
            AppUtil.showToast(this, "没有更多聊天记录了");
        }
    }

    /**
     * Handles only the popup's buttons, which onCreate registers, and each case closes the popup
     * first. The popup's back button does nothing but close it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                dismissActionPopup();
                break;
            case R.id.chat_action_btn_profile:
                dismissActionPopup();
                IntentUtil.goToUserPageActivity(this,chatUserId);
                break;
            case R.id.chat_action_btn_follow:
                dismissActionPopup();

                // The branch depends on isFollowing. On success, the label and flag flip and
                // AppUtil.postCountUpdate gets +1 or -1. On failure, both stay as they were and a
                // toast is shown. Every outcome closes the progress dialog.
                if (!isFollowing) {
                    showProgressDialog("关注中...");
                    HttpApi.followOther(this, chatUserId, new NodataJsonHttpResponseHandler() {
                        @Override
                        public void onLogicSuccess(String rawJsonRes) {
                            closeProgressDialog();
                            followButton.setText("取消关注");
                            isFollowing = true;
                            AppUtil.postCountUpdate(2, 1);
                        }

                        @Override
                        public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                            closeProgressDialog();
                            AppUtil.showToast(ChatActivity.this, "关注用户失败");
                            Log.d("cylenor", "rawJsonRes:" + rawJsonResponse);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, String rawJsonResponse) {
                            closeProgressDialog();
                            AppUtil.showToast(ChatActivity.this, "关注用户失败");
                        }
                    });
                } else {
                    showProgressDialog("取消关注中...");
                    HttpApi
                            .unFollowOther(this, chatUserId, new NodataJsonHttpResponseHandler() {
                                @Override
                                public void onLogicSuccess(String rawJsonRes) {
                                    closeProgressDialog();
                                    followButton.setText("关注");
                                    isFollowing = false;
                                    AppUtil.postCountUpdate(2, -1);
                                }

                                @Override
                                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                    closeProgressDialog();
                                    AppUtil.showToast(ChatActivity.this, "取消关注失败");
                                    Log.d("cylenor", "rawJsonRes:" + rawJsonResponse);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                                      Throwable throwable, String rawJsonResponse) {
                                    closeProgressDialog();
                                    AppUtil.showToast(ChatActivity.this, "取消关注失败");
                                }
                            });
                }

                break;
            case R.id.chat_action_btn_report:
                dismissActionPopup();
                // The reporter id comes from MetaSpUtil, and the numeric arguments are passed
                // through unchanged. The outcome is only shown as a toast.
                HttpApi.report(this,
                        MetaSpUtil.getInstance().getUid(this),
                        13,
                        chatUserId,
                        0,
                        new NodataJsonHttpResponseHandler() {
                            @Override
                            public void onLogicSuccess(String rawJsonRes) {
                                AppUtil.showToast(ChatActivity.this, "举报成功");
                            }

                            @Override
                            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                AppUtil.showToast(ChatActivity.this, "举报失败，请重新操作");
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  Throwable throwable, String rawJsonResponse) {
                                AppUtil.showToast(ChatActivity.this, "举报失败，请重新操作");
                            }
                        });

                break;
            case R.id.chat_action_btn_backlist:
                dismissActionPopup();
                HttpApi
                        .addSocialBlacklist(this, chatUserId, new NodataJsonHttpResponseHandler() {
                            @Override
                            public void onLogicSuccess(String rawJsonRes) {
                                AppUtil.showToast(ChatActivity.this, "已添加到黑名单");
                            }

                            @Override
                            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                // Code "-415" shows an already-blacklisted toast. Any other logic
                                // failure is only logged.
                                if (code.equals("-415")) {
                                    AppUtil.showToast(ChatActivity.this, "你已经将他拉黑名单了");
                                }
                                Log.d("cylenor", "rawJsonRes:" + rawJsonResponse);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  Throwable throwable, String rawJsonResponse) {
                                AppUtil.showToast(ChatActivity.this, "添加到黑名单失败");
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Setup order matters here. Injection must come before any use of the view fields. The header
     * must be added before setAdapter. maxSendTime must be read before the first fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.inject(this);

        Bundle intentData = getIntent().getExtras();

        // Without extras, chatUserId stays 0 and the check below calls finish. finish only
        // schedules the close, so the rest of onCreate still runs.
        if (intentData != null) {
            chatUserId = intentData.getInt("chat_user_id", 0);
            chatUserAvatar = intentData.getString("chat_user_avatar");
            chatUserName = intentData.getString("chat_user_name");
        }
        myAvatar = metaSp.getAvatar(this);
        metaSp.getNickname(this);
        myUid = metaSp.getUid(this);
        if (chatUserId != 0) {
            chatExists = ChatDao.checkExist(chatUserId, myUid);
        } else {
            AppUtil.showToast(this, "没有有效的聊天目标");
            finish();
        }

        headerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.list_chat_pull_head, null);
        loadMoreView = (TextView) headerView.findViewById(R.id.tv_load_more);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (actionPopup == null) {
            View cView =
                    LayoutInflater.from(this).inflate(R.layout.popupwindow_action_chat_activity, null);
            // The popup is focusable and touchable outside. It gets a background drawable because
            // older Android versions only dismiss a PopupWindow on an outside touch when one is
            // set.
            actionPopup = new PopupWindow(cView, ViewGroup.LayoutParams.MATCH_PARENT,
                                       ViewGroup.LayoutParams.MATCH_PARENT, true);
            actionPopup.setOutsideTouchable(true);
            actionPopup.setFocusable(true);
            actionPopup.setBackgroundDrawable(new BitmapDrawable());
            Button viewProfile = (Button)cView.findViewById(R.id.chat_action_btn_profile);
            followButton = (Button)cView
                    .findViewById(R.id.chat_action_btn_follow);
            Button report = (Button)cView.findViewById(R.id.chat_action_btn_report);
            Button addBlackList = (Button)cView.findViewById(R.id.chat_action_btn_backlist);
            Button actionClose = (Button)cView.findViewById(R.id.actionbar_btn_back);

            viewProfile.setOnClickListener(this);
            followButton.setOnClickListener(this);
            report.setOnClickListener(this);
            addBlackList.setOnClickListener(this);
            actionClose.setOnClickListener(this);
        }

        topActionBar.setmListener(new TopActionBarView.ActionbarViewListener() {
            @Override
            public void onBackClicked() {
                AppUtil.hideKeyboard(chatInput);
                finish();
            }

            @Override
            public void onNextFinishClicked() {
            }

            @Override
            public void onFinishEditClicked() {
            }

            // A user who is not logged in is sent to LocalAuthActivity with a slide-up animation.
            // A logged-in user gets the popup at the top-left of the content view, unless it is
            // already showing.
            @Override
            public void onRightActionClicked() {
                AppUtil.hideKeyboard(chatInput);
                if (!MetaSpUtil.getInstance().getLoginStatus(ChatActivity.this)) {
                    Intent authIntent = new Intent(ChatActivity.this, LocalAuthActivity.class);
                    startActivity(authIntent);
                    overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out);
                } else {
                    if (!actionPopup.isShowing())
                        actionPopup
                                .showAtLocation((View) findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0,
                                        0);
                }
            }
        });
        topActionBar.setText(chatUserName);

        // Older ListView versions accept header views only before setAdapter, which is why the
        // header is added first.
        messageList.addHeaderView(headerView);
        chatAdapter = new ChatAdapter(this, messages);
        messageList.setAdapter(chatAdapter);
        // On success, sets isFriend, isFollowing and the follow label from the relation. On
        // failure, isFriend stays true and isFollowing keeps its false default.
        HttpApi.getIsFriend(this, chatUserId,
                new ObjectJsonHttpResponseHandler<RelationVo>(RelationVo.class) {
                    @Override
                    public void onLogicSuccess(String rawJsonResponse, RelationVo relationVo) {
                        if (relationVo.isFriend() == true) {
                            isFriend = true;
                        } else {
                            isFriend = false;
                        }
                        isFollowing = relationVo.getIsFollowed() == 1;
                        followButton.setText(isFollowing ? "取消关注" : "关注");
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                        isFriend = true;
                    }
                });

        // The resource array's order gives the page layout, and its last entry is the backspace
        // key that initEmoPanel looks for.
        String[] emojiDescription = getResources()
                .getStringArray(R.array.emo_value);
        List<String> emojiDescriptions = new ArrayList<String>();
        Collections.addAll(emojiDescriptions, emojiDescription);
        initEmoPanel(emojiDescriptions);

        // keep the face icon's selected state in step with the emoji panel
        emoLayout.setChangeListener(new VisibilityListenableLinearLayout.ChangeListener() {
            @Override
            public void visibilityChanged(int newVisibility) {
                if (newVisibility == View.GONE) {
                    faceIconView.setSelected(false);
                } else {
                    faceIconView.setSelected(true);
                }
            }
        });

        // When an edit adds more characters than it removes, the cursor moves to the end of the
        // inserted text. For example, inserting a 4-character entry at position 2 gives start 2,
        // before 0 and count 4, so the cursor lands at 6.
        chatInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (count > before) {
                    Editable etext = chatInput.getText();
                    Selection.setSelection(etext, start + count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Switches between the emoji panel and the soft keyboard so only one of them is shown. The
        // face icon's selected state follows from emoLayout's visibility listener.
        faceIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emoLayout.getVisibility() == View.VISIBLE) {
                    emoLayout.setVisibility(View.GONE);
                    inputMethodManager.showSoftInput(chatInput, 0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
                    emoLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        chatInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emoLayout.getVisibility() == View.VISIBLE) {
                    emoLayout.setVisibility(View.GONE);
                    faceIconView.setSelected(false);
                }
            }
        });

        // Sends when the action is SEND or when no key event comes with it. In every case it hides
        // the keyboard and returns false, so the default editor handling still runs.
        chatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || event == null) {
                    onSendBtn();
                }
                //hide keyboard
                AppUtil.hideKeyboard(chatInput);
                return false;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MetaSpUtil.getInstance().getLoginStatus(ChatActivity.this)) {
                    Intent authIntent = new Intent(ChatActivity.this, LocalAuthActivity.class);
                    startActivity(authIntent);
                    overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out);
                } else {
                    onSendBtn();
                }
            }
        });

        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreLocalMessages();
            }
        });

        // Newest stored send time for this pair of users. It sets the cutoff for the first fetch
        // below.
        maxSendTime = MsgDao.selectMaxSendTime(chatUserId, myUid);

        // Integer.MAX_VALUE as the bound loads the newest stored page, the same request
        // loadMoreLocalMessages makes on an empty list.
        List<ChatVo> msgs = MsgDao.getChatVos(chatUserId, myUid, Integer.MAX_VALUE);
        messages.clear();
        messages.addAll(applyAvatars(msgs));
        chatAdapter.notifyDataSetChanged();
        if(msgs.size()<20){
            loadMoreView.setVisibility(View.GONE);
        }
        fetchNewMessages();

        // The first tick runs at once and later ticks every pollInterval.
        msgTimer = new Timer();
        msgTimer.schedule(new MsgReceiveTask(), 0, pollInterval);

        HttpApi.getImTntervalTime(this, new ObjectJsonHttpResponseHandler<IntervalVo>(IntervalVo.class) {
            @Override
            public void onLogicSuccess(String rawJsonRes, IntervalVo vo) {
                // The server gives the interval in seconds; polling goes on at that pace.
                if (vo.getInterval() > 0 && msgTimer != null) {
                    pollInterval = vo.getInterval() * 1000;
                    // A cancelled Timer cannot take new tasks, so a new one is created. For
                    // example, an interval of 5 gives 5000 ms, and the first tick of the new timer
                    // comes after 5000 ms. The null check skips the restart when onDestroy has
                    // already run.
                    msgTimer.cancel();
                    msgTimer = new Timer();
                    msgTimer.schedule(new MsgReceiveTask(), pollInterval, pollInterval);
                }
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
            }
        });

        // A finger down on the list hides the emoji panel and the keyboard. Returning false lets
        // the list still scroll and handle the touch.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 隐藏所有的
                    emoLayout.setVisibility(View.GONE);
                    faceIconView.setSelected(false);
                    AppUtil.hideKeyboard(chatInput);
                }
                return false;
            }
        });

        // When the keyboard opens, the list scrolls to its end after 100 ms so the latest messages
        // stay visible. Hide events are ignored.
        keyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case KEYBOARD_STATE_HIDE:
                        break;
                    case KEYBOARD_STATE_SHOW:
                        messageList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                messageList.setSelection(messageList.getCount());
                            }
                        }, 100);
                        break;
                }
            }
        });

    }

    /**
     * Cancelling the timer stops further fetch posts. Setting it to null also stops the interval
     * callback from starting a new timer.
     */
    @Override
    protected void onDestroy() {
        if (msgTimer != null) {
            msgTimer.cancel();
            msgTimer = null;
        }
        super.onDestroy();
    }


    /**
     * Blank or whitespace-only text is ignored and left in the field. After a successful server
     * reply, a msgId of 0 or more builds the outgoing ChatVo, stores it, appends it and updates
     * the conversation row. A msgId of -1 shows a refusal toast. The input is cleared on every
     * logic success, while failures keep the text so it can be sent again.
     */
    public void onSendBtn() {
        final String msgBody = chatInput.getText().toString();
        if (msgBody.trim().equals("")) {
            return;
        } else {
            HttpApi.sendSecretMsg(
                    ChatActivity.this,
                    chatUserId,
                    msgBody,
                    new ObjectJsonHttpResponseHandler<SecretCallbackVo>(SecretCallbackVo.class) {
                        @Override
                        public void onLogicSuccess(String rawJsonRes, SecretCallbackVo vo) {
                            int msgId = vo.getMsgId();
                            if (msgId >= 0) {
                                // 插入消息队列
                                ChatVo chatVo = new ChatVo();
                                chatVo.setMsgContent(msgBody);
                                chatVo.setAvatar(myAvatar);
                                chatVo.setSendTime(vo.getSendTime());
                                chatVo.setOut(true);
                                chatVo.setFromUserId(chatUserId);
                                chatVo.setMsgId(vo.getMsgId());
                                MsgDao.insertChatVo(ChatActivity.this, chatVo, true);
                                messages.add(chatVo);
                                chatAdapter.notifyDataSetChanged();

                                // 更新消息列表
                                if (!chatExists) {
                                    SocialPushIMVo imVo = new SocialPushIMVo();
                                    imVo.setCount(0);
                                    imVo.setLastMsgBody(msgBody);
                                    // The server send time is multiplied by 1000 here and for
                                    // updateLastMsgBody below. A sendTime of 100 becomes 100000
                                    // ms.
                                    imVo.setLastCreateTime(new Date(vo.getSendTime() * 1000L));
                                    imVo.setFromNickname(chatUserName);
                                    imVo.setFromPicId(chatUserAvatar);
                                    imVo.setFromUserId(chatUserId);
                                    imVo.setTaskIdsStr("");
                                    imVo.setIsFriend(isFriend);
                                    imVo.setTaskIds(new ArrayList<Integer>());
                                    ChatDao.insertOrUpdateChatItem(
                                            myUid,
                                            imVo
                                    );
                                    chatExists = true;
                                } else {
                                    ChatDao.updateLastMsgBody(
                                            myUid,
                                            chatUserId,
                                            msgBody,
                                            vo.getSendTime() * 1000L
                                    );
                                }
                                // Posting makes the scroll run after the adapter change has been
                                // laid out. getCount includes the header, so getCount() - 1 is the
                                // last message.
                                messageList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        messageList.setSelection(messageList.getCount() - 1);
                                    }
                                });
                            } else if (msgId == -1) {
                                AppUtil.showToast(ChatActivity.this, "他拒绝陌生消息,消息发送失败");
                            }
                            chatInput.setText("");
                        }

                        @Override
                        public void onLogicFail(int statusCode, String code, String rawJsonResponse,String msg) {
                            AppUtil.showToast(ChatActivity.this, "发送失败");
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, String rawJsonResponse) {
                            AppUtil.showToast(ChatActivity.this, "发送失败,请检查你的网络");
                        }
                    }
            );

        }
    }

    /**
     * Runs on the Timer's own thread and only posts fetchNewMessages to the main-thread handler.
     * Each tick posts one more request, whether or not an earlier one has returned.
     */
    private class MsgReceiveTask extends TimerTask {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fetchNewMessages();
                }
            });
        }
    }
}
