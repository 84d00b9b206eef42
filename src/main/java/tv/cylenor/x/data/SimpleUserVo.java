package tv.cylenor.x.data;

/**
 * A work's owner or a liker: the fields of a FanVo, plus whether the user is an anchor.
 */
public class SimpleUserVo extends FanVo {
	private int isAnchor;

	public int getIsAnchor() {
		return isAnchor;
	}

	public void setIsAnchor(int isAnchor) {
		this.isAnchor = isAnchor;
	}
}
