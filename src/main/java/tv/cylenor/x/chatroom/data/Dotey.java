/*
 * Holds one entry of a room's dotey list (avatar, nickname, uid and dotey_rank) as a serializable
 * bean, and RoomInfo keeps a list of these. Because the accessors keep the underscore, the rank
 * shows up as a bean property named dotey_rank.
 */
package tv.cylenor.x.chatroom.data;

import java.io.Serializable;

public class Dotey implements Serializable {
	private static final long serialVersionUID = 1L;

	private String avatar;
	private int dotey_rank;
	private String nickname;
	private int uid;

	public String getAvatar() {
		return avatar;
	}

	public int getDotey_rank() {
		return dotey_rank;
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

	public void setDotey_rank(int dotey_rank) {
		this.dotey_rank = dotey_rank;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
