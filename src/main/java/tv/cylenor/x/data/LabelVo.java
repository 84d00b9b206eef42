/*
 * A serializable pair of a label id and a label name, so a label can travel in an Intent or a
 * Bundle. It has getters and setters only.
 */
package tv.cylenor.x.data;

import java.io.Serializable;

public class LabelVo implements Serializable {
	private int labelId;
	private String labelName;

	public int getLabelId() {
		return labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelId(int labelId) {
		this.labelId = labelId;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
}
