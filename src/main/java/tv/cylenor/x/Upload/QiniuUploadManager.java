/*
 * Lazily created holder of the work-id-to-QiniuVo map that QiniuFileUpload shares between its
 * start, pause and stop calls. The map exists from construction, so getQiniuMap is non-null unless
 * setQiniuMap replaces it.
 */
package tv.cylenor.x.Upload;

import java.util.HashMap;
import java.util.Map;

import tv.cylenor.x.data.QiniuVo;

public class QiniuUploadManager {
	private Map<Integer, QiniuVo> qiniuMap;

	private static QiniuUploadManager instance;

	private QiniuUploadManager() {
		if (qiniuMap == null) {
			qiniuMap = new HashMap<Integer, QiniuVo>();
		}
	}

	public static QiniuUploadManager getInstance() {
		if (instance == null) {
			instance = new QiniuUploadManager();
		}
		return instance;
	}

	public Map<Integer, QiniuVo> getQiniuMap() {
		return qiniuMap;
	}

	public void setQiniuMap(Map<Integer, QiniuVo> qiniuMap) {
		this.qiniuMap = qiniuMap;
	}

}
