/*
 * Previews a local video before publishing. It plays the file at path in a VideoView with a seek
 * bar and elapsed and total times, and lets the user pick one classification tag from a two-column
 * grid loaded from the server. The right button extracts a cover frame to a temporary JPEG and
 * then opens PreviewDetailActivity with the path, the tag and an optional label. Handler message
 * 111 polls the playback position every second to move the seek bar and save position. onResume
 * resumes from that position and onPause pauses. tags, tagViews and selectedIndex share indices
 * between the grid builder and CustomClickListener.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.BitmapUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * 视频预览界面
 */
public class PreviewActivity extends BaseActivity implements OnClickListener, IConstants {

	LinearLayout back;
	Button btnRight;

	VideoView videoView;
	ImageView controlBtn;
	TextView playTime;
	SeekBar seekBar;
	TextView totalTime;
	FrameLayout videoBox;

	TextView pathText;
	LinearLayout pathView;
	LinearLayout classifyBox;

	// 视频播放文件路径
	String path;
	LabelVo labelVo;
	// 标签信息
	OldTagVo tagVo;

	// 视频总时长
	int duration = 0;
	/**
	 * Last known playback position in milliseconds. Polling, seek-bar releases and play all update
	 * it, and onResume restarts playback from it.
	 */
	int position = 0;

	/**
	 * textColors and tagBackgrounds are parallel arrays cycled by tag index modulo 4; for example,
	 * tag 5 uses selector_text_2 and selector_2.
	 */
	int[] textColors = { R.color.selector_text_1, R.color.selector_text_2, R.color.selector_text_3,
			R.color.selector_text_4 };
	int[] tagBackgrounds = { R.drawable.selector_1, R.drawable.selector_2, R.drawable.selector_3,
			R.drawable.selector_4 };
	List<OldTagVo> tags = new ArrayList<OldTagVo>();
	List<View> tagViews = new ArrayList<View>();
	/**
	 * Index into tags and tagViews of the selected tag, or -1 while none is selected.
	 */
	int selectedIndex = -1;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 111) {
				// A reading of 0 does not overwrite position, so a player reporting 0 keeps the
				// last saved position for resume.
				int currentTag = videoView.getCurrentPosition();
				if (currentTag != 0)
					position = currentTag;
				Log.d("test", "currentTag=" + position);

				seekBar.setProgress(currentTag);
				// The max is set on every poll because the duration is only known once the player
				// is prepared.
				seekBar.setMax(videoView.getDuration());

				// Reschedules itself every 1000 ms until removeMessages(111) cancels it in
				// pausePlayback, play, the player listeners or onDestroy.
				handler.sendEmptyMessageDelayed(111, 1000);

			}

		}

	};

	private OnSeekBarChangeListener seekListener = new OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// 更新播放时间
			playTime.setText(AppUtil.convertSecondsToHMmSs(progress / 1000));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks only when the user releases the thumb, and saves the spot in position so a
			// later resume continues from there.
			int progress = seekBar.getProgress();

			position = progress;

			if (videoView != null) {

				videoView.seekTo(progress);
			}

		}
	};

	/**
	 * Click handler for the tag at index; it writes the selection back into the activity's shared
	 * fields.
	 */
	class CustomClickListener implements OnClickListener {
		private int index;
		private PreviewActivity activity;

		public CustomClickListener(PreviewActivity activity, int index) {
			this.activity = activity;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The previous tag is deselected only when one exists and differs; clicking the
			// selected tag again leaves it selected.
			if (index != activity.selectedIndex && activity.selectedIndex != -1) {
				activity.tagViews.get(activity.selectedIndex).setSelected(false);
			}
			activity.tagViews.get(index).setSelected(true);

			activity.selectedIndex = index;

			activity.tagVo = activity.tags.get(activity.selectedIndex);

			// Choosing a tag enables the right button, which starts the cover extraction and the
			// move to the next screen.
			activity.btnRight.setEnabled(true);
		}

	}

	interface OnComplete {

		void onComplete();
	}

	/**
	 * Static, so the task holds no implicit activity reference; the activity is reached only
	 * through the OnComplete callback.
	 */
	static class CoverTask extends AsyncTask<Void, Void, Bitmap> {

		private OnComplete onComplete;

		private String path;

		public CoverTask(String path, OnComplete onComplete) {
			this.path = path;
			this.onComplete = onComplete;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return extractFrame();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Writes to one fixed temporary path, replacing any earlier cover; onComplete runs
			// even when extraction or writing fails, so the next screen opens either way.
			String coverPath = IConstants.externalStoragePath + "/cylenor/tmp/videoCover.jpg";
			if (result != null) {
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(coverPath);
					result.compress(CompressFormat.JPEG, 90, fos);
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			onComplete.onComplete();
		}

		private Bitmap extractFrame() {
			Bitmap ret = null;
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(path);
				// Takes the sync frame closest to time 0, that is, the first keyframe.
				Bitmap bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				if (bitmap == null) {
					return null;
				}
				ret = bitmap;
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();

				// Frames wider than 810 or taller than 610 are shrunk through
				// BitmapUtil.compBitmap; for example 1280x720 is shrunk and 640x480 is kept.
				if (width > 810 || height > 610) {
					ret = BitmapUtil.compBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("test", String.valueOf(e.getMessage()));
			} finally {
				// Releases the retriever even when setDataSource or frame extraction throws.
				// release() declares IOException on newer SDKs.
				try {
					if (retriever != null)
						retriever.release();
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
			}
			return ret;
		}

	}

	/** 暂停播放 */
	final void pausePlayback() {
		// Polling stops first, so position keeps the value from the last poll.
		handler.removeMessages(111);
		if (videoView != null) {
			videoView.pause();
			controlBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:

			// Back clears the saved work title and description before closing the screen.
			MetaSpUtil.getInstance().setWorkTitle(this, "");
			MetaSpUtil.getInstance().setWorkDesc(this, "");

			finish();
			break;

		case R.id.control_btn:
			if (videoView != null) {

				// Resumes from the player's current position and polls at once rather than after a
				// delay.
				videoView.start();
				handler.sendEmptyMessage(111);
				controlBtn.setVisibility(View.GONE);
			}
			break;

		case R.id.btn_right:

			// The dialog covers the background frame extraction; it closes, and the next activity
			// starts, in onPostExecute on the main thread.
			showProgressDialog();
			new CoverTask(path, new OnComplete() {

				@Override
				public void onComplete() {
					closeProgressDialog();

					Intent intent = new Intent(PreviewActivity.this, PreviewDetailActivity.class);

					intent.putExtra("type", "video");
					intent.putExtra("path", path);
					// tagvo is always put into the intent, while labelvo is added only when one
					// was passed in.
					intent.putExtra("tagvo", tagVo);
					if (labelVo != null) {
						intent.putExtra("labelvo", labelVo);
					}
					startActivity(intent);
				}
			}).execute();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		ButterKnife.inject(this);

		// Both extras are optional; a passed tagVo pre-selects the matching tag once the grid
		// loads.
		labelVo = (LabelVo) getIntent().getSerializableExtra("labelvo");
		tagVo = (OldTagVo) getIntent().getSerializableExtra("tagvo");

		back.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		controlBtn.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(seekListener);
		// Consumes every touch on the video and pauses when the finger lifts; the control button
		// resumes playback.
		videoView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:

					pausePlayback();
					break;

				default:
					break;
				}
				return true;
			}
		});
		path = getIntent().getStringExtra("path");

		// With no path the activity finishes; the else branch keeps the rest of the setup from
		// running.
		if (TextUtils.isEmpty(path)) {
			finish();
		} else {
			// Files not ending in .3gp or .mp4 show their path as text and hide the video box, but
			// playback is still set up below.
			if (!path.endsWith(".3gp") && !path.endsWith(".mp4")) {
				pathView.setVisibility(View.VISIBLE);
				pathText.setText(path);
				videoBox.setVisibility(View.GONE);
			}
			videoBox.post(new Runnable() {

				@Override
				public void run() {
					// 动态调整视频播放播放窗口
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(videoBox.getWidth(), videoBox.getWidth() * 3 / 4);
					lp.addRule(RelativeLayout.BELOW, R.id.video_preview_top_bar);
					videoBox.setLayoutParams(lp);
				}
			});

			if (!TextUtils.isEmpty(path)) {
				MediaController controller = new MediaController(this);
				controller.setVisibility(View.INVISIBLE);
				controller.setAnchorView(videoView);
				controller.setMediaPlayer(videoView);
				Uri uri = Uri.parse(path);
				videoView.setMediaController(controller);
				videoView.setVideoURI(uri);
				videoView.requestFocus();
				// The value read here can come before preparation; onPrepared reads the real
				// length again.
				duration = videoView.getDuration();
			}

			// 获取分类数据
			HttpApi.getClassifyTags(this, new ListJsonHttpResponseHandler<OldTagVo>(OldTagVo.class) {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
					Log.d("cylenor", "getClassifyTags onFailure" + "   status=" + statusCode + "  errorMsg" + responseString);
				}

				@Override
				public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
					Log.d("cylenor", "getClassifyTags onLogicFail" + "   status=" + statusCode + "  errorMsg" + msg);
				}

				@Override
				public void onLogicSuccess(String rawJsonResponse, List<OldTagVo> items) {
					Log.d("cylenor", "getClassifyTags success");
					tags.clear();
					tags.addAll(items);
					View divider = null;
					LinearLayout boxLayout = null;
					// Builds rows of two tags. An even index starts a row with weight sum 2, and
					// an odd index adds a vertical divider before the second cell. The last tag
					// gets a trailing divider. A row is added after each odd index or after the
					// last tag, followed by a horizontal line. With 3 tags this gives "tag0 |
					// tag1", a line, "tag2 |", a line.
					for (int i = 0; i < tags.size(); i++) {
						LinearLayout.LayoutParams params2 = null;
						if (i % 2 == 0) {
							boxLayout = new LinearLayout(PreviewActivity.this);
							boxLayout.setWeightSum(2);
						}
						if (i % 2 != 0) {
							// 分隔符
							LinearLayout.LayoutParams divderParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
							divider = new TextView(PreviewActivity.this);
							divider.setBackgroundResource(R.drawable.stroke_1dp_gray2);
							divderParams.weight = 0;
							boxLayout.addView(divider, divderParams);
						}
						// 标签
						params2 = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.height_40));

						TextView tagText = new TextView(PreviewActivity.this);

						tagText.setBackgroundResource(tagBackgrounds[i % 4]);
						ColorStateList csl3 = getResources().getColorStateList(textColors[i % 4]);
						tagText.setTextColor(csl3);

						tagText.setTextSize(16);
						tagText.setText(tags.get(i).getTagName());
						tagText.setGravity(Gravity.CENTER);
						params2.weight = 1;

						// Pre-selects the tag whose id matches the incoming tagVo and enables the
						// right button, as a click would.
						if (tagVo != null) {
							if (tagVo.getTagId() == tags.get(i).getTagId()) {
								selectedIndex = i;
								tagText.setSelected(true);
								btnRight.setEnabled(true);
							}
						}

						boxLayout.addView(tagText, params2);

						tagViews.add(tagText);

						// Each tag view gets a listener that holds its own index i.
						tagText.setOnClickListener(new CustomClickListener(PreviewActivity.this, i));

						// 最后一个元素
						if (i == tags.size() - 1) {
							LinearLayout.LayoutParams divderParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
							divider = new TextView(PreviewActivity.this);
							divider.setBackgroundResource(R.drawable.stroke_1dp_gray2);
							divderParams.weight = 0;
							boxLayout.addView(divider, divderParams);
						}

						if (i % 2 == 0 && i != tags.size() - 1) {
							continue;
						}
						classifyBox.addView(boxLayout);

						LinearLayout.LayoutParams onelineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
						divider = new TextView(PreviewActivity.this);
						divider.setBackgroundResource(R.drawable.stroke_1dp_gray2);
						classifyBox.addView(divider, onelineParams);
					}
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(111);
		handler = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen pauses playback and stops polling, keeping position for onResume.
		pausePlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate with position 0, so playback starts automatically.
		if (videoView != null)
			play(position);
	}

	/**
	 * Seeks, starts and schedules the first poll after 500 ms; the listeners are set again on
	 * every call.
	 */
	public void play(int tag) {
		controlBtn.setVisibility(View.GONE);
		videoView.seekTo(tag);
		this.position = tag;
		videoView.start();
		handler.removeMessages(111);
		handler.sendEmptyMessageDelayed(111, 500);

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				handler.removeMessages(111);
				// On completion playback restarts from 0, so the preview loops.
				play(0);

			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				handler.removeMessages(111);
				if (videoView != null && videoView.isPlaying()) {
					videoView.stopPlayback();
					videoView.destroyDrawingCache();
				}
				// Returning false leaves the error to VideoView's default handling after polling
				// and playback have been stopped.
				return false;
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				duration = mp.getDuration();
				// The prepared player gives the real length in milliseconds; for example 125000 is
				// passed as 125 seconds.
				totalTime.setText(AppUtil.convertSecondsToHMmSs(duration / 1000));
				playTime.setText("00:00");
			}
		});
	}

}
