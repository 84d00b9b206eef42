package tv.cylenor.x.data;

import java.io.Serializable;

public class SimpleUserVo implements Serializable {
	private int userId;
	private String nickname;
	private String avatar;
	private String description;
	private int isAnchor;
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

	public int getIsAnchor() {
		return isAnchor;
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

	public void setIsAnchor(int isAnchor) {
		this.isAnchor = isAnchor;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}
}
