/*
 * Holds one reason text and its numeric id.
 */
package tv.cylenor.x.data;

import com.alibaba.fastjson.annotation.JSONField;

public class ReasonVo {

	private String reason;

	/**
	 * fastjson binds the JSON key reason_id to reasonId when parsing or writing this object.
	 */
	@JSONField(name = "reason_id")
	private int reasonId;

	public String getReason() {
		return reason;
	}

	public int getReasonId() {
		return reasonId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setReasonId(int reasonId) {
		this.reasonId = reasonId;
	}
}
