package tv.cylenor.x.activities;

import android.view.View;

import tv.cylenor.qccamera.QCSurfaceView;
import tv.cylenor.x.R;

/**
 * The recorder of the older screen (started below API 14): one capture button starts and stops,
 * toogle_camera switches the camera; the rest is VideoRecordActivity's.
 */
public class VideoCaptureActivity extends VideoRecordActivity {

	@Override
	void bindViews() {
		setContentView(R.layout.activity_video_capture);
		surfaceView = (QCSurfaceView) findViewById(R.id.CameraView);
		startRec = findViewById(R.id.capture);
		flipCam = findViewById(R.id.toogle_camera);
		startRec.setOnClickListener(this);
		flipCam.setOnClickListener(this);
	}

	@Override
	void showButtons() {
		startRec.setSelected(recording);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.capture) {
			if (recording) {
				stopRecording();
			} else {
				startRecording();
			}
		} else if (v.getId() == R.id.toogle_camera) {
			camera.changeCamera();
		} else {
			super.onClick(v);
		}
	}
}
