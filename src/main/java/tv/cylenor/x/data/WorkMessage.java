/*
 * Stores one work-related message as plain fields: the notice and work it concerns, its type and
 * review status (coded as the class comment lists), and the work name, cover, text and share link.
 * No value is checked, so an int field that is never set reads as 0. That value is neither a
 * listed type code nor a listed status code.
 */
package tv.cylenor.x.data;

/**
 * type: 1 a notice from the server, 2 a paused upload. status: 1 published, 2 rejected.
 */
public class WorkMessage {
	private int noticeId;
	private int type;
	private int status;
	private int workId;
	private String workName;
	private String cover;
	private String content;
	/**
	 * Null unless a setter or a parser fills it, like the other strings here.
	 */
	private String shareUrl;

	public int getNoticeId() {
		return noticeId;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public int getWorkId() {
		return workId;
	}

	public String getWorkName() {
		return workName;
	}

	public String getCover() {
		return cover;
	}

	public String getContent() {
		return content;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	public void setWorkName(String workName) {
		this.workName = workName;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
