/*
 * A plain SurfaceView preview target for QCCamera: each surface change stops preview, points the
 * camera at this holder and restarts preview, and destroying the surface stops preview.
 * setQCCamera must be called before the surface appears.
 */
package tv.cylenor.qccamera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

public class QCSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private QCCamera camera;
	private Context context;

	public QCSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		registerSurfaceCallback();
	}

	public QCSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		registerSurfaceCallback();
	}

	public QCSurfaceView(Context context) {
		super(context);
		this.context = context;
		registerSurfaceCallback();
	}

	private void registerSurfaceCallback()
	{
		getHolder().addCallback(this);
	}
	
	/**
	 * Makes the view as wide as the screen and heightRatio times that tall; for example, a ratio
	 * of 0.75 on a screen 1080 pixels wide gives a height of 810.
	 */
	public void changeAspectRatio(float heightRatio)
	{
		
	  int screenWidth = ((WindowManager) context
		      .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

	  Log.i("surfaceview","屏幕宽度 "+screenWidth);
	  ViewGroup.LayoutParams params = getLayoutParams();
	  params.height = (int)(heightRatio * screenWidth);
	  params.width = screenWidth;
	  
	}
	
	public void setQCCamera(QCCamera camera)
	{
		this.camera = camera;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// All three calls post tasks that run in this order on the camera thread, and with no
		// SurfaceTexture set, startPreview also registers the frame callback.
		camera.stopPreview();
		camera.setPreviewDisplay(holder);
		camera.startPreview();
		Log.i("cam","surfaceChanged stopPreview setPreviewDisplay startPreview");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("cam","surfaceCreated ");
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
		Log.i("cam","surfaceDestroy stopPreview");
	}
}
