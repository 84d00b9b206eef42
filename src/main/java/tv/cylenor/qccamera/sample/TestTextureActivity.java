/*
 * Uses the same QCCamera setup as the surface-view sample, but previews through a QCGLSurface
 * whose height onResume sets to three quarters of the screen width. onStart builds the camera,
 * attaches it and starts the record engine at once. onstart and onstop then begin and end pushing
 * content, and onStop destroys the camera.
 */
package tv.cylenor.qccamera.sample;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import tv.cylenor.qccamera.QCCamera;
import tv.cylenor.qccamera.QCGLSurface;

public class TestTextureActivity extends Activity {
	@SuppressWarnings("unused")
	private QCGLSurface surfaceView;
	private QCCamera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_texture);
		// Looked up here so the field is set before onStart and onResume use it.
		surfaceView = (QCGLSurface) findViewById(R.id.surface);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Keeps a 4:3 box for the 640x480 frames: a 1080-pixel-wide screen gives a height of 810.
		params.height = (int) (width * 0.75);
		params.width = width;
		surfaceView.setLayoutParams(params);
		Log.i("TAG", "onResume");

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
		// 创建一个QCCamera对象
		camera = new QCCamera(iwidth, iheight, iframerate, ibitrate,
				icameraId, path, iaudio_sample_rate, iaudio_channel,
				iaudio_bit_rate, iaudio_selement);
		surfaceView.setQCCamera(camera);
		// QCGLSurface links its renderer to the encoder, which the record engine makes.
		camera.startRecEngin(false);

	}

	@Override
	protected void onStop() {
		super.onStop();
		camera.destroyMe();
	}

	/*
	 * 开启 视频和音频处理
	 */
	@SuppressWarnings("unused")
	public void onstart(View v) {
		surfaceView.startPushContent();
	}

	/*
	 * 停止视频和音频处理
	 */
	public void onstop(View v) {
		// Pushing stops before the engine does, and onStop still destroys the camera afterwards.
		surfaceView.stopPushContent();
		camera.stopRecEngine();
	}
}
