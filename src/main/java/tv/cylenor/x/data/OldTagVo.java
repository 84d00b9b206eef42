/*
 * A serializable tag with an id, a name and a pid, so it can travel in a Bundle. pid is stored as
 * given, and nothing here checks that it matches any other tag's id.
 */
package tv.cylenor.x.data;

import java.io.Serializable;

public class OldTagVo implements Serializable {
	private int tagId;
	private String tagName;
	private int pid;

	public int getTagId() {
		return tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public int getPid() {
		return pid;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}
}
