/*
 * Holds one tag as an id, a name and a tagPid.
 */
package tv.cylenor.x.data;

import java.io.Serializable;

public class TagVo implements Serializable {

	private int tagId;// 标签id

	private String tagName;// 标签名称

	/**
	 * tagPid is an int beside tagId; this class does not check that it matches any other tag.
	 */
	private int tagPid;

	public int getTagId() {
		return tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public int getTagPid() {
		return tagPid;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setTagPid(int tagPid) {
		this.tagPid = tagPid;
	}

	/**
	 * Prints tagId, then tagName in single quotes, then tagPid.
	 */
	public String toString() {
		return "TagVo{" + "tagId=" + tagId + ", tagName='" + tagName
				+ '\'' + ", tagPid=" + tagPid + '}';
	}

}
