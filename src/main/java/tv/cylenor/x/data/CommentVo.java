/*
 * Holds one comment on a work: its id, the author's uid, nickname and avatar, the text, the user
 * it replies to and its creation time.
 */
package tv.cylenor.x.data;

/**
 * toUid is 0 for a comment on the work itself, else the uid of the user replied to.
 */
public class CommentVo {
	private int commentId;
	private int uid;
	private String nickname;
	private String avatar;
	private String content;
	private int toUid;
	/**
	 * toNickname is the name shown for toUid. Nothing here keeps the two in step, so code that
	 * sets one should set the other.
	 */
	private String toNickname;
	/**
	 * ctime is a long, so either a seconds value or a milliseconds value fits without overflow.
	 */
	private long ctime;

	public int getCommentId() {
		return commentId;
	}

	public int getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public int getToUid() {
		return toUid;
	}

	public String getToNickname() {
		return toNickname;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setToUid(int toUid) {
		this.toUid = toUid;
	}

	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
}
