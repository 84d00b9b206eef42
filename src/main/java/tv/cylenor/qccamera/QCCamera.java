/*
 * Wraps one camera and a native recording encoder behind a single looper thread. The constructor
 * starts a CameraThread that opens the camera. Preview, surface and recording calls then post
 * tasks to that thread, so they run in call order after the camera is open. A RecordStatus field
 * gates recording: start only from UNSTARTED, pause only from RECORDING, resume only from PAUSED,
 * and stop from either of the other two states. Frames reach the encoder through
 * CameraThread.onPreviewFrame while the status is RECORDING.
 */
package tv.cylenor.qccamera;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public class QCCamera
{
	/**
	 * These are filled by init() and stay 0 if it is never called; when several cameras face the
	 * same way, the highest index wins.
	 */
	public static int frontCameraId,backCameraId;
	static int frontOrientation,backOrientation;
	CameraThread cameraThread;
	private Handler cameraHandler;
	Camera camera;
	byte[] callbackBuffer;
	/**
	 * Set on the camera thread once a SurfaceTexture is attached, after which startPreview
	 * registers no frame callback. It stays set across changeCamera, so the texture is reattached
	 * there.
	 */
	boolean previewTextureSet;
	private SurfaceHolder previewHolder;
	private SurfaceTexture previewTexture;
	int currentCameraId;
	boolean withAudio;
	
	/**
	 * This is the requested preview size; CameraThread overwrites it with the size it picks, and
	 * the encoder is later set up with that size.
	 */
	int previewWidth;
	int previewHeight;
	//encode format
	int videoFrameRate;
	int videoBitRate;
	String outputPath;
	int audioSampleRate;
	int audioChannels;
	int audioBitRate;
	int audioEncoding;

	static String logTag = "QCCamera";

	RecordStatus recordStatus;
	QCEncoder encoder;

	public enum RecordStatus
	{
		UNSTARTED,RECORDING,PAUSED
	}

	static 
	{
		System.loadLibrary("qccam");
	}

	public QCCamera(int previewWidth, int previewHeight, int videoFrameRate,
			int videoBitRate, int currentCameraId, String outputPath,
			int audioSamplingRate, int aaudioChannels, int audioBitRate,
			int audioEncoding2)
	{
		super();
		this.previewHeight = previewHeight;
		this.previewWidth = previewWidth;
		this.videoFrameRate = videoFrameRate;
		this.videoBitRate = videoBitRate;
		this.currentCameraId = currentCameraId;
		recordStatus = RecordStatus.UNSTARTED;
		this.outputPath = outputPath;
		this.audioSampleRate = audioSamplingRate;
		this.audioChannels = aaudioChannels;
		this.audioBitRate = audioBitRate;
		this.audioEncoding = audioEncoding2;

		startCameraThread();

	}

	/**
	 * A task posted before the handler exists is dropped, with only a log line.
	 */
	private void postToCameraThread(Runnable task)
	{
		if (cameraHandler != null)
		{
			cameraHandler.post(task);
		}
		else
		{
			Log.e(logTag, "Camera Thread not Prepared!!!");
		}
	}

	private void startCameraThread()
	{
		cameraThread = new CameraThread(this, "");
		cameraThread.start();
		// getLooper() waits only until the thread has a looper, so camera may still be null in the
		// log below. Posted tasks still run after the camera opens.
		cameraHandler = new Handler(cameraThread.getLooper());

		Log.i(logTag, "open camera 结果" + camera);

	}

	/**
	 * 初始化Camera 的 id 和 方向
	 */
	public static void init()
	{

		int cameraCount = 0;
		cameraCount = Camera.getNumberOfCameras();
		for (int i = 0; i < cameraCount; i++)
		{
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			// record camera id
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
			{
				backCameraId = i;
				backOrientation = info.orientation;
			}
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			{
				frontCameraId = i;
				frontOrientation = info.orientation;
			}

		}

	}

	protected final void startPreview()
	{
		postToCameraThread(new Runnable()
		{

			@Override
			public void run()
			{
				if (camera == null)
				{
					Log.e(logTag, "startPreview 没有初始化");
					return;
				}
				// NV21 uses 12 bits per pixel, so a 640x480 preview needs 640*480*12/8 = 460800
				// bytes.
				callbackBuffer = new byte[previewHeight * previewWidth
						* ImageFormat.getBitsPerPixel(ImageFormat.NV21)
						/ 8];
				// With a SurfaceTexture the frames go to the texture, so no buffer or callback is
				// registered here and onPreviewFrame is not fed.
				if (!previewTextureSet)
				{
					camera.addCallbackBuffer(callbackBuffer);
					camera.setPreviewCallbackWithBuffer(cameraThread);
				}
				camera.startPreview();

			}
		});

	}

	protected final void stopPreview()
	{
		postToCameraThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (camera == null)
				{
					Log.e(logTag, "stopPreview 没有初始化");
					return;
				}
				camera.stopPreview();
			}
		});

	}

	/**
	 * Closes the current camera and its thread, switches between the front and back ids (any id
	 * other than the front one becomes the front id), then reopens the camera, reattaches the last
	 * preview target and restarts preview. previewWidth and previewHeight already hold the old
	 * camera's chosen size, so that size becomes the request for the new camera.
	 */
	public void changeCamera()
	{
		destroyMe();
		if (currentCameraId == frontCameraId)
		{
			currentCameraId = backCameraId;
		}
		else
		{
			currentCameraId = frontCameraId;
		}
		// 重启线程启动camera
		startCameraThread();
		// camera.setPreviewCallbackwithbuffer线程安全重新设置
		if (previewTextureSet)
			setPreviewSurface(previewTexture);
		else
			setPreviewDisplay(previewHolder);
		startPreview();

	}

	/**
	 * quit() discards tasks that are still queued, and join() waits for the thread to end; only
	 * after that is the camera released, from the caller's thread.
	 */
	public void destroyMe()
	{
		if (cameraThread == null)
		{
			Log.e(logTag, "closeCamera 没有初始化");
			return;
		}
		else
		{
			cameraThread.quit();
			try
			{
				cameraThread.join();
			}
			catch (InterruptedException e)
			{

				e.printStackTrace();
			}
			if (camera != null)
			{
				camera.release();
				camera = null;
			}
		}
	}

	public QCEncoder getEncoder()
	{

		return encoder;
	}

	public void pauseEncode()
	{
		postToCameraThread(new Runnable()
		{
			@Override
			public void run()
			{

				if (recordStatus != RecordStatus.RECORDING)
					throw new WrongStatusException();
				encoder.puase();
				recordStatus = RecordStatus.PAUSED;
			}
		});
	}

	public void resumeEncoder(final boolean withAudio)
	{

		postToCameraThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (recordStatus != RecordStatus.PAUSED)
					throw new WrongStatusException();
				QCCamera.this.withAudio = withAudio;
				encoder.resume();
				recordStatus = RecordStatus.RECORDING;

			}
		});

	}

	public void setPreviewDisplay(final SurfaceHolder holder)
	{

		previewHolder = holder;
		postToCameraThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (camera == null)
				{
					Log.e(logTag, "setPreviewDisplay 没有初始化");
				}
				else
				{
					try
					{
						camera.setPreviewDisplay(holder);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}

			}
		});
	}

	public void setPreviewSurface(final SurfaceTexture texture)
	{
		previewTexture = texture;
		postToCameraThread(new Runnable()
		{

			@Override
			public void run()
			{
				if (camera == null)
				{
					Log.e(logTag, "setPreviewSurface"
							+ "没有初始化");
					return;
				}

				try
				{

					camera.setPreviewTexture(texture);
				}
				catch (IOException e)
				{

					e.printStackTrace();
				}
				previewTextureSet = true;

			}
		});

	}

	/**
	 * Builds a new encoder from the stored video and audio settings on the camera thread, where
	 * previewWidth and previewHeight already hold the camera's chosen size. It throws
	 * WrongStatusException there unless the status is UNSTARTED. getEncoder returns null until
	 * this task has run.
	 */
	public void startRecEngin(final boolean withAudio)
	{
		postToCameraThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (recordStatus != RecordStatus.UNSTARTED)
					throw new WrongStatusException();
				encoder = new QCEncoder(outputPath);
				encoder.setVideoFormat(previewWidth, previewHeight,
						videoFrameRate, videoBitRate);
				encoder.setAudioFormat(audioSampleRate, audioChannels,
						audioBitRate, audioEncoding);
				QCCamera.this.withAudio = withAudio;
				encoder.start();
				recordStatus = RecordStatus.RECORDING;

			}
		});
	}

	public void stopRecEngine()
	{

		postToCameraThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (recordStatus == RecordStatus.UNSTARTED)
					throw new WrongStatusException();
				encoder.stop();
				recordStatus = RecordStatus.UNSTARTED;

			}
		});
	}

	/**
	 * Runs on the caller's thread rather than being posted. It returns without change when the
	 * camera reports no flash modes or the flash is already off.
	 */
	public void turnLightOff()
	{
		if (camera != null)
		{
			Camera.Parameters parameters = camera.getParameters();
			if (parameters == null)
			{
				return;
			}

			List<String> flashModes = parameters.getSupportedFlashModes();
			// Check if camera flash exists
			if (flashModes == null)
			{
				return;
			}
			String flashMode = parameters.getFlashMode();

			if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode))
			{
				// Turn off the flash
				if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF))
				{
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameters);
				}
				else
				{
					Log.e(logTag, "FLASH_MODE_OFF not supported");
				}
			}
		}
	}

	/**
	 * Uses the same checks as turnLightOff; if torch mode is not supported, nothing changes.
	 */
	public void turnLightOn()
	{
		if (camera != null)
		{
			Camera.Parameters parameters = camera.getParameters();
			if (parameters == null)
			{
				return;
			}

			List<String> flashModes = parameters.getSupportedFlashModes();
			// Check if camera flash exists
			if (flashModes == null)
			{
				return;
			}

			String flashMode = parameters.getFlashMode();

			if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode))
			{
				// Turn on the flash
				if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH))
				{
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);
				}
			}
		}
	}

}
