/*
 * Holds one binding to an outside account platform: the platform name, the open id and token it
 * issued, the nickname there and an expiry count.
 */
package tv.cylenor.x.data;

public class BindOpenVo {
	private String platform;
	private String openId;
	private String token;
	private String nickname;
	/**
	 * expiresIn is an int stored as given. It reads 0 when the server sends none.
	 */
	private int expiresIn;

	public String getPlatform() {
		return platform;
	}

	public String getOpenId() {
		return openId;
	}

	public String getToken() {
		return token;
	}

	public String getNickname() {
		return nickname;
	}

	public int getExpiresIn() {
		return expiresIn;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setExpiresIn(int expiresIn) {
		this.expiresIn = expiresIn;
	}
}
