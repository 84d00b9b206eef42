/*
 * Plain holder for a QQ login result, made of an expiry value, an open id and an access token,
 * each set and read through its own accessor with no checks.
 */
package tv.cylenor.x.share.social;

public class QQOauth2AccessToken {
	private long expiresIn;
	private String openId;
	private String token;

	public long getExpiresIn() {
		return expiresIn;
	}

	public String getOpenId() {
		return openId;
	}

	public String getToken() {
		return token;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
