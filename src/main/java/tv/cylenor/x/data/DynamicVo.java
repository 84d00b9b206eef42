/*
 * Holds one feed entry: the acting user's id, nickname, avatar and anchor flag, the kind of
 * action, the DynamicData targets the action touched, and when it happened.
 */
package tv.cylenor.x.data;

import java.util.List;

/**
 * dynamicType: "followUser", "diggWork", or a comment.
 */
public class DynamicVo {
	private int userId;
	private String nickname;
	private String avatar;
	/**
	 * isAnchor is an int flag and reads 0 until set.
	 */
	private int isAnchor;
	private String dynamicType;
	/**
	 * A list, so one entry can carry more than one target. The setter keeps the caller's list
	 * reference.
	 */
	private List<DynamicData> dynamicData;
	private long ctime;

	public int getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getIsAnchor() {
		return isAnchor;
	}

	public String getDynamicType() {
		return dynamicType;
	}

	public List<DynamicData> getDynamicData() {
		return dynamicData;
	}

	public long getCtime() {
		return ctime;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIsAnchor(int isAnchor) {
		this.isAnchor = isAnchor;
	}

	public void setDynamicType(String dynamicType) {
		this.dynamicType = dynamicType;
	}

	public void setDynamicData(List<DynamicData> dynamicData) {
		this.dynamicData = dynamicData;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
}
