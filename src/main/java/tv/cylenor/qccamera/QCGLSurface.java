/*
 * Shows the camera preview through native GL rendering on a dedicated render thread.
 * surfaceCreated gets a native renderer and links it to the QCCamera encoder. surfaceChanged
 * starts a RenderThread whose first task binds the window, wraps the renderer's texture in a
 * SurfaceTexture for the camera, starts preview and then loops, drawing frames. surfaceDestroyed
 * stops preview, ends the loop, and frees the texture and renderer on that thread.
 */
package tv.cylenor.qccamera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class QCGLSurface extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	
	private RenderThread renderThread;
	private Handler renderHandler;
	
	 SurfaceTexture surfaceTexture;
	private String lastSurfaceId;
	
	/**
	 * Volatile so the render loop sees the flag that surfaceDestroyed sets from another thread.
	 */
	private volatile boolean renderingStopped;
	private String logTag = "SodSurfaceView";
	//c++
	long nativeRenderer;
	QCCamera camera;

	public QCGLSurface(Context context) {
		super(context);
		initSurfaceHolder();
	}

	public QCGLSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurfaceHolder();
	}

	public QCGLSurface(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initSurfaceHolder();
	}

	private void initSurfaceHolder() {
		holder = getHolder();
		holder.addCallback(this);
	}
	
	final native void nativesetwindow(long renderer,Surface surface,int width,int height);
	final native int getTexId(long renderer);
	private native void nativedrawFrame(long renderer);
	private native long nativeGetPinstance();
	final native void nativeDelete(long renderer);
	private native void nativeSetPushContent(long renderer,int status);
	//1.添加编码器
	private native void nativesetEncoder(long renderer,long nativeInstance);

	
	/**
	 * Latches the newest camera frame into the texture and draws it, over and over; the render
	 * thread handles no other task until renderingStopped is set.
	 */
	public void renderLoop() {
		while (!renderingStopped) {
			surfaceTexture.updateTexImage();
			nativedrawFrame(nativeRenderer);
		}
	}

	public void setQCCamera(QCCamera camera)
	{
		this.camera = camera;
		
	}
	
	
	public void startPushContent()
	{
		nativeSetPushContent(nativeRenderer, 1);
	}
	
	public void stopPushContent()
	{
		nativeSetPushContent(nativeRenderer, -1);
	}
	
	@Override
	public void surfaceChanged(final SurfaceHolder holder, int format, int width,
			int height) {
		Log.i(logTag, "surfaceChanged + surface " + holder.getSurface());
		// A new render thread starts only when the surface's string form differs from the last
		// one, so a size change on the same surface does nothing.
		if (!holder.getSurface().toString().equals(lastSurfaceId)) {
			//准备renderThread线程
			lastSurfaceId = holder.getSurface().toString();
			renderThread = new RenderThread(this, "Render");
			renderThread.start();
			renderHandler = new Handler(renderThread.getLooper());
			//触发render死循环线程
			renderHandler.post(new Runnable() {
				@Override
				public void run() {
					nativesetwindow(nativeRenderer, holder.getSurface(), 640, 480);
					int texId = getTexId(nativeRenderer);
					surfaceTexture = new SurfaceTexture(texId);
					// This is posted to the camera thread before startPreview, so
					// previewTextureSet is already true when startPreview runs and no frame
					// callback is added.
					camera.setPreviewSurface(surfaceTexture);
					//在死循环之前，start camera
					camera.startPreview();

					renderLoop();
				}
					
			});
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(logTag, "surfaceCreated");
		nativeRenderer = nativeGetPinstance();
		renderingStopped = false;
		//2.设置编码器
		long nativeInstance = camera.getEncoder().getNativeInstance();
		Log.i("encoder","nativeInstance = "+nativeRenderer+"encoder instance = "+nativeInstance);
		nativesetEncoder(nativeRenderer, nativeInstance);
			
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(logTag, "surfaceDestroyed");
		//清理camera gl renderhandler renderthread
		camera.stopPreview();
		
		renderingStopped = true;
		lastSurfaceId = null;
		// This task runs only after renderLoop returns, since the loop occupies the render thread.
		// quitSafely still runs it before the thread ends, and join waits for that.
		renderHandler.post(new Runnable() {
			@Override
			public void run() {
				surfaceTexture.release();
				nativeDelete(nativeRenderer);
				nativeRenderer = -1;
			}
		});
		renderThread.quitSafely();
		try {
			renderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
