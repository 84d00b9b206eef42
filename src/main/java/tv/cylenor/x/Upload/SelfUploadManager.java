/*
 * Lazily created holder of the work-id-to-FileUploader map for SelfFileUpload. The map is made in
 * the constructor, so it is non-null unless setFileUploaderMap replaces it; setInstance swaps the
 * whole holder, and after setInstance(null) the next getInstance builds a fresh one with an empty
 * map.
 */
package tv.cylenor.x.Upload;

import java.util.HashMap;
import java.util.Map;

import tv.cylenor.uploader.FileUploader;

public class SelfUploadManager {
	private Map<Integer, FileUploader> fileUploaderMap;

	private static SelfUploadManager instance;

	private SelfUploadManager() {
		if (fileUploaderMap == null) {
			fileUploaderMap = new HashMap<Integer, FileUploader>();
		}
	}

	public static SelfUploadManager getInstance() {
		if (instance == null) {
			instance = new SelfUploadManager();
		}
		return instance;
	}

	public static void setInstance(SelfUploadManager instance) {
		SelfUploadManager.instance = instance;
	}

	public Map<Integer, FileUploader> getFileUploaderMap() {
		return fileUploaderMap;
	}

	public void setFileUploaderMap(Map<Integer, FileUploader> fileUploaderMap) {
		this.fileUploaderMap = fileUploaderMap;
	}

}
