/*
 * Holds two int relation flags, isFollowed and isFriend.
 */
package tv.cylenor.x.data;

public class RelationVo {

	private int isFollowed;

	public int getIsFollowed() {
		return isFollowed;
	}

	/**
	 * Returns true only when the stored int is exactly 1; any other value gives false, while
	 * getIsFriend() returns the raw int.
	 */
	public boolean isFriend() {
		return isFriend == 1;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFollowed(int isFollowed) {
		this.isFollowed = isFollowed;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	private int isFriend;

}
