/*
 * Holds the objects for one upload through the Qiniu Android storage library: its UploadManager, a
 * FileRecorder, and a cancel flag.
 */
package tv.cylenor.x.data;

import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;

public class QiniuVo {
	private UploadManager uploadManager;
	private FileRecorder fileRecorder;
	/**
	 * Only stored here: it starts false, and whoever runs the upload has to read it back through
	 * isCanceled.
	 */
	private boolean canceled;

	public UploadManager getUploadManager() {
		return uploadManager;
	}

	public FileRecorder getFileRecorder() {
		return fileRecorder;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setUploadManager(UploadManager uploadManager) {
		this.uploadManager = uploadManager;
	}

	public void setFileRecorder(FileRecorder fileRecorder) {
		this.fileRecorder = fileRecorder;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}
}
