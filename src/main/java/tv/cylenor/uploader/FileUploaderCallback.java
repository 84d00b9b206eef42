/*
 * Receives an upload's file path, status code, progress ratio and return code.
 */
package tv.cylenor.uploader;

public interface FileUploaderCallback {
	void OnUpdateStatus(String filePath, int status, float ratio, int retcode);
}
