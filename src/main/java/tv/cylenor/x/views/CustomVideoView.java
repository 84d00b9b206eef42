/*
 * Wraps a VideoView in a LinearLayout with a play/pause button, seek bar, time label and
 * fullscreen button, and reports playback to outside listeners. play() seeks to a millisecond
 * position, starts the video and starts progressHandler, which polls the position once a second
 * into currentTag and the seek bar; pause, stop, completion and error cancel that polling. The
 * play button's tag string is the state pause() branches on: "pause" while playing, "continue"
 * while paused or finished. Seeks add their distance to trackTime so listeners get currentTag
 * minus trackTime, and a ForceStopPlay event on the shared Otto bus stops the view.
 */
package tv.cylenor.x.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.FullPlayActivity;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.ForceStopPlay;
import tv.cylenor.x.util.AppUtil;

/**
 * 自定义视频播放控件
 */
public class CustomVideoView extends LinearLayout {
    private OnStop stopListener;
    private OnPlay playListener;
    private OnPause pauseListener;
    /**
     * Wall-clock start of the latest play call, formatted "yyyy-MM-dd HH:mm:ss", passed to OnStop.
     */
    private String playStartTime;
    private VideoView videoView;
    private OnTrack trackListener;
    private OnExitFullScreen exitFullListener;
    private SeekBar seekBar;
    /**
     * True while the one-second polling loop is scheduled; the touch handler uses it as its "is
     * playing" test.
     */
    private boolean isProgressUpdating;
    private ImageView playButton, pauseIcon, stopIcon;
    private TextView timeText;
    private View bottomBar, controlLayer;
    private ImageView fullScreenButton;
    /**
     * Set by completion, stop and a seek to the very end; when the tag reads "continue", pause()
     * then restarts from 0 instead of only swapping the icon.
     */
    boolean finished;
    /**
     * Set by both pause methods, cleared by play() and stop(); it lets stop() report a paused
     * video.
     */
    private boolean paused = false;
    private int index;                  //记录在listview里面的位置
    /**
     * Playback position in milliseconds, from seekTo targets and getCurrentPosition polls.
     */
    int currentTag;
    /**
     * Net milliseconds skipped by seek-bar drags, e.g. dragging from 10000 to 25000 adds 15000, so
     * at position 40000 listeners get 40000 - 15000 = 25000.
     */
    private int trackTime = 0;            //视频播放时所加速的时间
    private int fullTrackTime = 0;        //全屏所加速的时间
    // 视频放置的位置
    private boolean playVideo = true;
    private String coverUrl = null;  //视频封面地址
    //进度加1秒
    private static int PROGRESS_MSG = 111;
    /**
     * Shared Otto bus this view subscribes to for ForceStopPlay.
     */
    private Bus bus;

    //记录视频播放界面的时长
    public int fullPlayTime;
    //记录视频播放界面的刻度
    public int fullPlayOffset;


    /**
     * Skips init in the layout editor; init also checks edit mode, so the two-argument constructor
     * is covered too.
     */
    public CustomVideoView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Registers on the bus before inflating, so each view built outside edit mode stays a
     * subscriber until forceStopPlay unregisters it; in edit mode every view field stays null.
     */
    private void init(Context context) {
        if (!isInEditMode()) {
            bus = BusProvider.getBus();
            bus.register(this);
            // Attaching to this means the returned view is this layout, so lookups search the
            // inflated children.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.custom_video_view, this, true);
            //整个播放界面
            controlLayer = view.findViewById(R.id.controllayer);
            //底部Bar
            bottomBar = view.findViewById(R.id.bottom_bar);
            //VideoView
            videoView = (VideoView) view.findViewById(R.id.videoview);
            //播放按钮
            playButton = (ImageView) view.findViewById(R.id.play);
            //点击和播放完的按钮
            pauseIcon = (ImageView) view.findViewById(R.id.pause_icon);
            stopIcon = (ImageView) view.findViewById(R.id.stop_icon);
            //时长显示
            timeText = (TextView) view.findViewById(R.id.text);
            //放大按钮
            fullScreenButton = (ImageView) view.findViewById(R.id.fullscreen);
            //刻度条
            seekBar = (SeekBar) view.findViewById(R.id.seekbar);
            //播放时出现停止、进度条等
            controlLayer = view.findViewById(R.id.controller);
            //监听
            playButton.setOnClickListener(clickListener);
            pauseIcon.setOnClickListener(clickListener);
            stopIcon.setOnClickListener(clickListener);
            fullScreenButton.setOnClickListener(clickListener);

            // The seek listener turns drags into trackTime and the time label, see seekListener.
            seekBar.setOnSeekBarChangeListener(seekListener);
            // 设置视频触摸可以暂停或播放
            videoView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only ACTION_UP acts: a tap while controls show toggles play or pause and
                    // hides them, otherwise it just shows them.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (controlLayer.getVisibility() == View.VISIBLE) {
                                // isProgressUpdating stands in for "playing": play() sets it, and
                                // pause, stop, completion and error clear it.
                                if (isProgressUpdating) {
                                    pause();
                                } else {
                                    play(currentTag);
                                }
                                controlLayer.setVisibility(View.GONE);
                            } else {
                                controlLayer.setVisibility(View.VISIBLE);
                            }
                            break;

                        default:
                            break;
                    }
                    // Returning true consumes every touch, so VideoView's own touch handling of
                    // its attached MediaController never runs.
                    return true;
                }
            });
        }
    }

    /**
     * 退出全屏,调用该方法,和系统退出是相同的处理方式,但是播放的地方不同
     */
    public void exitFullScreen() {
        // The listener must run before stopWithOutInterface, which zeroes currentTag, trackTime
        // and fullPlayTime used in the reported progress.
        fullscreen = false;
        if (exitFullListener != null) {
            exitFullListener.onExitFullScreen(true, currentTag - trackTime + fullPlayTime);
        }
        stopWithOutInterface();
    }

    /**
     * Otto delivers ForceStopPlay posts here; after stopping, the view unregisters so later events
     * no longer reach it.
     */
    @Subscribe
    public void forceStopPlay(ForceStopPlay stop) {
        stopWithOutInterface();
        bus.unregister(this);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCurrentTag() {
        return currentTag;
    }

    //记录视频播放所有进度
    public int getFullPlayTime() {
        return fullPlayTime;
    }

    public int getFullTrackTime() {
        return fullTrackTime;
    }

    public int getIndex() {
        return index;
    }

    public OnExitFullScreen getOnExitFull() {
        return exitFullListener;
    }

    public OnPause getOnPause() {
        return pauseListener;
    }

    public OnPlay getOnPlay() {
        return playListener;
    }

    public OnStop getOnStop() {
        return stopListener;
    }

    public OnTrack getOnTrack() {
        return trackListener;
    }

    //视频播放地址
    private String videoPath;

    public String getPath() {
        return videoPath;
    }

    public int getTrackTime() {
        return trackTime;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * 是否全屏
     */
    private boolean fullscreen = false;

    //是否全屏播放
    public boolean isFullscreen() {
        return fullscreen;
    }

    //是否在列表播放视频
    public boolean isPlayVideo() {
        return playVideo;
    }

    /**
     * Reports false when no VideoView exists, e.g. in edit mode.
     */
    public boolean isPlaying() {
        return videoView != null ? videoView.isPlaying() : false;
    }

    // 暂停
    public void pause() {
        // pauseListener is told on every call, whichever branch runs below; getTag() must be
        // non-null, as play() and completion leave it.
        paused = true;
        if (pauseListener != null) {

            pauseListener.onPause();
        }
        // Tag "continue" means paused or finished; after completion or stop (finished true) it
        // restarts from the start via play(0).
        if ("continue".equals(playButton.getTag().toString().trim())) {
            playButton.setTag("pause");
            playButton.setImageResource(R.drawable.selector_pause);
            if (finished) {
                isProgressUpdating = false;
                progressHandler.removeMessages(PROGRESS_MSG);
                finished = false;
                play(0);
            }
        } else if ("pause".equals(playButton.getTag().toString().trim())
                && videoView != null) {
            // Tag "pause" means playing: pause the player, cancel polling and show the pause
            // overlay icon.
            videoView.pause();

            playButton.setTag("continue");
            isProgressUpdating = false;
            progressHandler.removeMessages(PROGRESS_MSG);

            playButton.setImageResource(R.drawable.selector_play);
            pauseIcon.setVisibility(View.VISIBLE);
        }
    }

    // 暂停
    public void pauseWithoutInterface() {
        // Same state changes as pause() without notifying pauseListener.
        paused = true;
        if ("continue".equals(playButton.getTag().toString().trim())) {
            playButton.setTag("pause");
            playButton.setImageResource(R.drawable.selector_pause);
            if (finished) {
                isProgressUpdating = false;
                progressHandler.removeMessages(PROGRESS_MSG);
                finished = false;
                play(0);
            }
        } else if ("pause".equals(playButton.getTag().toString().trim())
                && videoView != null) {
            videoView.pause();

            playButton.setTag("continue");
            isProgressUpdating = false;
            progressHandler.removeMessages(PROGRESS_MSG);

            playButton.setImageResource(R.drawable.selector_play);
            pauseIcon.setVisibility(View.VISIBLE);
        }
    }

    // 播放
    public void play(final int currentTag) {
        // Starts playback at currentTag milliseconds, notifies playListener, swaps to the pause
        // icon and restarts polling and the player callbacks.
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        playStartTime = simpleDateFormat.format(now);
        paused = false;
        if (playListener != null) {
            playListener.onPlay();
        }
        // Seeking before start() makes playback resume at the given point, e.g. play(15000) starts
        // at 0:15.
        videoView.seekTo(currentTag);
        this.currentTag = currentTag;
        playButton.setTag("pause");
        playButton.setImageResource(R.drawable.selector_pause);
        pauseIcon.setVisibility(View.GONE);
        // With playVideo true the bottom bar is hidden; otherwise the bar shows and the fullscreen
        // button is hidden.
        if (playVideo) {
            bottomBar.setVisibility(View.GONE);
        } else {
            fullScreenButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        videoView.start();
        isProgressUpdating = true;
        // Removing any pending tick first keeps a second play call from running two polling loops;
        // the first tick comes after 500 ms.
        progressHandler.removeMessages(PROGRESS_MSG);
        progressHandler.sendEmptyMessageDelayed(PROGRESS_MSG, 500);
        // The three player callbacks are replaced on each call, so they always close over this
        // view's current fields.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // OnStop gets the full duration and the position minus skipped time, read before
                // currentTag is reset to 0 below.
                if (stopListener != null) {
                    stopListener.onStop(playStartTime, duration,
                            CustomVideoView.this.currentTag - trackTime, CustomVideoView.this.currentTag);
                }
                controlLayer.setVisibility(VISIBLE);
                finished = true;
                isProgressUpdating = false;
                progressHandler.removeMessages(PROGRESS_MSG);
                playButton.setTag("continue");
                playButton.setImageResource(R.drawable.selector_play);
                pauseIcon.setVisibility(View.VISIBLE);

                // Rewinding to 0 with finished true means the next pause() on the "continue" tag
                // calls play(0).
                seekBar.setProgress(0);
                videoView.seekTo(0);
                CustomVideoView.this.currentTag = 0;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.d("test", "customVideoView error:WHAT==" + what + "  extra==" + extra);
                stopWithOutInterface();
                isProgressUpdating = false;
                progressHandler.removeMessages(PROGRESS_MSG);
                // Returning false leaves VideoView to apply its own error handling after this view
                // has stopped.
                return false;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // duration is in milliseconds; the label shows "00:00/" plus the length, e.g.
                // 125000 ms becomes 125 seconds for the converter.
                duration = mediaPlayer.getDuration();
                timeText.setText("00:00" + "/"
                        + AppUtil.convertSecondsToHMmSs(duration / 1000));
            }
        });
        // Each call posts its own 3-second hide of the control layer on the calling thread's
        // looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                controlLayer.setVisibility(GONE);
            }
        }, 3000);

    }

    // 播放，不回调 OnPlay
    public void playWithInterface(final int currentTag) {
        // Matches play() except that it leaves paused unchanged and does not call playListener.
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        playStartTime = simpleDateFormat.format(now);
        videoView.seekTo(currentTag);
        this.currentTag = currentTag;
        playButton.setTag("pause");
        playButton.setImageResource(R.drawable.selector_pause);
        pauseIcon.setVisibility(View.GONE);
        if (playVideo) {
            bottomBar.setVisibility(View.GONE);
        } else {
            fullScreenButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        videoView.start();
        isProgressUpdating = true;
        progressHandler.removeMessages(PROGRESS_MSG);
        progressHandler.sendEmptyMessageDelayed(PROGRESS_MSG, 500);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (stopListener != null) {
                    stopListener.onStop(playStartTime, duration,
                            CustomVideoView.this.currentTag - trackTime, CustomVideoView.this.currentTag);
                }
                controlLayer.setVisibility(VISIBLE);
                finished = true;
                isProgressUpdating = false;
                progressHandler.removeMessages(PROGRESS_MSG);
                playButton.setTag("continue");
                playButton.setImageResource(R.drawable.selector_play);
                pauseIcon.setVisibility(View.VISIBLE);

                seekBar.setProgress(0);
                videoView.seekTo(0);
                CustomVideoView.this.currentTag = 0;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.d("test", "customVideoView error:WHAT==" + what + "  extra==" + extra);
                stopWithOutInterface();
                isProgressUpdating = false;
                progressHandler.removeMessages(PROGRESS_MSG);
                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                duration = mediaPlayer.getDuration();
                timeText.setText("00:00" + "/"
                        + AppUtil.convertSecondsToHMmSs(duration / 1000));
            }
        });
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                controlLayer.setVisibility(GONE);
            }
        }, 3000);
    }

    /**
     * 停止播放,外界调用该方法,会记录播放过程
     */
    public void stop() {
        // Reports to stopListener only when something was playing or paused, using the same
        // duration and skip-adjusted position as completion.
        if (videoView != null) {
            if (videoView.isPlaying() || paused) {
                if (stopListener != null) {
                    //记录
                    stopListener.onStop(playStartTime, duration, currentTag - trackTime, currentTag);
                }
                paused = false;
                // After stopPlayback the VideoView needs setPath (setVideoURI) again before it can
                // play.
                videoView.stopPlayback();
                videoView.destroyDrawingCache();
            }
        }
        isProgressUpdating = false;
        progressHandler.removeMessages(PROGRESS_MSG);
        // finished true plus zeroed counters make the next play start a fresh session with no
        // skipped time.
        finished = true;
        setFullPlayTime(0);
        trackTime = 0;
        currentTag = 0;
    }

    /***
     * 执行该方法不会处理任务，只停止播放
     */
    public void stopWithOutInterface() {
        // Unlike stop(), nobody is notified and stopPlayback runs only while isPlaying() is true,
        // so a paused video stays loaded; paused is not cleared.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
                videoView.destroyDrawingCache();
            }
        }
        isProgressUpdating = false;
        progressHandler.removeMessages(PROGRESS_MSG);
        finished = true;
        setFullPlayTime(0);
        trackTime = 0;
        currentTag = 0;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCurrentTag(int currentTag) {
        this.currentTag = currentTag;
    }

    public void setFullPlayTime(int fullPlayTime) {
        this.fullPlayTime = fullPlayTime;
    }

    public void setFullTrackTime(int fullTrackTime) {
        this.fullTrackTime = fullTrackTime;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnExitFull(OnExitFullScreen exitFullScreen) {
        this.exitFullListener = exitFullScreen;
    }

    public void setOnPause(OnPause pause) {
        this.pauseListener = pause;
    }

    public void setOnPlay(OnPlay play) {
        this.playListener = play;
    }

    public void setOnStop(OnStop stop) {
        this.stopListener = stop;
    }

    public void setOnTrack(OnTrack trac) {
        this.trackListener = trac;
    }

    public void setPath(String path) {
        videoPath = path;
        // Null or empty paths are stored but load nothing.
        if (!TextUtils.isEmpty(videoPath)) {
            MediaController mediaController = new MediaController(getContext());
            // The controller is kept invisible; this view's own bar, seek bar and buttons act as
            // controls.
            mediaController.setVisibility(View.INVISIBLE);
            mediaController.setAnchorView(videoView);
            mediaController.setMediaPlayer(videoView);
            Uri uri = Uri.parse(videoPath);
            videoView.setMediaController(mediaController);
            // 加载指定的视频文件
            videoView.setVideoURI(uri);
            // 让VideoView获取焦点
            videoView.requestFocus();
            // Read before the player is prepared, so this may not be the real length; onPrepared
            // in play() overwrites it.
            this.duration = videoView.getDuration();
        }

    }

    //设置视频是在什么地方播放（列表或者全屏）
    public void setPlayVideo(boolean playVideo) {
        this.playVideo = playVideo;
    }

    public void setTrackTime(int trackTime) {
        this.trackTime = trackTime;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Video length in milliseconds, used for the time label and passed to OnStop.
     */
    int duration;

    // 每秒更新播放进度
    Handler progressHandler = new Handler() {
        // Built at field initialisation without a Looper argument, so it runs on the thread that
        // creates the view.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_MSG) {
                int currentTag = videoView.getCurrentPosition();
                // A zero reading is skipped so a reset or stopped player does not wipe the last
                // known position.
                if (currentTag != 0) {
                    CustomVideoView.this.currentTag = currentTag;
                }
                Log.d("test", "currentTag=" + CustomVideoView.this.currentTag);
                seekBar.setProgress(currentTag);
                // Max is refreshed each tick so seek-bar progress stays in milliseconds of the
                // current video.
                seekBar.setMax(videoView.getDuration());
                // Reschedules itself every second until removeMessages cancels it.
                progressHandler.sendEmptyMessageDelayed(PROGRESS_MSG, 1000);
            }
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Before toggling, fullPlayOffset is added into fullPlayTime and then set to that
                // sum, e.g. 5000 with offset 0 gives 5000 and offset 5000; stopWithOutInterface
                // later zeroes fullPlayTime only.
                case R.id.fullscreen:
                    //将剪切的增加
                    fullPlayTime += fullPlayOffset;
                    fullPlayOffset = fullPlayTime;
                    // Already fullscreen: tells the listener true with the adjusted position, then
                    // stops.
                    if (fullscreen) {
                        fullscreen = false;
                        if (exitFullListener != null) {
                            exitFullListener.onExitFullScreen(true, currentTag - trackTime + fullPlayTime);
                        }
                        stopWithOutInterface();
                    } else {
                        // Entering fullscreen: the listener gets false, then FullPlayActivity is
                        // started with the current position.
                        fullscreen = true;
                        if (exitFullListener != null) {
                            exitFullListener.onExitFullScreen(false, currentTag - trackTime + fullPlayTime);
                        }
                        // 显示全屏
                        Intent fullIntent = new Intent(getContext(),
                                FullPlayActivity.class);
                        // Extras are filled before stopWithOutInterface, which zeroes currentTag
                        // and trackTime.
                        fullIntent.putExtra("parameterFs_index", getIndex());
                        fullIntent.putExtra("parameters_video_path", getPath());
                        fullIntent.putExtra("parameters_progress", currentTag);
                        fullIntent.putExtra("track_time", trackTime);
                        stopWithOutInterface();
                        getContext().startActivity(fullIntent);
                    }
                    break;
                case R.id.play:
                case R.id.pause_icon:
                    // Decides by the player's own isPlaying() rather than the button tag.
                    if (videoView.isPlaying()) {
                        pause();
                    } else {
                        play(currentTag);
                    }
                    break;
                case R.id.videoview:
                case R.id.controllayer:
                    if (controlLayer.getVisibility() == View.VISIBLE) {
                        if (videoView.isPlaying()) {
                            pause();
                        } else {
                            play(currentTag);
                        }
                        controlLayer.setVisibility(View.GONE);
                    } else {
                        controlLayer.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The drag distance is newProgress minus the old currentTag: from 10000 to 25000 adds
            // 15000 to trackTime, and back to 5000 then subtracts 20000.
            int newProgress = seekBar.getProgress();
            if (trackListener != null) {
                trackListener.onTrack(currentTag, newProgress);
            }
            //curretTag是之前的进度，newProgress是现在的进度，差值就是拖动的进度
            trackTime += newProgress - currentTag;
            Log.d("record", "trackTime===" + trackTime);
            currentTag = newProgress;
            if (videoView != null) {
                videoView.seekTo(newProgress);
                // A drag to the exact end sets finished, so the next pause() on the "continue" tag
                // restarts from 0.
                if (newProgress == videoView.getDuration()) {
                    finished = true;
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Runs for drags and for each programmatic setProgress from polling, showing elapsed
            // over total in seconds.
            timeText.setText(AppUtil.convertSecondsToHMmSs(progress / 1000)
                    + "/" + AppUtil.convertSecondsToHMmSs(duration / 1000));
        }
    };

    public interface OnExitFullScreen {
        /**
         * playVideo is true when leaving fullscreen and false when entering; progress is
         * currentTag - trackTime + fullPlayTime in milliseconds.
         */
        public void onExitFullScreen(boolean playVideo, int progress);
    }

    public interface OnPause {

        public void onPause();
    }

    public interface OnPlay {
        public void onPlay();
    }

    public interface OnStop {

        /**
         * playTime receives the full duration and trackTime receives currentTag minus skipped
         * time, both in milliseconds.
         */
        void onStop(String mPlayStartTime, int playTime, int trackTime, int currentTag);
    }

    public interface OnTrack {
        /**
         * Both values are seek-bar positions in milliseconds, before and after the drag.
         */
        public void onTrack(int lastProgress, int newProgress);
    }

}
