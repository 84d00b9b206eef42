/*
 * Records camera video and audio to an MP4 file through QCCamera, with a QCSurfaceView as the
 * preview. onStart builds a fresh camera with fixed settings: 640x480 video at 15 fps, and 44100
 * Hz stereo audio. It attaches the camera to the surface view, and onStop destroys it, so each
 * stop and start cycle, such as visiting InnerActivity and returning, replaces the camera. The
 * buttons wired in onCreate act on whichever camera the field holds at click time.
 */
package tv.cylenor.qccamera.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import tv.cylenor.qccamera.QCCamera;
import tv.cylenor.qccamera.QCSurfaceView;

public class TestActivity extends Activity {

	private QCSurfaceView surfaceView;
	/**
	 * The button listeners read this field when clicked rather than capturing it in onCreate, so
	 * they always use the camera built by the latest onStart.
	 */
	QCCamera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		((Button) findViewById(R.id.changeCameraId))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						camera.changeCamera();
					}
				});

		((Button) findViewById(R.id.pauseId))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						camera.pauseEncode();
					}
				});

		((Button) findViewById(R.id.startId))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						camera.startRecEngin(false);
					}
				});

		((Button) findViewById(R.id.stopId))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						camera.stopRecEngine();
					}
				});

		((Button) findViewById(R.id.innerId))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(TestActivity.this,
								InnerActivity.class);
						startActivity(in);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cast before dividing: 4 / 3 in ints is 1, while (float) 4 / 3 is about 1.333, the shape
		// of the 640x480 frames.
		float h = (float) 4 / 3;
		surfaceView.changeAspectRatio(h);
	}

	@Override
	protected void onStart() {
		super.onStart();
		QCCamera.init();
		int iwidth = 640;
		int iheight = 480;
		int iframerate = 15;
		int ibitrate = 256;
		int icameraId = QCCamera.backCameraId;
		int iaudio_sample_rate = 44100;
		int iaudio_channel = 2;// 1：mono 2：stereo
		int iaudio_bit_rate = 64;
		int iaudio_selement = 16;
		String path = "/sdcard/test.mp4";
		camera = new QCCamera(iwidth, iheight, iframerate, ibitrate,
				icameraId, path, iaudio_sample_rate, iaudio_channel,
				iaudio_bit_rate, iaudio_selement);
		surfaceView = (QCSurfaceView) findViewById(R.id.surface);
		surfaceView.setQCCamera(camera);
	}

	@Override
	protected void onStop() {
		super.onStop();
		camera.destroyMe();
	}

}
