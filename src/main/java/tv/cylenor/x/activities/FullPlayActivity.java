/*
 * Plays a video fullscreen from a path passed in the launching intent, along with a progress value
 * and a track time. onCreate hides the title and status bar and binds the video view. Only when
 * the path is not blank does it wire the exit-full listener and run
 * FullPlayActivity$StartPlayTask. Pressing back returns the current position, track time and path
 * as the result, so the caller can resume from them.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.views.SurfaceVideoView;

public class FullPlayActivity extends BaseActivity {


    SurfaceVideoView surfaceVideoView;
    /**
     * Progress from the intent extra, 0 when the extra is absent.
     */
    int progress;
    private int trackTime;
    String videoPath;

    /**
     * Reports the video view's current position and track time rather than the values passed in,
     * so time played here carries over to the caller, with result code RESULT_OK.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("parameters_progress", surfaceVideoView.getCurrentPosition());
        intent.putExtra("track_time", surfaceVideoView.getTrackTime());
        intent.putExtra("parameters_video_path", videoPath);
        setResult(RESULT_OK, intent);
        finish();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_play);
        ButterKnife.inject(this);
        BusProvider.getBus();
        getIntent().getIntExtra("parameterFs_index", -1);
        progress = getIntent().getIntExtra("parameters_progress", 0);
        trackTime = getIntent().getIntExtra("track_time", 0);
        videoPath = getIntent().getStringExtra("parameters_video_path");
        // With a blank or missing path nothing is started, and the video view keeps its default
        // state.
        if (!AppUtil.isBlank(videoPath)) {
            surfaceVideoView.setFullClickListener(new FullPlayActivity$ExitFullClickListener(this));
            // The track time is applied before loading is shown and the play task starts.
            surfaceVideoView.setTrackTime(trackTime);
            surfaceVideoView.showLoading();
            new FullPlayActivity$StartPlayTask(this).execute();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is routed through finishWithResult, so leaving this way delivers the playback
        // extras to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }
}
