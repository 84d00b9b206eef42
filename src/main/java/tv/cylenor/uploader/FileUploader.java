/*
 * Wraps a native upload library loaded as "uploader". PrepareUpload creates a native handle and
 * keeps it in nativeHandle, and each no-argument wrapper passes that handle to its native
 * counterpart, so PrepareUpload must run before any of them. OnUpdateStatus forwards status, ratio
 * and return code, tagged with the path given to PrepareUpload, to the callback if one was
 * supplied.
 */
package tv.cylenor.uploader;

import android.util.Log;

public class FileUploader {
	static {
		// The library loads when the class is first initialized, so a missing library throws
		// UnsatisfiedLinkError before any instance exists.
		System.loadLibrary("uploader");
	}

	/**
	 * Stays 0 until PrepareUpload stores the native result; each wrapper below passes it
	 * unchanged.
	 */
	private long nativeHandle;
	private FileUploaderCallback callback;
	private String filePath;

	/**
	 * With no callback, OnUpdateStatus only logs the ratio.
	 */
	public FileUploader() {
	}

	public FileUploader(FileUploaderCallback callback) {
		this.callback = callback;
	}

	public native long Prepare(String filePath, byte[] binaryMd5);

	public long PrepareUpload(String filePath, byte[] binaryMd5) {
		// The path is stored before the native call so later status updates can report it.
		this.filePath = filePath;
		Log.d("uploader", filePath);
		nativeHandle = Prepare(filePath, binaryMd5);
		// The handle is logged in hex, so a handle of 255 shows as "ff".
		Log.d("uploader", String.format("%x", nativeHandle));
		return nativeHandle;
	}

	public native long GetFilesize(long handle);

	public long GetFilesize() {
		return GetFilesize(nativeHandle);
	}

	public native String GetMd5sum(long handle);

	public String GetMd5sum() {
		return GetMd5sum(nativeHandle);
	}

	public native void StartUpload(long handle, String domain,
			int port, String token);

	public void StartUpload(String domain, short port, String token) {
		// The short port is widened to int for the native method as unsigned, so ports over 32767 stay whole.
		StartUpload(nativeHandle, domain, port & 0xFFFF, token);
	}

	public native void SetMaxThreadNum(long handle,int threadNum);

	public void SetMaxThreadNum(int threadNum){
		SetMaxThreadNum(nativeHandle, threadNum);
	}
	
	public native void PauseUpload(long handle);

	public void PauseUpload() {
		PauseUpload(nativeHandle);
	}

	public native void StopUpload(long handle);

	public void StopUpload() {
		StopUpload(nativeHandle);
	}

	public native float GetUploadRatio(long handle);

	public float GetUploadRatio() {
		return GetUploadRatio(nativeHandle);
	}

	public native long GetBytesSent(long handle);

	public long GetBytesSent() {
		return GetBytesSent(nativeHandle);
	}

	public native int GetUploadStatus(long handle);

	public int GetUploadStatus() {
		return GetUploadStatus(nativeHandle);
	}

	public native int IsPrepared(long handle);

	public int IsPrepared() {
		return IsPrepared(nativeHandle);
	}

	public void OnPrepared(String interval, int retcode) {
	}

	public void OnUpdateStatus(int status, float ratio, int retcode) {
		Log.d("uploader", "OnUpdateStatus " + ratio);
		if (callback != null)
			callback.OnUpdateStatus(filePath, status, ratio, retcode);
	}
}
