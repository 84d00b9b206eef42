/*
 * Holds one entry of a banned-user list: the user's id, avatar and nickname. It has plain getters
 * and setters, an unset id reads 0 and unset strings stay null.
 */
package tv.cylenor.x.data;

public class BanVo {
	private int userId;
	private String avatar;
	private String nickname;

	public int getUserId() {
		return userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
