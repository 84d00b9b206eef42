/*
 * Opens and configures the camera on its own looper thread and receives NV21 preview frames there,
 * passing them to the owning QCCamera's encoder while recording. It reads and writes QCCamera's
 * package fields directly, so the camera id and the requested preview size must be set before the
 * thread starts.
 */
package tv.cylenor.qccamera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.HandlerThread;
import android.util.Log;

class CameraThread extends HandlerThread implements Camera.PreviewCallback
{

	private QCCamera camera;

	public CameraThread(QCCamera cam, String name)
	{
		super("QCCamera_camera");
		this.camera = cam;
	}

	@Override
	protected void onLooperPrepared()
	{
		super.onLooperPrepared();
		// This runs after the looper is prepared but before it starts looping, so every task
		// QCCamera posts to this thread's handler finds the camera already open.
		camera.camera = Camera.open(camera.currentCameraId);
		Camera.Parameters params = camera.camera .getParameters();
		params.setPreviewFormat(ImageFormat.NV21);
		Camera.Size previewSize = CameraUtils.getOptimalPreviewSize(0,
				 camera.previewWidth,
				 camera.previewHeight, params);
		params.setPreviewSize(previewSize.width, previewSize.height);
		 // The requested size is replaced with the one chosen, so the buffer and encoder sizes
		 // later taken from these fields match the frames the camera delivers.
		 camera.previewHeight = previewSize.height;
		 camera.previewWidth = previewSize.width;
		String flattenedParams = params.flatten();
		Log.i(QCCamera.logTag, flattenedParams);
		camera.camera.setParameters(params);
		if ( camera.currentCameraId == QCCamera.frontCameraId)
			Log.i(QCCamera.logTag, "mFrontorientation----"
					+ QCCamera.frontOrientation);
		else
			Log.i(QCCamera.logTag,
					"mBackorientation----" + QCCamera.backOrientation);

	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		Log.i(QCCamera.logTag, "相机回调");
		
		if ( this.camera.recordStatus == QCCamera.RecordStatus.RECORDING)
		{
             Log.i(QCCamera.logTag, "得到数据"+Thread.currentThread());
             this.camera.encoder.writeVideoBuffer(data, data.length, 
            		 this.camera.withAudio);
			 // The buffer goes back to the camera in both branches, because with buffered
			 // callbacks no further frame is delivered while no buffer is free.
			 camera.addCallbackBuffer( this.camera.callbackBuffer);
		}else
			 camera.addCallbackBuffer( this.camera.callbackBuffer);

	}

}
