package tv.cylenor.x.util;

/**
 * The order of a label page's works, as the server takes it.
 */
public enum LabelOrderType {
	HOT(0), NEW(1);

	private final int type;

	LabelOrderType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
