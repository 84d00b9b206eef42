/*
 * Mutable holder for one remind entry, read and written only through getters and setters that pass
 * values through unchanged. It groups three sets of data: a user given by userId, nickname, avatar
 * and isAnchor; a second user given by toUserId and toNickName; and a target given by targetId,
 * targetName, targetPic, targetDecs and targetAuth. The entry also carries its own remindId, a
 * string remindType, an isRead int and a long ctime.
 */
package tv.cylenor.x.data;

public class RemindVo {
	private String avatar;
	/**
	 * ctime is a long, unlike the int ids, and the class keeps whatever unit it is given.
	 */
	private long ctime;
	private int isAnchor;
	private int isRead;
	private String nickname;
	private int remindId;
	/**
	 * remindType is a free string; no set of allowed values is checked here, so any text, empty or
	 * null, is stored.
	 */
	private String remindType;
	private int targetAuth;
	private String targetDecs;
	private int targetId;
	private String targetName;
	private String targetPic;
	private String toNickName;
	private int toUserId;
	private int userId;

	public String getAvatar() {
		return avatar;
	}

	public long getCtime() {
		return ctime;
	}

	public int getIsAnchor() {
		return isAnchor;
	}

	public int getIsRead() {
		return isRead;
	}

	public String getNickname() {
		return nickname;
	}

	public int getRemindId() {
		return remindId;
	}

	public String getRemindType() {
		return remindType;
	}

	public int getTargetAuth() {
		return targetAuth;
	}

	public String getTargetDecs() {
		return targetDecs;
	}

	public int getTargetId() {
		return targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public String getTargetPic() {
		return targetPic;
	}

	public String getToNickName() {
		return toNickName;
	}

	public int getToUserId() {
		return toUserId;
	}

	public int getUserId() {
		return userId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public void setIsAnchor(int isAnchor) {
		this.isAnchor = isAnchor;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRemindId(int remindId) {
		this.remindId = remindId;
	}

	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}

	public void setTargetAuth(int targetAuth) {
		this.targetAuth = targetAuth;
	}

	public void setTargetDecs(String targetDecs) {
		this.targetDecs = targetDecs;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public void setTargetPic(String targetPic) {
		this.targetPic = targetPic;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
