package tv.cylenor.x.util;

/**
 * The order of a tag page's works, as the server takes it.
 */
public enum TagOrderType {
	HOT(0), NEW(1);

	private final int type;

	TagOrderType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
