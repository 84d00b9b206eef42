/*
 * A serializable holder for one user in a fan list: their id, nickname, avatar, description and
 * follow flag. Follower extends it with no added fields.
 */
package tv.cylenor.x.data;

import java.io.Serializable;

public class FanVo implements Serializable {
	private int userId;
	private String nickname;
	private String avatar;
	private String description;
	/**
	 * isFollow is an int flag and reads 0 until set. setIsFollow changes only this object.
	 */
	private int isFollow;

	public int getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDescription() {
		return description;
	}

	public int getIsFollow() {
		return isFollow;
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

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}
}
