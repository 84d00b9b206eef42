/*
 * Holds a uid, a nickname and an avatar string for one entry; ShowVo keeps a list of these.
 */
package tv.cylenor.x.data;

import java.io.Serializable;

public class SimpleDotey implements Serializable {
	private String avatar;

	private String nickname;
	private int uid;

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public int getUid() {
		return uid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * Prints uid first, then nickname and avatar in single quotes; a null field prints as null, so
	 * uid 7 with no names gives SimpleDotey{uid=7, nickname='null', avatar='null'}.
	 */
	public String toString() {
		return "SimpleDotey{" + "uid=" + uid + ", nickname='" + nickname
				+ '\'' + ", avatar='" + avatar + '\'' + '}';
	}
}
