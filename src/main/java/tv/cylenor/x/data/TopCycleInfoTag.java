/*
 * Wraps one TopCycleInfo with two content strings, a type and a boolean selection flag.
 */
package tv.cylenor.x.data;

public class TopCycleInfoTag {

	private String content;

	private String content2;

	/**
	 * The flag is read through isSelcet() and written through setSelcet(boolean), not through a
	 * get/set pair that repeats the field name.
	 */
	private boolean isSelcet;

	/**
	 * topCycleInfo is a shared reference, so a change to that TopCycleInfo shows through every tag
	 * holding it.
	 */
	private TopCycleInfo topCycleInfo;

	private int type;

	public String getContent() {
		return content;
	}

	public String getContent2() {
		return content2;
	}

	public TopCycleInfo getTopCycleInfo() {
		return topCycleInfo;
	}

	public int getType() {
		return type;
	}

	public boolean isSelcet() {
		return isSelcet;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public void setSelcet(boolean isSelcet) {
		this.isSelcet = isSelcet;
	}

	public void setTopCycleInfo(TopCycleInfo topCycleInfo) {
		this.topCycleInfo = topCycleInfo;
	}

	public void setType(int type) {
		this.type = type;
	}
}
