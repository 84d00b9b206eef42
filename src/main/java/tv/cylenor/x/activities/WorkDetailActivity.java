/*
 * Shows one work in a list whose header holds the video player, owner info, description, tags and
 * counters, and whose rows are the work's comments. onCreate either fetches the work by id through
 * updateWorkInfo or takes the one passed in the intent; both paths then run bindWorkData to fill
 * the header and start playback, and httpRequest(false) to load the first comment page. Comments
 * are typed in a bottom input bar that switches between the soft keyboard and a paged emoticon
 * panel; canComment and commentIndex, set by a CommentEvent from the bus, decide whether sending
 * posts a new comment or a reply. Playback state lives in videoView and the isVideoStarted and
 * isVideoLocked flags, which the lifecycle methods, network events and the full-screen result all
 * read. The back key, the action bar's back action and a tap on the action bar each call
 * saveViewProgress before finish().
 */
package tv.cylenor.x.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.SendAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.CommentAdapter;
import tv.cylenor.x.chatroom.adapters.EmoAdapter;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.chatroom.utils.SmileyParser;
import tv.cylenor.x.chatroom.views.KeyboardLayout;
import tv.cylenor.x.chatroom.views.visibilitylistenableview.VisibilityChangeListener;
import tv.cylenor.x.chatroom.views.visibilitylistenableview.VisibilityListenableLinearLayout;
import tv.cylenor.x.data.CommentVo;
import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.data.ReasonVo;
import tv.cylenor.x.data.SimpleUserVo;
import tv.cylenor.x.data.TagVo;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.events.CommentEvent;
import tv.cylenor.x.events.NetworkEvent;
import tv.cylenor.x.events.WxEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.share.SharePopview;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.img.BorderCircleTransform;
import tv.cylenor.x.util.img.CircleTransform;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.SurfaceVideoView;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.popview.ReportPopview;
import tv.cylenor.x.views.span.LinkTouchMovementMethod;

/**
 * 视频详情页
 */
public class WorkDetailActivity extends BaseActivity implements View.OnClickListener, IConstants  {
	
	/**
	 * Id from the intent's "id" extra; 0 means the intent carries the whole work under "workvo"
	 * instead and nothing is fetched.
	 */
	private int workId;
	CommentAdapter commentAdapter;
	/**
	 * Rows shown by commentAdapter: server pages in order, followed by any comments sent from
	 * here. List positions are offset by the header views that sit before them.
	 */
	List<CommentVo> comments = new ArrayList<CommentVo>();
	Bus bus;
	WorkVo work;
	private PopupWindow moreMenu;
	SimpleUserVo worksOwner;
	MetaSpUtil spUtil;
	SurfaceVideoView videoView;
	/**
	 * Start values for playback, read from the intent and replaced by the values the full-screen
	 * result returns in onActivityResult before the start task runs again.
	 */
	int progress, trackTime;
	/**
	 * 1-based number of the last comment page asked for; httpRequest resets it to 1 on refresh,
	 * adds one for load-more and takes that step back when the request fails.
	 */
	int page = 1;
	/**
	 * Set while a comment request is in flight; httpRequest returns at once while it is true, so a
	 * refresh and a load-more never overlap.
	 */
	boolean isLoadingComments = false;
	/**
	 * Created with the activity on the main thread, so runnables posted to it run where views may
	 * be changed.
	 */
	Handler handler = new Handler();
	/**
	 * true sends a new comment; false, set by dealWithComment, sends a reply to
	 * comments[commentIndex]. It returns to true after a successful send, or when the keyboard
	 * closes on an empty input.
	 */
	boolean canComment = true;
	KeyboardLayout keyboardLayout;
	View inputBarView;

	/**
	 * Set through onViewShow; onResume and dealWithNetworkEvent act on the video only while it is
	 * true.
	 */
	boolean isVideoStarted = false;
	/**
	 * While true, onPause leaves the video running and onResume does not resume it;
	 * onActivityResult clears it when full-screen playback returns.
	 */
	boolean isVideoLocked = false;
	/**
	 * Makes the mobile-network prompt in dealWithNetworkEvent appear at most once per activity.
	 */
	private boolean networkPopupShown=false;

	ViewHolder holder;
	TopActionBarView topActionBar;
	PullToRefreshListView pullToRefreshList;
	EditText commentEdit;
	Button sendButton;
	InputMethodManager inputMethodManager;
	VisibilityListenableLinearLayout visibilityLayout;
	View emoToggleView;
	SharePopview sharePopup;
	ReportPopview reportPopup;
	/**
	 * Index into comments of the comment being replied to, taken from the last CommentEvent.
	 */
	int commentIndex;
	boolean isBusy = false;
	private ListView listView;
	private ArrayList<View> emoViews = new ArrayList<View>();
	SmileyParser smileyParser;
	RadioGroup pageIndicator;
	ViewPager emoPager;
	/**
	 * Page shown by emoPager, kept up to date by pageChangeListener; emoticon taps use it to turn
	 * a grid position into an index into the full list.
	 */
	int currentEmoPage = 0;
	RelativeLayout emoContainer;
	RelativeLayout sendLayout;

	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncation: at density 1.5,
	 * 15 dp gives 22.5 + 0.5 = 23 px.
	 */
	private static int dpToPx(Context context, int i) {
		return (int) (context.getResources().getDisplayMetrics().density * i + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.common_activity);
		ButterKnife.inject(this);
		// Registers for the CommentEvent, NetworkEvent and WxEvent handlers below; onDestroy
		// unregisters.
		bus = BusProvider.getBus();
		bus.register(this);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		spUtil = MetaSpUtil.getInstance();
		// The work passed in, or null when the extra is absent; with a non-zero id it is replaced
		// by the fetched one.
		work = (WorkVo) getIntent().getSerializableExtra("workvo");

		workId = getIntent().getIntExtra("id", 0);

		progress = getIntent().getIntExtra("parameters_progress", 0);
		trackTime = getIntent().getIntExtra("track_time", 0);

		listView = pullToRefreshList.getRefreshableView();

		View headerView = LayoutInflater.from(this).inflate(R.layout.header_work_detail_smart, null,false);

		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissMoreMenu();
			}
		});

		// ViewHolder looks up the header's children once so bindWorkData and updateStatisticViews
		// can reach them.
		holder = new ViewHolder(headerView);

		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);

		commentAdapter = new CommentAdapter(this, comments);

		listView.setAdapter(commentAdapter);

		pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

		pullToRefreshList.showMoreLater();
		pullToRefreshList.setOnRefreshListener(new WorkDetailActivity$RefreshListener(this));

		// A non-zero id means the work is fetched first and bound in the callback. Otherwise the
		// intent must carry a WorkVo under "workvo", since httpRequest reads work.getWorkId()
		// without a null check.
		if (workId != 0) {
			updateWorkInfo(workId);
		} else{
			bindWorkData();
			httpRequest(false);
		}

		// SmileyParser is initialised before setupEmoPager, whose taps call
		// smileyParser.addSmileySpans.
		SmileyParser.init(this);
		smileyParser = SmileyParser.getInstance();
		String[] smileys = getResources().getStringArray(R.array.default_smiley_texts);
		ArrayList<String> emosLst = new ArrayList<String>();
		Collections.addAll(emosLst, smileys);
		setupEmoPager(emosLst);

		// Follows the visibility of the panel host, so the input bar keeps a fixed height while
		// the emoticon panel shows and wraps its content otherwise.
		visibilityLayout.setChangeListener(new VisibilityChangeListener() {

			@Override
			public void onInvisable() {
				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height, pinned
				// to the bottom.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				inputBarView.setLayoutParams(layoutParams);
			}

			@Override
			public void onGone() {
				onInvisable();
			}

			@Override
			public void onVisable() {
				// While the emoticon panel is showing, the input bar keeps its own height at the
				// bottom so that the layout does not jump.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, inputBarView.getHeight());
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				inputBarView.setLayoutParams(layoutParams);
			}
		});


		commentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text, whitespace included, enables send; checkAndSendComment still
				// rejects blank text with a toast.
				if (s.length() != 0) {
					sendButton.setEnabled(true);
				} else {
					sendButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// toggles between the emoticon panel and the soft keyboard
		sendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (emoContainer.getVisibility() == View.VISIBLE) {
					emoContainer.setVisibility(View.GONE);
					visibilityLayout.setVisibility(View.GONE);
					emoToggleView.setVisibility(View.VISIBLE);
					// showCommentInput focuses the input and asks for the keyboard right after the
					// panel is gone, so the two are not shown together.
					showCommentInput();
				} else {
					visibilityLayout.setVisibility(View.VISIBLE);
					emoToggleView.setVisibility(View.GONE);
					emoContainer.setVisibility(View.VISIBLE);
					hideKeyboard();
				}
			}
		});

		commentEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only acts while the emoticon panel is open: a tap then closes it and brings back
				// the keyboard.
				if (emoContainer.getVisibility() == View.VISIBLE) {
					emoContainer.setVisibility(View.GONE);
					visibilityLayout.setVisibility(View.GONE);
					emoToggleView.setVisibility(View.VISIBLE);
					showCommentInput();
				}
			}
		});

		commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes the IME send action; any other action returns false and gets the
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					checkAndSendComment();
					return true;
				}
				return false;
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAndSendComment();
			}
		});
		topActionBar.setmListener(new TopActionBarView.ActionbarViewListener() {
			@Override
			public void onRightActionClicked() {
			}

			@Override
			public void onFinishEditClicked() {
			}

			@Override
			public void onNextFinishClicked() {
			}

			@Override
			public void onBackClicked() {
				// Saves the watch record while videoView still exists, then detaches and drops the
				// view before finishing; onKeyDown runs the same steps.
				saveViewProgress();
				if (videoView != null) {
					holder.videoContainer.removeView(videoView);
					videoView = null;
				}
				finish();
			}
		});
		topActionBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the back action, this hands the current work, with any counts changed
				// here, back as the RESULT_OK result; the video view is not detached first.
				saveViewProgress();
				Intent intent = new Intent();
				intent.putExtra("workvo", work);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		reportPopup = new ReportPopview(this, topActionBar, new ReportPopview.ReportSelectListener() {
			@Override
			public void select(ReasonVo reason) {
				// A null reason means none was picked; the toast asks for one and no request is
				// sent.
				if (reason == null) {
					AppUtil.showToast(WorkDetailActivity.this, "请选择一种原因");
					return;
				}
				report(reason);
			}
		});

		sharePopup = new SharePopview(this, topActionBar, new SharePopview.OnShareListener() {
			@Override
			public void onSuccessShare(final int platform) {
				// Sina Weibo answers on a thread of its own; the record is sent from the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (work != null) {
							recordShare(work.getWorkId(), AppUtil.getSharePlatform(platform));
						}
					}
				});
			}

			@Override
			public void onFailShare(int platform) {
			}

			@Override
			public void onCancelShare(int platform) {
			}
		});

		keyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				// Every state shows the emoticon toggle and hides the panel host; only the shown
				// state also pauses playback.
				switch (state) {
					case KEYBOARD_STATE_HIDE:
						if (emoToggleView != null) {
							emoToggleView.setVisibility(View.VISIBLE);
						}
						visibilityLayout.setVisibility(View.GONE);

						// leave reply mode once the keyboard closes on an empty input
						if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
							canComment = true;
							commentEdit.setHint("评论");
						}
						break;
					case KEYBOARD_STATE_SHOW:
						if (emoToggleView != null) {
							emoToggleView.setVisibility(View.VISIBLE);
						}
						visibilityLayout.setVisibility(View.GONE);

						// Opening the keyboard pauses playback, but only with a network, a loaded
						// work and a live video view.
						if (AppUtil.hasNetWork(WorkDetailActivity.this) && work != null && videoView != null) {
							videoView.setPaused(true);
							videoView.pause();
						}
						break;
					default:
						if (emoToggleView != null) {
							emoToggleView.setVisibility(View.VISIBLE);
						}
						visibilityLayout.setVisibility(View.GONE);
				}
			}
		});

		pullToRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row closes the emoticon panel if it is open and always hides the
				// keyboard.
				if (emoContainer != null && emoContainer.getVisibility() == View.VISIBLE) {
					emoContainer.setVisibility(View.GONE);
					visibilityLayout.setVisibility(View.GONE);
					emoToggleView.setVisibility(View.VISIBLE);
				}
				hideKeyboard();
			}
		});
	}

	final void checkNetworkAndPlay() {
		// The popup appears only off Wi‑Fi and only when both preferences equal 1. Playback then
		// starts only when the user goes on, and the prompt is not shown again. In every other
		// case playback starts at once.
		if (!AppUtil.isWifiConnected(this) && spUtil.getWifiUpload(this) == 1 && spUtil.getNetworkNotify(this) == 1) {

			showPopAlert(this, topActionBar, null, null, null, new WorkDetailActivity$PlayOffWifiConfirmListener(this), false);

		} else {
			initVideoView();
		}
	}

	/**
	 * Fetches the work by id. On success it becomes the activity's work and then the header and
	 * first comment page load, in that order because httpRequest reads work. Any failure, logical
	 * or transport, shows a toast and ends the activity.
	 */
	final void updateWorkInfo(int workId) {
		HttpApi.getWorksInfo(this, workId, new ObjectJsonHttpResponseHandler<WorkVo>(WorkVo.class) {
			@Override
			public void onLogicSuccess(String raw, WorkVo work) {
				WorkDetailActivity.this.work = work;
				bindWorkData();
				httpRequest(false);
			}

			@Override
			public void onLogicFail(int status, String code, String raw, String msg) {
				// Logical failures share the transport-failure path, so both close the activity.
				onFailure(status, null, null, raw);
			}

			@Override
			public void onFailure(int status, Header[] headers, Throwable throwable, String raw) {
				AppUtil.showToast(WorkDetailActivity.this, "加载小视频信息失败");
				finish();
			}
		});
	}

	/**
	 * Reports a completed share to the server and, once it succeeds, adds one to the local share
	 * count and its text. Failures are ignored, so the count only moves on confirmed records.
	 */
	private void recordShare(int workId, String platform) {
		HttpApi.saveShareRecord(this, workId, platform, new NodataJsonHttpResponseHandler() {
			@Override
			public void onLogicSuccess(String raw) {
				Log.d("appdebug", "保存分享记录成功");
				int shareNum = work.getShareNum() + 1;
				work.setShareNum(shareNum);
				holder.shareNumText.setText(shareNum + "");

			}

			@Override
			public void onLogicFail(int status, String code, String raw, String msg) {
			}

			@Override
			public void onFailure(int status, Header[] headers, Throwable throwable, String raw) {
			}
		});
	}

	/**
	 * Posts a top-level comment; the two zeros sit where replyComment passes the parent comment id
	 * and its author's uid. On success reply mode is cleared, the new comment is appended, the
	 * count goes up by one and the input is emptied.
	 */
	private void sendComment(String content) {
		HttpApi.commentWork(this, work.getWorkId(), content, 0, 0, new ObjectJsonHttpResponseHandler<CommentVo>(CommentVo.class) {
			@Override
			public void onLogicSuccess(String raw, CommentVo vo) {
				canComment = true;
				hideKeyboard();
				comments.add(vo);
				commentAdapter.notifyDataSetChanged();
				work.setCommentNum(work.getCommentNum() + 1);
				holder.commentNumText.setText(work.getCommentNum() + "");
				commentEdit.setText("");
				commentEdit.setHint("评论");
				// After 100 ms, once the added row can be laid out, the list is scrolled to
				// position comments.size() to bring the end of the list into view.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.requestLayout();
						if (comments.size() > 0) {
							listView.setSelection(comments.size());
						}
					}
				}, 100);
			}

			@Override
			public void onLogicFail(int status, String code, String raw, String msg) {
				AppUtil.showToast(WorkDetailActivity.this, msg);
			}

			@Override
			public void onFailure(int status, Header[] headers, Throwable throwable, String raw) {
				AppUtil.showToast(WorkDetailActivity.this, "评论失败");
			}
		});
	}

	/**
	 * Sends a report for this work with the chosen reason and the stored user id; success and
	 * failure each end in a toast only.
	 */
	private void report(ReasonVo reason) {
		HttpApi.report(this, MetaSpUtil.getInstance().getUid(this), 6, work.getWorkId(), reason.getReasonId(),
				new NodataJsonHttpResponseHandler() {
					@Override
					public void onLogicSuccess(String raw) {
						AppUtil.showToast(WorkDetailActivity.this, "举报成功!");
					}

					@Override
					public void onLogicFail(int status, String code, String raw, String msg) {
						AppUtil.showToast(WorkDetailActivity.this, "举报失败");
					}

					@Override
					public void onFailure(int status, Header[] headers, Throwable throwable, String raw) {
						AppUtil.showToast(WorkDetailActivity.this, "举报失败");
					}
				});
	}

	private void hideKeyboard() {
		Log.d("", "hideKeyboard");
		// Hides the soft keyboard for the window that holds commentEdit.
		inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
	}

	/**
	 * Replies to comments[commentIndex], sending its comment id and author uid as the parent, so
	 * commentIndex must still point at that comment when this runs. The reply is appended at the
	 * end of the list rather than under its parent, and unlike sendComment the list is not
	 * scrolled.
	 */
	private void replyComment(String content) {
		CommentVo vo = comments.get(commentIndex);
		HttpApi.commentWork(this, work.getWorkId(), content, vo.getCommentId(), vo.getUid(), new ObjectJsonHttpResponseHandler<CommentVo>(CommentVo.class) {
			@Override
			public void onLogicSuccess(String raw, CommentVo reply) {
				canComment = true;
				hideKeyboard();
				comments.add(reply);
				commentAdapter.notifyDataSetChanged();
				work.setCommentNum(work.getCommentNum() + 1);
				holder.commentNumText.setText(work.getCommentNum() + "");
				commentEdit.setText("");
				commentEdit.setHint("评论");
			}

			@Override
			public void onLogicFail(int status, String code, String raw, String msg) {
				AppUtil.showToast(WorkDetailActivity.this, msg);
			}

			@Override
			public void onFailure(int status, Header[] headers, Throwable throwable, String raw) {
				AppUtil.showToast(WorkDetailActivity.this, "评论失败");
			}
		});
	}

	/**
	 * Builds one grid page per 24 emoticons, wires each grid's taps to edit commentEdit, then adds
	 * one indicator dot per page. The list must not be empty, since the dot for currentEmoPage is
	 * looked up after the loop.
	 */
	private void setupEmoPager(final List<String> emos) {
		emoViews.clear();
		int size = emos.size();
		// Ceiling division: 50 emoticons give 2 full pages plus one of 2, so count is 3; 48 give
		// exactly 2.
		int count = 0;
		// 24 emoticons per page
		if (size % 24 == 0) {
			count = size / 24;
		} else {
			count = size / 24 + 1;
		}
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(WorkDetailActivity.this).inflate(R.layout.gridview_emos, null);
			GridView gridView = (GridView) view.findViewById(R.id.emos_gridview);
			// The last page takes whatever remains, so it may hold fewer than 24.
			if (i == count - 1) {
				List<String> emoList = emos.subList(i * 24, emos.size());
				EmoAdapter adapter = new EmoAdapter(WorkDetailActivity.this, emoList, i);
				gridView.setAdapter(adapter);
			} else {
				EmoAdapter adapter = new EmoAdapter(WorkDetailActivity.this, emos.subList(i * 24, (i + 1) * 24), i);
				gridView.setAdapter(adapter);
			}

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Grid position 0 deletes; every other position inserts an emoticon.
					if (position == 0) {
						int selection = commentEdit.getSelectionStart();
						int textLength = commentEdit.getText().toString().length();
						int start = 0, end = 0;
						// With the cursor at the end, a whole trailing emoticon text starting at
						// the last "[/" is removed at once. Otherwise, a normal delete key press
						// is simulated instead.
						if (selection == textLength) {
							int index = commentEdit.getText().toString().lastIndexOf("[/");
							// The tail from the last "[/" must equal a whole emoticon text; a
							// partial or plain-text "[/" falls back to a single delete key press.
							if (index != -1 && emos.contains(commentEdit.getText().toString().substring(index))) {
								start = index;
								end = selection;
								commentEdit.getText().delete(start, end);
							} else {
								commentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
								commentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
							}
						} else {
							// Cursor inside the text: when the two characters before it start with
							// "/", both are removed, otherwise just one. A cursor at 1 or 2 always
							// removes a single character and a cursor at 0 removes nothing.
							if (selection > 2) {
								String result = commentEdit.getText().toString().substring(selection - 2, selection);
								if (result.indexOf("/") == 0) {
									commentEdit.getEditableText().delete(selection - 2, selection);
								} else {
									commentEdit.getEditableText().delete(selection - 1, selection);
								}
							} else if (selection > 0) {
								commentEdit.getEditableText().delete(selection - 1, selection);
							}
						}

					} else {
						EditText editText = commentEdit;
						if (editText != null) {
							// Position p on the current page maps to index currentEmoPage * 24 + p
							// - 1, since position 0 is delete: page 1, position 3 gives 26. The
							// text is inserted with smiley spans at the cursor.
							String emoText = emos.get(currentEmoPage * 24 + (position - 1));
							CharSequence text = smileyParser.addSmileySpans(emoText);
							int start = editText.getSelectionStart();
							editText.getText().insert(start, text);
						}
					}
				}
			});

			emoViews.add(view);
		}
		emoPager.setAdapter(new MyPageAdapter(emoViews));

		emoPager.setOnPageChangeListener(pageChangeListener);

		// Each dot is 15 × 10 dp.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(this, 15), dpToPx(this, 10));
		for (int i = 0; i < emoViews.size(); i++) {
			RadioButton rb = new RadioButton(this);
			// Each dot gets a distinct id derived from its page index so pageIndicator.check can
			// select it.
			rb.setId(i + 0x1234);
			rb.setButtonDrawable(getResources().getDrawable(R.drawable.btn_pager_dot_selector));
			pageIndicator.addView(rb, params);
		}
		// Marks the dot for the current page, which is 0 on first build.
		pageIndicator.check(pageIndicator.getChildAt(currentEmoPage).getId());
	}

	/**
	 * Replaces any existing player with a new SurfaceVideoView that fills videoContainer, so the
	 * container holds at most one player; it shows its loading state before the start task runs.
	 */
	final void initVideoView() {
		if (videoView != null) {
			holder.videoContainer.removeView(videoView);
			videoView = null;
		}

		videoView = new SurfaceVideoView(this);
		videoView.setFullClickListener(new WorkDetailActivity$FullScreenClickListener(this));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		holder.videoContainer.addView(videoView, params);
		videoView.showLoading();
		// Plays the work's file from the stored progress; onViewShow then marks the video as
		// started, which gates resuming in onResume and the handling of network events.
		new WorkDetailActivity$StartPlayTask(this).execute();

		videoView.setVideoTouchListener(new WorkDetailActivity$DismissInputTouchListener(this));
	}

	final void onViewShow(boolean shown) {
		isVideoStarted = shown;
	}

	final void hideSoftInput() {
		hideKeyboard();
	}

	/**
	 * true closes the emoticon panel and shows its toggle; false opens the panel. Unlike the
	 * sendLayout listener, the keyboard is left as it is.
	 */
	final void toggleEmotionLayout(boolean hide) {
		if (hide) {
			emoContainer.setVisibility(View.GONE);
			visibilityLayout.setVisibility(View.GONE);
			emoToggleView.setVisibility(View.VISIBLE);
		} else {
			visibilityLayout.setVisibility(View.VISIBLE);
			emoToggleView.setVisibility(View.GONE);
			emoContainer.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	final void bindWorkData() {
		holder.videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = holder.videoContainer.getWidth();
				ViewGroup.LayoutParams videoContainerParams = holder.videoContainer.getLayoutParams();

				// The container is kept at 16:9. Width 1080 gives height 607. This listener runs
				// on every layout pass, so the height follows width changes; an unchanged height
				// is left alone, or setting it would ask for another pass without end.
				if (videoContainerParams.height == (int) (width * 9.0f / 16)) {
					return;
				}
				videoContainerParams.height = (int) (width * 9.0f / 16);
				holder.videoContainer.setLayoutParams(videoContainerParams);
				holder.playView.setLayoutParams(videoContainerParams);
			}
		});
		if (work != null) {
			worksOwner = work.getWorksOwner();

			// Own works hide follow and more; for another owner who is already followed, the
			// follow button is hidden again below.
			if (MetaSpUtil.getInstance().isMe(worksOwner.getUserId())) {
				holder.followButton.setVisibility(View.GONE);
				holder.moreButton.setVisibility(View.GONE);
			} else {
				holder.followButton.setVisibility(View.VISIBLE);
				holder.moreButton.setVisibility(View.VISIBLE);
			}

			// isFollow 0 means not yet followed: the button gets its not-followed look and a click
			// handler.
			if (worksOwner.getIsFollow() == 0) {
				holder.followButton.setBackgroundResource(R.drawable.btn_follow_border_back);
				holder.followIcon.setImageResource(R.drawable.ic_follow_to_10);
				holder.followText.setText("关注");
				holder.followText.setTextColor(getResources().getColor(R.color.theme_orange));
				holder.followButton.setOnClickListener(new WorkDetailActivity$FollowClickListener(this, holder));
			} else {
				holder.followButton.setVisibility(View.GONE);
			}

			if (!AppUtil.isBlank(worksOwner.getAvatar())) {
				Picasso.with(this).load(worksOwner.getAvatar()).transform(new BorderCircleTransform(this)).into(holder.avatarImage);
			}

			if (work.getIsDigg() == 1) {
				holder.diggButton.setSelected(true);
			} else {
				holder.diggButton.setSelected(false);
			}

			if (work.getIsCollections() == 1) {
				holder.collectButton.setSelected(true);
			} else {
				holder.collectButton.setSelected(false);
			}

			holder.anchorBadge.setVisibility(worksOwner.getIsAnchor() != 0 ? View.VISIBLE : View.GONE);

			holder.avatarImage.setOnClickListener(new WorkDetailActivity$OwnerAvatarClickListener(this));
			holder.nicknameText.setText(worksOwner.getNickname());
			// Upload time is in seconds; multiplying by 1000L keeps the product in long
			// arithmetic, since a count near 1.5 billion seconds times 1000 would overflow an int.
			holder.uploadTimeText.setText(AppUtil.generateStringByTime(work.getUploadTime() * 1000L));
			holder.viewNumText.setText(work.getViewNum() + "次播放");
			if (!AppUtil.isBlank(work.getCover())) {
				Picasso.with(this).load(work.getCover()).into(holder.coverImage);
			}
			holder.titleText.setText(work.getTitle());
			holder.contentText.setMovementMethod(new LinkTouchMovementMethod());
			holder.contentText.setHighlightColor(Color.BLUE);

			List<LabelVo> labels = work.getLabels();

			// One space is appended after trimming so content.charAt(index + length) stays in
			// range even when a label ends the text.
			String content = work.getContent().trim() + " ";
			SpannableString spanString = new SpannableString(content);

			// makes every "#label#" in the content clickable
			if (labels != null) {
				for (int i = 0; i < labels.size(); i++) {
					final LabelVo label = labels.get(i);
					String text = label.getLabelName();
					// Only the first occurrence of each label name is checked, and it becomes a
					// link only when wrapped in '#'. In "go #fun# now ", label "fun" is at 4 and
					// characters 3 and 7 are '#', so the span covers 3 to 8 with both hashes.
					int index = content.indexOf(text);
					if (index != -1) {
						int length = text.length();
						boolean previous = index > 0 && TextUtils.equals(String.valueOf(content.charAt(index - 1)), "#");
						boolean follow = TextUtils.equals(String.valueOf(content.charAt(index + length)), "#");
						if (previous && follow) {
							WorkDetailActivity$LabelSpan span = new WorkDetailActivity$LabelSpan(this, label);
							spanString.setSpan(span, index - 1, index + length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}

			holder.contentText.setText(spanString);

			List<TagVo> tags = work.getTags();
			if (tags != null) {
				// Old tag views are removed first so rebinding does not duplicate them; the first
				// tag has no left margin and each later one 15 px.
				holder.tagsLayout.removeAllViews();
				for (int i = 0; i < tags.size(); i++) {
					final TagVo tag = tags.get(i);
					TextView view = new TextView(this);
					view.setText(tag.getTagName());
					view.setTextSize(12);
					view.setTextColor(getResources().getColor(R.color.text_tag));
					LinearLayout.LayoutParams params;
					if (i == 0) {
						params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = 0;
					} else {
						params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.leftMargin = 15;
					}
					view.setLayoutParams(params);
					holder.tagsLayout.addView(view);

					view.setOnClickListener(new WorkDetailActivity$TagClickListener(this, tag));
				}
			}

			List<SimpleUserVo> diggUsers = work.getNewDiggUsers();
			if (diggUsers != null) {
				// Only the first six digg users get an avatar, each sized from thumb_avatar_width
				// with a 20 px right margin.
				holder.diggAvatarsLayout.removeAllViews();
				for (int i = 0; i < diggUsers.size(); i++) {
					if (i < 6) {
						final SimpleUserVo user = diggUsers.get(i);
						ImageView view = new ImageView(this);
						Picasso.with(this).load(user.getAvatar()).transform(new CircleTransform()).into(view);
						int dpWidth = getResources().getDimensionPixelSize(R.dimen.thumb_avatar_width);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpWidth, dpWidth);
						params.rightMargin = 20;
						view.setLayoutParams(params);
						holder.diggAvatarsLayout.addView(view);

						view.setOnClickListener(new WorkDetailActivity$DiggUserClickListener(this, user));
					}
				}
			}
			int commentNum = work.getCommentNum();
			int diggNum = work.getDiggNum();
			int collectionsNum = work.getCollectionsNum();
			int shareNum = work.getShareNum();

			holder.diggNumText.setText(diggNum+"");
			holder.collectionsNumText.setText(collectionsNum+"");
			holder.commentNumText.setText(commentNum+"");
			holder.shareNumText.setText(shareNum+"");

			// With no diggs the digg users row is disabled and shows the empty text; otherwise it
			// shows the count.
			if (diggNum == 0) {
				holder.diggCountText.setText("还没人赞过");
				holder.diggUsersLayout.setEnabled(false);
			} else {
				holder.diggCountText.setText(diggNum + " 人已赞");
				holder.diggUsersLayout.setEnabled(true);
			}

			holder.diggUsersLayout.setOnClickListener(new WorkDetailActivity$PraisePeopleClickListener(this));

			// The digg listener receives the digg count as it was at bind time.
			holder.diggButton.setOnClickListener(new WorkDetailActivity$DiggClickListener(this, holder, work.getDiggNum()));
			holder.collectButton.setOnClickListener(new WorkDetailActivity$CollectClickListener(this, holder));
			holder.commentButton.setOnClickListener(new WorkDetailActivity$CommentClickListener(this));
			holder.shareButton.setOnClickListener(new WorkDetailActivity$ShareClickListener(this));

			holder.moreButton.setOnClickListener(this);
			holder.contentText.setSingleLine(false);
			holder.playView.setOnClickListener(new WorkDetailActivity$PlayClickListener(this));
			holder.coverImage.setOnClickListener(new WorkDetailActivity$PlayClickListener(this));

			// plays right away unless mobile data needs the user's confirmation first
			if (AppUtil.isWifiConnected(this) || spUtil.getNetworkNotify(this) != 1 || spUtil.getWifiUpload(this) != 1) {
				checkNetworkAndPlay();
			}
		}
	}

	/**
	 * Redraws the digg avatars and the four counters from work, repeating the tail of bindWorkData
	 * without rewiring any button; work must be non-null.
	 */
	final void updateStatisticViews() {
		List<SimpleUserVo> diggUsers = work.getNewDiggUsers();
		if (diggUsers != null) {
			holder.diggAvatarsLayout.removeAllViews();
			for (int i = 0; i < diggUsers.size(); i++) {
				if (i < 6) {
					final SimpleUserVo user = diggUsers.get(i);
					ImageView view = new ImageView(this);
					Picasso.with(this).load(user.getAvatar()).transform(new CircleTransform()).into(view);
					int dpWidth = getResources().getDimensionPixelSize(R.dimen.thumb_avatar_width);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpWidth, dpWidth);
					params.rightMargin = 20;
					view.setLayoutParams(params);
					holder.diggAvatarsLayout.addView(view);

					view.setOnClickListener(new WorkDetailActivity$DiggUserClickListener(WorkDetailActivity.this, user));
				}
			}
		}
		int commentNum = work.getCommentNum();
		int diggNum = work.getDiggNum();
		int collectionsNum = work.getCollectionsNum();
		int shareNum = work.getShareNum();

		holder.diggNumText.setText(diggNum+"");
		holder.collectionsNumText.setText(collectionsNum+"");
		holder.commentNumText.setText(commentNum+"");
		holder.shareNumText.setText(shareNum+"");

		if (diggNum == 0) {
			holder.diggCountText.setText("还没人赞过");
			holder.diggUsersLayout.setEnabled(false);
		} else {
			holder.diggCountText.setText(diggNum + " 人已赞");
			holder.diggUsersLayout.setEnabled(true);
		}
	}

	/**
	 * Rejects blank input with a toast, then sends only once the user is logged in; canComment
	 * picks a new comment or a reply. content is captured before the login check, so the text sent
	 * is what was typed when send was pressed.
	 */
	private void checkAndSendComment() {
		final String content = commentEdit.getText().toString();
		if (AppUtil.isBlank(content)) {
			AppUtil.showToast(this, "评论内容为空");
		} else {
			IntentUtil.checkToGoToLogin(this, new IntentUtil.OnLoginedCallback() {
				@Override
				public void onAlreadyLogin() {
					if (canComment) {
						sendComment(content);
					} else {
						replyComment(content);
					}
				}
			});
		}
	}

	/**
	 * Loads one page of comments: false restarts at page 1 with an emptied list, true asks for the
	 * next page.
	 */
	public void httpRequest(boolean loadMore) {
		if (isLoadingComments) {
			return;
		}
		// A refresh empties the list and resets the pull-to-refresh footer and mode before the
		// request goes out.
		if (!loadMore) {
			page = 1;
			comments.clear();
			commentAdapter.notifyDataSetChanged();
			pullToRefreshList.hideMoreLater();
			pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			page++;
		}
		isLoadingComments = true;
		// Every outcome clears isLoadingComments and ends the refresh animation, so the guard
		// above never stays set.
		HttpApi.getWorkCommentList(this, work.getWorkId(), page, new ListJsonHttpResponseHandler<CommentVo>(CommentVo.class) {
			@Override
			public void onLogicSuccess(String raw, List<CommentVo> resultList) {
				// An empty or null page appends nothing and goes to shouldNotShow instead.
				if (resultList != null && resultList.size() > 0) {
					comments.addAll(resultList);
					commentAdapter.notifyDataSetChanged();
				} else {
					pullToRefreshList.shouldNotShow();
				}
				isLoadingComments = false;
				pullToRefreshList.onRefreshComplete();
			}

			@Override
			public void onLogicFail(int status, String code, String raw, String msg) {
				onFailure(status, null, null, raw);
			}

			@Override
			public void onFailure(int status, Header[] headers, Throwable throwable, String raw) {
				// A failed load-more takes back its page step: failing on page 3 returns page to
				// 2, so the next load-more asks for 3 again. Page 1 stays 1.
				if (page > 1) {
					page--;
				}
				isLoadingComments = false;
				pullToRefreshList.onRefreshComplete();
				pullToRefreshList.shouldNotShow();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 11 is the one used to start FullPlayActivity. Playback resumes here from the
		// track_time and progress it returns.
		if (resultCode == RESULT_OK && requestCode == 11 && videoView != null) {
			isVideoLocked = false;
			videoView.showLoading();
			trackTime = data.getIntExtra("track_time", 0);
			progress = data.getIntExtra("parameters_progress", 0);
			new WorkDetailActivity$StartPlayTask(this).execute();
		}

		// Every result is also passed on to the share popup's SSO handler when it has one.
		if (sharePopup.getmSsoHandler() != null) {
			sharePopup.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void showCommentInput() {
		commentEdit.requestFocus();
		inputMethodManager.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Sends a watch record from the video view's timings, each converted from ms to whole seconds:
	 * duration 60500, position 30000 and track time 10000 give length 60, view 20 and pos 30.
	 * Nothing is sent without a video view or when both position and track time are 0; work must
	 * be set.
	 */
	final void saveViewProgress() {
		if (videoView == null)
			return;

		final int videoDuration = videoView.getVideoDuration();
		final int curPos = videoView.getCurrentPosition();
		final int _trackTime = videoView.getTrackTime();

		Log.d("appdebug", "startTime==" + videoView.getStartTime() + "===videoDuration==" + videoDuration + "==curPos==" + curPos + "==trackTime==" + _trackTime);

		if (curPos == 0 && (curPos - _trackTime == 0)) {
			// 直接退出不保存
			return;
		} else {
			String startTime = videoView.getStartTime();
			int videoId = work.getWorkId();
			int length = videoDuration / 1000;
			int view = (curPos - _trackTime) / 1000;
			int pos = curPos / 1000;

			HttpApi.saveViewRecord(getApplicationContext(), startTime, videoId, length, view, pos, new NodataJsonHttpResponseHandler() {
				@Override
				public void onLogicSuccess(String raw) {
					Log.d("appdebug", "保存观看记录成功");
				}

				@Override
				public void onLogicFail(int status, String code, String raw, String msg) {
				}

				@Override
				public void onFailure(int status, Header[] headers, Throwable throwable, String raw) {
				}
			});
		}
	}

	// 评论事件
	@Subscribe
	public void dealWithComment(final CommentEvent event) {
		// Switches the input to reply mode for the comment at the event's index, shows a hint with
		// its nickname and opens the keyboard. After 500 ms the list scrolls to that row, offset
		// by the header count: index 2 with one header is position 3.
		commentIndex = event.getIndex();
		canComment = false;
		String hint = "回复" + "  " + comments.get(commentIndex).getNickname() + ":";
		commentEdit.setHint(hint);
		showCommentInput();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(event.getIndex() + listView.getHeaderViewsCount());
			}
		}, 500);
	}

	@Subscribe
	public void dealWithNetworkEvent(NetworkEvent event) {
		// Types other than 0 and -1, once the video has started: with both preferences at 1, pause
		// and show the prompt, at most once per activity. Type -1 pauses a started video; type 0
		// does nothing here.
		if (event.getType() != 0 && event.getType() != -1) {
			if (isVideoStarted) {
				if(networkPopupShown){
					return;
				}
				if (spUtil.getWifiUpload(this) == 1 && spUtil.getNetworkNotify(this) == 1) {
					networkPopupShown=true;
					videoView.pause();
					videoView.setPaused(false);
					showPopAlert(this, topActionBar, null, null, null, new PopClickListener() {
						@Override
						public void onClick(boolean isClicked) {
						}
					}, false);
				}
			}
		}
		if (event.getType() == -1 && videoView != null & isVideoStarted) {
			videoView.pause();
			videoView.setPaused(false);
		}
	}


	@Subscribe
	public void dealWithWXEvent(WxEvent wxEvent) {
		// Any WeChat response that is not a login authorization is recorded as a share of this
		// work.
		if(wxEvent!=null && !(wxEvent.getBaseResp() instanceof SendAuth.Resp)){
			if(work!=null){
				Log.d("appdebug","workdetailActivity share");
				recordShare(work.getWorkId(),"WECHAT");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_more:
				// The menu is inflated once and reused; this activity handles clicks on its four
				// entries.
				if (moreMenu == null) {
					View menu = LayoutInflater.from(this).inflate(R.layout.layout_work_more_opt, null);
					moreMenu = new PopupWindow(menu, AppUtil.dipToPx(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
					moreMenu.setOutsideTouchable(false);
					moreMenu.setFocusable(true);
					moreMenu.setBackgroundDrawable(new BitmapDrawable());
					TextView t1 = (TextView) menu.findViewById(R.id.work_more_cancel);
					TextView t2 = (TextView) menu.findViewById(R.id.work_more_comment);
					TextView t3 = (TextView) menu.findViewById(R.id.work_more_report);
					TextView t4 = (TextView) menu.findViewById(R.id.work_more_share);
					t1.setOnClickListener(this);
					t2.setOnClickListener(this);
					t3.setOnClickListener(this);
					t4.setOnClickListener(this);
				}
				if (!moreMenu.isShowing()) {
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					// Right-aligns the menu with the button and places it just below: a button at
					// x 900, 60 px wide, with a 360 px menu gives x = 900 - 360 + 60 = 600.
					moreMenu.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - moreMenu.getWidth() + v.getWidth(), location[1] + v.getHeight());
				}
				break;
			// The comment entry only closes the menu.
			case R.id.work_more_comment:
				dismissMoreMenu();
				break;
			case R.id.work_more_cancel:
				dismissMoreMenu();
				break;
			// Report and share are gated behind login; the menu closes first either way.
			case R.id.work_more_report:
				dismissMoreMenu();
				IntentUtil.checkToGoToLogin(this, new IntentUtil.OnLoginedCallback() {
					@Override
					public void onAlreadyLogin() {
						reportPopup.show();
					}
				});
				break;
			case R.id.work_more_share:
				dismissMoreMenu();
				IntentUtil.checkToGoToLogin(this, new WorkDetailActivity$ShareClickListener$LoginCallback(new WorkDetailActivity$ShareClickListener(this)));
				break;
			default:
				break;
		}
	}

	private void dismissMoreMenu() {
		if (moreMenu != null && moreMenu.isShowing()) {
			moreMenu.dismiss();
		}
	}

	/**
	 * Built with the instance, so it exists when onCreate's setupEmoPager attaches it; it keeps
	 * currentEmoPage and the dots in step with the pager.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			currentEmoPage = position;
			pageIndicator.check(pageIndicator.getChildAt(currentEmoPage).getId());
		}
	};

	/**
	 * Serves the prebuilt page views: instantiateItem adds the view for a position to the pager
	 * and returns that view as its key, which isViewFromObject matches by identity.
	 */
	private class MyPageAdapter extends PagerAdapter {
		private final List<View> views;

		MyPageAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Pages stay in views after removal, so a destroyed page can be added again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same save, detach and finish steps as the action bar's back action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveViewProgress();
			if (videoView != null) {
				holder.videoContainer.removeView(videoView);
				videoView = null;
			}
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		Log.d("workdetailactivity", "onDestroy");
		// Balances the register in onCreate so the bus stops delivering events to a destroyed
		// activity.
		bus.unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("workdetailactivity", "onPause");
		if (videoView != null) {
			// A locked video keeps playing through onPause.
			if (!isVideoLocked) {
				videoView.pause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppUtil.hasNetWork(this) && work != null) {
			if (videoView != null) {
				// Resumes only when the view asks for it, playback had started and no lock is set,
				// and only with a network and a loaded work.
				if (videoView.isShouldResume() && isVideoStarted && !isVideoLocked) {
					Log.d("workdetailactivity", "onResume");
					videoView.resume();
				}
			}
		}
	}

	/**
	 * The views of header_work_detail_smart. The follow button is also the layout whose background
	 * shows the follow state.
	 */
	static class ViewHolder {
		/**
		 * Holds the SurfaceVideoView; bindWorkData keeps its height at 16:9 of its width.
		 */
		RelativeLayout videoContainer;
		View playView, followButton, followLayout, moreButton, diggButton, collectButton, diggHint, collectHint,
				anchorBadge, focusView, diggUsersLayout, commentButton, shareButton;
		ImageView followIcon, avatarImage, coverImage;
		TextView followText, nicknameText, uploadTimeText, viewNumText, titleText, contentText, diggNumText,
				collectionsNumText, commentNumText, shareNumText, diggCountText;
		LinearLayout tagsLayout, diggAvatarsLayout;

		/**
		 * Looks up every header child once by its id in header_work_detail_smart.
		 */
		ViewHolder(View header) {
			videoContainer = (RelativeLayout) header.findViewById(R.id.video_container);
			playView = header.findViewById(R.id.img_cover_play);
			followButton = header.findViewById(R.id.ll_watch_btn);
			followLayout = followButton;
			followIcon = (ImageView) header.findViewById(R.id.img_ico);
			followText = (TextView) header.findViewById(R.id.ivw_btn_text);
			moreButton = header.findViewById(R.id.ib_more);
			avatarImage = (ImageView) header.findViewById(R.id.img_head);
			anchorBadge = header.findViewById(R.id.img_vip);
			nicknameText = (TextView) header.findViewById(R.id.nickname);
			uploadTimeText = (TextView) header.findViewById(R.id.createdAt);
			viewNumText = (TextView) header.findViewById(R.id.play_num);
			coverImage = (ImageView) header.findViewById(R.id.cover);
			titleText = (TextView) header.findViewById(R.id.video_title);
			contentText = (TextView) header.findViewById(R.id.description);
			focusView = header.findViewById(R.id.rl_base_content);
			tagsLayout = (LinearLayout) header.findViewById(R.id.tag_container);
			diggUsersLayout = header.findViewById(R.id.rl_praise_people);
			diggAvatarsLayout = (LinearLayout) header.findViewById(R.id.ll_praise_people_box);
			diggCountText = (TextView) header.findViewById(R.id.tv_people_num);
			diggButton = header.findViewById(R.id.ll_praise_box);
			diggNumText = (TextView) header.findViewById(R.id.tv_work_praise);
			diggHint = header.findViewById(R.id.digg_count);
			collectButton = header.findViewById(R.id.ll_collect_box);
			collectionsNumText = (TextView) header.findViewById(R.id.tv_work_collect);
			collectHint = header.findViewById(R.id.collect_num);
			commentButton = header.findViewById(R.id.comment_box);
			commentNumText = (TextView) header.findViewById(R.id.tv_work_comment);
			shareButton = header.findViewById(R.id.ll_share_box);
			shareNumText = (TextView) header.findViewById(R.id.tv_work_share);
		}
	}
}
