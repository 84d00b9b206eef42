/*
 * Holds two string settings read from JSON.
 */
package tv.cylenor.x.data;

import com.alibaba.fastjson.annotation.JSONField;

public class UserConfig {
	/**
	 * fastjson binds rece_app_offline and recemsg_stranger to these two fields; both are Strings,
	 * so the values are kept as text and not parsed into flags.
	 */
	@JSONField(name = "rece_app_offline")
	private String receAppOffline;

	@JSONField(name = "recemsg_stranger")
	private String recemsgStranger;

	public String getReceAppOffline() {
		return receAppOffline;
	}

	public String getRecemsgStranger() {
		return recemsgStranger;
	}

	public void setReceAppOffline(String receAppOffline) {
		this.receAppOffline = receAppOffline;
	}

	public void setRecemsgStranger(String recemsgStranger) {
		this.recemsgStranger = recemsgStranger;
	}
}
