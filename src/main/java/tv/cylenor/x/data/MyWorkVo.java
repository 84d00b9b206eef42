/*
 * Plain mutable holder for one work record: a cover, counts, an isTop int, a status with its
 * reason text, a title, an upload time and a work id. Each field is read and written only through
 * a matching getter and setter, with no checks or conversion.
 */
package tv.cylenor.x.data;

public class MyWorkVo {

	private String cover;
	private int diggNum;
	/**
	 * isTop is an int rather than a boolean, so any int is kept as given; this class gives no
	 * meaning to particular values.
	 */
	private int isTop;
	private int status;
	private String statusReason;
	private String title;
	/**
	 * uploadTime is the only long field; the class keeps whatever unit the caller stores.
	 */
	private long uploadTime;
	private int viewNum;
	private int workId;

	public String getCover() {
		return cover;
	}

	public int getDiggNum() {
		return diggNum;
	}

	public int getIsTop() {
		return isTop;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusReason() {
		return statusReason;
	}

	public String getTitle() {
		return title;
	}

	public long getUploadTime() {
		return uploadTime;
	}

	public int getViewNum() {
		return viewNum;
	}

	public int getWorkId() {
		return workId;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDiggNum(int diggNum) {
		this.diggNum = diggNum;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusReason(String statusReason) {
		this.statusReason = statusReason;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}
}
