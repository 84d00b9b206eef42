/*
 * Implements Serializable so it can be written out with the work that holds it. It keeps only the
 * file's url and type, as strings.
 */
package tv.cylenor.x.data;

import java.io.Serializable;

/**
 * The video file of a work (WorkVo.worksFileVo).
 */
public class WorksFileVo implements Serializable {
	private String url;
	private String fileType;

	public String getUrl() {
		return url;
	}

	public String getFileType() {
		return fileType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
}
