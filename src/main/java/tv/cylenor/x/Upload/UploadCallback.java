/*
 * Callbacks for upload completion, failure with code and message, and progress.
 */
package tv.cylenor.x.Upload;

public interface UploadCallback {
	abstract void onUploadComplete();
	abstract void onUploadFailed(int code, String msg);
	abstract void onUploadProgress(float progress);
}
