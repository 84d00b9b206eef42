/*
 * Holds a single avatar string, with one getter and one setter.
 */
package tv.cylenor.x.data;

public class AvatarVo {
	private String avatar;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
