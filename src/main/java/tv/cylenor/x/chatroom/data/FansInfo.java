/*
 * Holds one fan entry with an avatar, a nickname, a user id, an int value and an int isAnchor
 * flag, each behind a plain getter and setter. It is Serializable with no declared
 * serialVersionUID, so the JVM computes one from the class structure.
 */
package tv.cylenor.x.chatroom.data;

import java.io.Serializable;

public class FansInfo implements Serializable {

	private String avatar;
	private int isAnchor;
	private String nickname;
	private int userId;
	private int value;

	public String getAvatar() {
		return avatar;
	}

	public int getIsAnchor() {
		return isAnchor;
	}

	public String getNickname() {
		return nickname;
	}

	public int getUserId() {
		return userId;
	}

	public int getValue() {
		return value;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIsAnchor(int isAnchor) {
		this.isAnchor = isAnchor;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
