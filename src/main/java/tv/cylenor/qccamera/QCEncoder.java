/*
 * Thin Java wrapper over a native encoder: the constructor creates it and keeps its handle, and
 * each method forwards that handle along with its arguments. QCCamera calls it in this order: set
 * the formats, start, write frames, pause or resume, and stop.
 */
package tv.cylenor.qccamera;

import android.util.Log;

public class QCEncoder
{
	/**
	 * The handle returned by nativeInit; QCGLSurface hands it to its native renderer through
	 * getNativeInstance.
	 */
	private long nativeHandle;
	private native long nativeInit(String outputPath);
	private native void nativeSetVideoFormat(long nativeHandle,int width,int height,int framerate,int bitrate);
	private native void nativeSetAudioFormat(long nativeHandle,int sampleRate,int ntichannel,int bitrate,int encoding);
	private native void nativeStart(long nativeHandle);
	private native int nativeWriteVideoBuffer(long nativeHandle,byte[] buffer,int len,boolean ifmix);
	private native void nativePause(long nativeHandle);
	private native void nativeResume(long nativeHandle);
	private native void nativeStop(long nativeHandle);

	public QCEncoder(String outputPath)
	{
		super();
		nativeHandle = nativeInit(outputPath);
		Log.i("encode","创建 native init");
	}

	public long getNativeInstance()
	{
		return nativeHandle;	
	}
	
	public void puase() 
	{
		nativePause(nativeHandle);

	}

	public void resume()
	{
		nativeResume(nativeHandle);

	}

	public void setAudioFormat(int sampleRate, int ntichannel, int bitrate,int encoding)
	{
		nativeSetAudioFormat(nativeHandle, sampleRate, ntichannel, bitrate, encoding);
	}

	public void setVideoFormat(int width, int height, int framerate, int bitrate)
	{
		nativeSetVideoFormat(nativeHandle,width,height,framerate,bitrate);

	}

	public void start()
	{
		nativeStart(nativeHandle);
	}
	/**
	 * ifmix carries QCCamera's withAudio flag, and the returned int comes straight from the native
	 * call.
	 */
	public int writeVideoBuffer(byte[] buffer,int len,boolean ifmix)
	{
		return nativeWriteVideoBuffer(nativeHandle,buffer,len,ifmix);
		
	}

	public void stop()
	{
		nativeStop(nativeHandle);
		
	}
}
