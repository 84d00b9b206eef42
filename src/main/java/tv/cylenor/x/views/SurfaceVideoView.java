/*
 * Plays a video from a path on a SurfaceView, with a seek bar, play/pause icons, a loading spinner
 * and a bottom control bar. startPlay builds a new MediaPlayer and prepares it asynchronously, and
 * onPrepared then starts it, seeks to the saved position and shows the controls. The buffering,
 * info and error callbacks keep the spinner and the progress in step. Playback state lives in
 * shared fields that callers read back: position and duration in milliseconds, prepared, paused
 * and shouldResume, the summed seek distance in trackTime, and a formatted startTime. The surface
 * callbacks attach the player when the surface appears and release a playing player when the
 * surface goes away.
 */
package tv.cylenor.x.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.BaseActivity;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * 自定义视频播放视图
 */
public class SurfaceVideoView extends LinearLayout implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
		View.OnClickListener {

	/**
	 * Null until startPlay runs, and set back to null whenever the player is released,
	 * so each use checks for null first.
	 */
	MediaPlayer mediaPlayer;
	/** Set after onError has restarted playback once; cleared by the next startPlay call. */
	private boolean retried = false;
	/**
	 * Size passed to setFixedSize; a zero in either one means no size was set, and onPrepared then
	 * leaves the surface size alone.
	 */
	private int fixedWidth, fixedHeight;
	
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private SeekBar seekBar;
	private ProgressBar loadingBar;
	
	private ImageView fullScreenButton;
	
	private String path;		// 视频文件路径

	/** 播放开始时的本地时间 */
	private String startTime;
	
	/** 进度条拖动时间 */
	int trackTime = 0;
	/**
	 * Playback position in milliseconds: the point that startPlay stores and onPrepared seeks to,
	 * refreshed from the player on buffering updates and moved by the seek bar.
	 */
	int position;				// 当前播放位置
	/**
	 * Length in milliseconds, taken in onPrepared and used as the seek bar's max and in the
	 * buffered-progress and time-label maths.
	 */
	int duration;				// 记录视频总时长
	
	/**
	 * Changed only by pause, resume and setPaused; pausing with the bottom button leaves it as it
	 * is.
	 */
	private boolean paused = false;	// 是否暂停过
	/**
	 * startPlay sets this false and onPrepared sets it true at its end; the buttons, pause, resume
	 * and the surface tap do nothing while it is false.
	 */
	boolean prepared = false;		// 是否已准备好（可以开始播放）
	/**
	 * Cleared when the user pauses with the bottom button, and set again each time startOrPrompt
	 * starts playback.
	 */
	boolean shouldResume = true;	// 是否应继续播放
	
	ImageView centerIcon;			// 中间的播放图标，播放时隐藏
	ImageView playButton;			// 底部的播放/暂停图标
	
	TextView timeText;
	
	private VideoTouchListener videoTouchListener;
	private FullClickListener fullClickListener;
	    
    BaseActivity activity;
	LinearLayout controlBar;
	
	
	public SurfaceVideoView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }
    
    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }
    
    @TargetApi(11)
    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }
    
    final void hideLoading() {
		loadingBar.setVisibility(View.GONE);
	}
	
	/**
	 * Does nothing in the layout editor; otherwise the context must be a BaseActivity, or the cast
	 * fails. Inflating with attach set to true adds the layout as this view's child, so the
	 * findViewById calls below search it. onError runs this again after removeAllViews, which
	 * rebuilds the views and registers a new surface callback.
	 */
	private void init(Context context) {
		if (!isInEditMode()) {
			activity = (BaseActivity) context;
			
			LayoutInflater.from(context).inflate(R.layout.video_surface_view, this, true);

			surfaceView = (SurfaceView) findViewById(R.id.video_view_surfaceview);
			final RelativeLayout rl = (RelativeLayout) findViewById(R.id.ll_mediaPlayer);
			loadingBar = (ProgressBar) findViewById(R.id.progressBar1);
			playButton = (ImageView) findViewById(R.id.start_button);
			centerIcon = (ImageView) findViewById(R.id.center_start_button);
			timeText = (TextView) findViewById(R.id.time_text_view);
			fullScreenButton = (ImageView) findViewById(R.id.btn_fullscreen);
			
			seekBar = (SeekBar) findViewById(R.id.seekbar);
			controlBar = (LinearLayout) findViewById(R.id.bottom_bar);
			
			rl.setOnClickListener(this);
			playButton.setOnClickListener(this);
			fullScreenButton.setOnClickListener(this);
			centerIcon.setOnClickListener(this);
			seekBar.setOnSeekBarChangeListener(seekBarListener);
			// The outside listener sees every event and the handler returns true, so the surface
			// consumes them all; only a finger-up toggles the bar, and only after prepare.
			surfaceView.setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (videoTouchListener != null) {
						videoTouchListener.onTouch(v, event);
					}
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						int visibility = controlBar.getVisibility();
						if (prepared) {
							if (visibility == View.VISIBLE) {
								controlBar.setVisibility(View.GONE);
							} else {
								controlBar.setVisibility(View.VISIBLE);
							}
						}
						break;
					}
					return true;
				}});
			
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);
			// The holder is set up before any surface exists; the spinner stays visible until
			// onPrepared, a buffering end or a failed startPlay hides it.
			surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			
			showLoading();
		}
	}
	
	/**
	 * 非WiFi环境下且设置了需要提示时，先弹框询问用户是否使用流量播放；否则直接播放
	 */
	private void startOrPrompt(){
		
		int notify = 0;	// 用于保存是否需要提示的状态值，0为不提示，1为提示
		
		// The prompt needs all three: no WiFi, and both stored settings equal to 1. On mobile data
		// with both at 1 the popup appears; on WiFi it never does.
		MetaSpUtil msu = MetaSpUtil.getInstance();
		if(!AppUtil.isWifiConnected(activity) && msu.getWifiUpload(
				getContext()) == 1 && msu.getNetworkNotify(getContext()) == 1){
			notify = 1;
		}
		
		if(notify == 1){
			activity.showPopAlert(activity, controlBar, null, null, null, new BaseActivity.PopClickListener(){

				@Override
				public void onClick(boolean result) {
					
					// 点击了“使用流量播放”则把设置改了
					if (result) {
						// Agreeing writes 0 to the notify setting, so the check above fails from
						// then on and later starts skip the popup; cancelling leaves the player
						// and the spinner as they were.
						MetaSpUtil.getInstance().setNetworkNotify(activity, 0);
						
						mediaPlayer.start();

						playButton.setImageResource(R.drawable.player_pause_normal);
						centerIcon.setVisibility(View.GONE);
						shouldResume = true;
						
						hideLoading();
						
						// Normally duration is already set by onPrepared; the player is asked only
						// while it is still 0.
						if (duration == 0) {
							duration = mediaPlayer.getDuration();
						}
					}
				}}, false);
		} else {
			// 不需要提示，就直接播放
			mediaPlayer.start();

			playButton.setImageResource(R.drawable.player_pause_normal);
			centerIcon.setVisibility(View.GONE);
			shouldResume = true;
			
			if (duration == 0) {
				duration = mediaPlayer.getDuration();
			}

			hideLoading();
		}
	}
	
	public int getCurrentPosition() {
		return position;
	}
	
	public String getStartTime() {
		return startTime;
	}
	
	public int getTrackTime() {
		return trackTime;
	}
	
	public int getVideoDuration() {
		return duration;
	}
	
	public boolean isHasPrepared() {
		return prepared;
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	/**
	 * 是否应继续播放（用户手动暂停后为false）
	 * @return
	 */
	public boolean isShouldResume(){
		return shouldResume;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// A zero reading is ignored, so position keeps its last non-zero value, such as a resume
		// point the player has not reached yet.
		if (mediaPlayer.getCurrentPosition() != 0){
			position = mediaPlayer.getCurrentPosition();
		}
		seekBar.setProgress(position);
		// Maps the buffered percent onto the seek bar's millisecond scale: with duration 120000
		// and percent 25 the secondary progress is 30000.
		int currentProgress = duration * percent/100;
		
		seekBar.setSecondaryProgress(currentProgress);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fullscreen:
			if (fullClickListener != null) {
				fullClickListener.onFullClick();
			}
			break;
		case R.id.start_button:
			// With no network both play controls show a toast and stop; a tap before prepare does
			// nothing.
			if (!AppUtil.hasNetWork(getContext())){
				Toast.makeText(getContext(), "网络已断开，请检查网络连接设置", Toast.LENGTH_LONG).show();
				return;
			}
			if (mediaPlayer != null && prepared) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playButton.setImageResource(R.drawable.player_play_normal);
					centerIcon.setVisibility(View.VISIBLE);
					
					// Records a pause made by the user; unlike pause(), this path leaves paused
					// unchanged.
					shouldResume = false;
				} else {
					startOrPrompt();
				}
			}
			break;
		case R.id.center_start_button:
			if (!AppUtil.hasNetWork(getContext())){
				Toast.makeText(getContext(), "网络已断开，请检查网络连接设置", Toast.LENGTH_LONG).show();
				return;
			}
			if (mediaPlayer != null && prepared) {
				startOrPrompt();
			}
			break;
		// Tapping the container toggles the bar even before prepare, unlike a tap on the surface.
		case R.id.ll_mediaPlayer:
			if (controlBar.getVisibility() == View.VISIBLE) {
				controlBar.setVisibility(View.GONE);
			} else {
				controlBar.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * Kept from the constructor so that onError can run init again.
	 */
	private Context context;
	/**
	 * Only the icons are reset; the player is kept and position is left as it is.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		centerIcon.setVisibility(View.VISIBLE);
		playButton.setImageResource(R.drawable.player_play_normal);
	}

	
	/**
	 * 异常播放错误时，再开始播放一次
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Releases the player, resets the progress UI, then replays the same path once from the
		// last position and records a new start time. Returning false makes MediaPlayer also call
		// onCompletion.
		Log.e("SurfaceVideoView", "error==" + what + " : " + extra);
		if (mediaPlayer != null) {
			Log.d("SurfaceVideoView", "---mediaPlayer release---");

			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			
			// 更新下就回到初始位置了
			seekBar.setProgress(0);
			seekBar.setSecondaryProgress(0);
			timeText.setText("00:00");
		}
		
		// A second error after the one replay stops here, with the player already released.
		if (retried) {
			return false;
		}
		// init inflates the player views again (for a new surface), so the old ones go first.
		removeAllViews();
		init(context);
		startPlay(path, position, true);
		// Set after startPlay, because startPlay clears retried; in the other order every error
		// would replay again.
		retried = true;
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.e("SurfaceVideoView", "info==" + what + " : " + extra);
		// The spinner follows buffering start and end; other codes are only logged. Returning
		// false leaves the default handling to the player.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			Log.d("SurfaceVideoView", "buffering...");
			showLoading();
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			Log.d("SurfaceVideoView", "buffer end");
			hideLoading();
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d("SurfaceVideoView", "---onPrepared---");
		
		duration = mediaPlayer.getDuration();
		// From here on the seek bar counts milliseconds, the same unit as position and seekTo.
		seekBar.setMax(duration);
		
		if (fixedWidth != 0 && fixedHeight != 0) {
			surfaceHolder.setFixedSize(fixedWidth, fixedHeight);
		}
		
		// The player is started and then seeks, so a stored position such as 45000 resumes there
		// rather than at 0.
		mediaPlayer.start();

		playButton.setImageResource(R.drawable.player_pause_normal);
		centerIcon.setVisibility(View.GONE);
		
		Log.d("SurfaceVideoView", "currentPosition==" + position);
		mediaPlayer.seekTo(position);
		mediaPlayer.setScreenOnWhilePlaying(true);
		
		hideLoading();
		
		// Set last, so the controls respond only once the player has started.
		prepared = true;
		
		// 准备好了就应该显示控制栏了
		controlBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 按视频宽高比调整显示区域：宽<高时纵向填满，否则横向填满
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Fits the surface to the video's aspect ratio within the current surface size. A 1280x720
		// video in a 1080-wide surface gives scale 1.78 and height 1080/1.78 = 607. A 720x1280
		// video in a 600-high surface gives scale 0.5625 and width 337. The cast needs the
		// surface's parent to be a RelativeLayout.
		if(mp!=null){
			int w = surfaceView.getWidth(); // 控件的宽度
			int h = surfaceView.getHeight();
			
			float scale = (float)width / (float)height;
			
			Log.e("SurfaceVideoView", "WIDTH==" + mp.getVideoWidth());
			Log.e("SurfaceVideoView", "onVideoSizeChanged---videowidth=" + width + "   videoheight=" + height);
			Log.e("SurfaceVideoView", "onVideoSizeChanged---surfacewidth=" + w + "   surfaceheight=" + h);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
			if(width<height){
				// 适用于宽<高的录像
				layoutParams.width = (int) (scale*h);
			    layoutParams.height = h;
			}else{
				// 适用于宽>=高的录像
				layoutParams.width=w;
			    layoutParams.height = (int) (w/scale);
			}
			
			Log.e("SurfaceVideoView", "onVideoSizeChanged---layoutParams.width=" + layoutParams.width + "   layoutParams.height=" + layoutParams.height);
			
			surfaceView.setLayoutParams(layoutParams);
			
		}
	}
	
	/**
	 * 暂停正在播放的视频
	 */
	public void pause() {
		// Acts only on a prepared player that is playing, and sets paused, which resume clears.
		if (mediaPlayer != null && prepared) {
			if (mediaPlayer.isPlaying()) {
				Log.d("SurfaceVideoView", "---pause---");
				mediaPlayer.pause();
				playButton.setImageResource(R.drawable.player_play_normal);
				centerIcon.setVisibility(View.VISIBLE);
				paused  = true;
			}
		}
	}

	
	/**
	 * 从暂停中回来时，重新播放
	 */
	public void resume(){
		// Starts only a prepared player that is not playing; it does not read shouldResume, so
		// callers check isShouldResume themselves.
		if (mediaPlayer != null && prepared) {
			if (!mediaPlayer.isPlaying()) {
				Log.d("SurfaceVideoView", "---resume---");
				mediaPlayer.start();
				playButton.setImageResource(R.drawable.player_pause_normal);
				centerIcon.setVisibility(View.GONE);
				paused = false;
			}
		}
	}
	
	public void setFullClickListener(FullClickListener fullClickListener) {
		this.fullClickListener = fullClickListener;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setShouldResume(boolean shouldResume){
		this.shouldResume = shouldResume;
	}
	
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public void setTrackTime(int trackTime) {
		this.trackTime = trackTime;
	}
	
	public void setVideoTouchListener(VideoTouchListener videoTouchListener) {
		this.videoTouchListener = videoTouchListener;
	}

	/**
	 * Stores the size for onPrepared and applies it at once; surfaceHolder is set only outside the
	 * layout editor.
	 */
	public void setmVideoWidthAndHeight(int width, int height) {
		fixedWidth = width;
		fixedHeight = height;
		surfaceHolder.setFixedSize(fixedWidth, fixedHeight);
	}
	
	public void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
	}
	
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// 不记录每次触发的距离，记录那个触发动作结束之后所在的位置的距离
 			int time = seekBar.getProgress();
			// trackTime sums signed seek distances: from position 10000 a drag to 40000 adds
			// 30000, then a drag back to 20000 adds -20000, leaving 10000.
			trackTime = trackTime + (time - position);	//叠加起来
			Log.d("SurfaceVideoView", "trackTime==" + trackTime);
			
			// 重新记录“当前”的时间位置
			position = time;
			
			// 当前seekbar停到哪儿就跳到哪儿播放
			if (mediaPlayer != null) {
				// With no player the new position is only stored.
				mediaPlayer.seekTo(position);
			}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Progress and duration are in milliseconds; dividing by 1000 gives the seconds the
			// formatter takes, so 65000 becomes 65.
			timeText.setText(AppUtil.convertSecondsToHMmSs(progress/1000)
					+ "/" + AppUtil.convertSecondsToHMmSs(duration/1000));	
		}
	};

	/**
	 * 开始播放某个视频（从position处开始播放）
	 * @param path
	 * @param position
	 * @param startPlaying 是否记录开始播放的时间
	 */
	public void startPlay(String path, int position, boolean startPlaying) {
		
		Log.d("SurfaceVideoView", "---startPlay---");
		// startTime is rewritten only when startPlaying is true, in local time as yyyy-MM-dd
		// HH:mm:ss; the replay in onError passes true.
		if (startPlaying) {
			// 记录开始播放的时间
			Date date = new Date(System.currentTimeMillis()); // 获取当前时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			startTime = sdf.format(date);	// 时间
		}
		
		this.position = position;
		this.path = path;
		// Clearing retried gives each new play its own single replay on error; clearing prepared
		// turns the controls off until onPrepared.
		retried = false;
		prepared = false;
		
		Log.d("SurfaceVideoView", "-----currentPosition==" + this.position);
		
		try {
			// Any old player is released and replaced, so each call prepares a new instance.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			} else {
				mediaPlayer.release();
				mediaPlayer = new MediaPlayer();
			}
			
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			// While the surface is not yet valid, surfaceCreated attaches the display later.
			if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			// prepareAsync() returns at once and onPrepared runs when the source is ready.
			// The listeners are set first, so onPrepared is not missed. A failure here releases the player.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("SurfaceVideoView", " " + e.getMessage());
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			// The callers run startPlay on AsyncTask workers, so the bar is hidden on the UI thread.
			post(new Runnable() {
				@Override
				public void run() {
					hideLoading();
				}
			});
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d("SurfaceVideoView", "---surfaceChanged---");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("SurfaceVideoView", "---surfaceCreated---");
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(surfaceHolder);
		}
	}

	/**
	 * Surface销毁时，如果正在播放则释放播放器
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("SurfaceVideoView", "---surfaceDestroyed---");
		// A paused or still-preparing player is kept and surfaceCreated gives it the new surface;
		// only a playing one is stopped, released and set to null.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			Log.d("SurfaceVideoView", "---mediaPlayer release---");

			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			
			// 更新下就回到初始位置了
			seekBar.setProgress(0);
			seekBar.setSecondaryProgress(0);
			timeText.setText("00:00");
		}
	}

	/**
	 * Called by the full-screen button; with no listener set, the tap does nothing.
	 */
	public interface FullClickListener {
		/** 点了全屏播放按钮 */
		public void onFullClick();
	}
	
	/**
	 * Receives every touch on the surface before the control-bar toggle; it returns nothing, so it
	 * cannot stop the toggle.
	 */
	public interface VideoTouchListener {
		public void onTouch(View v, MotionEvent event);
	}
	
}
