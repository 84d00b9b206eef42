/*
 * Holds one audience member's levels, avatar, open flag and ids as a mutable bean with one getter
 * and one setter per field; AudienceListVo groups these into lists. Each field keeps its Java
 * default (null, 0 or false) until its setter runs.
 */
package tv.cylenor.x.chatroom.data;

public class Audience {

	private String nk;
	private int anchorLevel;
	private int pk;
	private String avatar;
	/**
	 * Read through isOpen() and written through setOpen(), so bean-based mappers see a property
	 * named open, matching the open key in AudienceListVo's sample.
	 */
	private boolean isOpen;
	/**
	 * Held as an int, not a boolean; this class puts no limit on its values.
	 */
	private int isAnchor;
	private int userLevel;
	private int uid;

	public int getAnchorLevel() {
		return anchorLevel;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getIsAnchor() {
		return isAnchor;
	}

	public String getNk() {
		return nk;
	}

	public int getPk() {
		return pk;
	}

	public int getUid() {
		return uid;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setAnchorLevel(int anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIsAnchor(int isAnchor) {
		this.isAnchor = isAnchor;
	}

	public void setNk(String nk) {
		this.nk = nk;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setPk(int pk) {
		this.pk = pk;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

}
