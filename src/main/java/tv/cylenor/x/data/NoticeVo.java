/*
 * Holds one notice from the server: its id, a jump type and target id, title, text, image, url,
 * sender, a read flag and creation time.
 */
package tv.cylenor.x.data;

/**
 * type takes AdvJump's codes; -1 is a notice that opens nothing.
 */
public class NoticeVo {
	private int noticeId;
	/**
	 * type reads 0 when unset. In BannerInfo's list 0 is a live room, not the -1 that opens
	 * nothing, so a notice that should open nothing needs type set to -1 explicitly.
	 */
	private int type;
	private int targetId;
	private String title;
	private String content;
	private String image;
	private String url;
	private String messageSender;
	/**
	 * isRead is an int flag and reads 0 until set. setIsRead changes only this object.
	 */
	private int isRead;
	/**
	 * createTime is a long, so either a seconds value or a milliseconds value fits.
	 */
	private long createTime;

	public int getNoticeId() {
		return noticeId;
	}

	public int getType() {
		return type;
	}

	public int getTargetId() {
		return targetId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getMessageSender() {
		return messageSender;
	}

	public int getIsRead() {
		return isRead;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMessageSender(String messageSender) {
		this.messageSender = messageSender;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
