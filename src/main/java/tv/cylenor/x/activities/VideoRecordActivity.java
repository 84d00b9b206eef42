/*
 * onCreate calls bindViews, which VideoCaptureActivity overrides to bind its own layout, and the
 * rest of the flow runs through the shared fields. Each onStart makes a fresh output path and a
 * fresh QCCamera, and onStop destroys that camera, so each visible period has its own camera and
 * file. The recording and paused flags drive showButtons. The final startRecording and
 * stopRecording are shared with the subclass.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;

import tv.cylenor.qccamera.QCCamera;
import tv.cylenor.qccamera.QCSurfaceView;
import tv.cylenor.x.R;
import tv.cylenor.x.util.IConstants;

/**
 * 录制视频: records through the app's camera library (QCCamera with QCSurfaceView) into
 * cylenor/tmp/video/<millis>.mp4, then hands the file, with the tag or label it was started for,
 * to PreviewActivity to choose a classification and publish.
 */
public class VideoRecordActivity extends BaseActivity implements OnClickListener, IConstants {

	QCSurfaceView surfaceView;
	View startRec, stopRec, pauseRec, flipCam;
	QCCamera camera;
	String filePath;
	boolean recording;
	boolean paused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
	}

	void bindViews() {
		setContentView(R.layout.video_record_layout);
		surfaceView = (QCSurfaceView) findViewById(R.id.camerasurface);
		startRec = findViewById(R.id.startrec);
		stopRec = findViewById(R.id.stopRec);
		pauseRec = findViewById(R.id.pauseRec);
		flipCam = findViewById(R.id.flipcam);
		startRec.setOnClickListener(this);
		stopRec.setOnClickListener(this);
		pauseRec.setOnClickListener(this);
		flipCam.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// mkdirs also creates any missing parent folders, so the first start on a new device still
		// gets a usable directory.
		File dir = new File(externalStoragePath + "/cylenor/tmp/video/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A new timestamped name on every onStart means coming back to this screen starts a new
		// file instead of overwriting the last one.
		filePath = dir.getPath() + "/" + System.currentTimeMillis() + ".mp4";
		QCCamera.init();
		// The camera is rebuilt here and released in onStop, so the camera field must not be used
		// between onStop and the next onStart.
		camera = new QCCamera(640, 480, 15, 256, QCCamera.backCameraId, filePath, 44100, 1, 64, 16);
		surfaceView.setQCCamera(camera);
		// Both flags are reset because the camera is new, so the screen always comes back showing
		// the start button.
		recording = false;
		paused = false;
		showButtons();
	}

	@Override
	protected void onStop() {
		super.onStop();
		camera.destroyMe();
	}

	void showButtons() {
		// With recording true, start is hidden and stop and pause are shown; with false, only
		// start is shown.
		startRec.setVisibility(recording ? View.GONE : View.VISIBLE);
		stopRec.setVisibility(recording ? View.VISIBLE : View.GONE);
		pauseRec.setVisibility(recording ? View.VISIBLE : View.GONE);
		pauseRec.setSelected(paused);
	}

	final void startRecording() {
		camera.startRecEngin(true);
		recording = true;
		showButtons();
	}

	/** Stops the encoder and opens the classification screen with the recorded file. */
	final void stopRecording() {
		camera.stopRecEngine();
		recording = false;
		showButtons();
		// The recorded path always goes to the preview screen. The tag and label extras are copied
		// only when this screen was started with them.
		Intent intent = new Intent(this, PreviewActivity.class);
		intent.putExtra("path", filePath);
		if (getIntent().hasExtra("labelvo")) {
			intent.putExtra("labelvo", getIntent().getSerializableExtra("labelvo"));
		}
		if (getIntent().hasExtra("tagvo")) {
			intent.putExtra("tagvo", getIntent().getSerializableExtra("tagvo"));
		}
		startActivity(intent);
		// finish removes the recorder from the back stack, so going back from the preview does not
		// reopen it.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startrec:
			startRecording();
			break;
		case R.id.pauseRec:
			// The encoder call is chosen by the old paused value, and the flag is flipped only
			// after it. A first tap pauses and a second tap resumes.
			if (paused) {
				camera.resumeEncoder(true);
			} else {
				camera.pauseEncode();
			}
			paused = !paused;
			showButtons();
			break;
		case R.id.stopRec:
			stopRecording();
			break;
		case R.id.flipcam:
			camera.changeCamera();
			break;
		// Ids handled nowhere else, including those VideoCaptureActivity passes to super, are
		// ignored.
		default:
			break;
		}
	}
}
