/*
 * Holds one recharge option: a type string, rechargeCount and chengCount, as plain fields with no
 * checks.
 */
package tv.cylenor.x.data;

public class PayRule {
	private String type;
	private int rechargeCount;
	/**
	 * chengCount is stored apart from rechargeCount. This class does not work out one from the
	 * other.
	 */
	private int chengCount;

	public String getType() {
		return type;
	}

	public int getRechargeCount() {
		return rechargeCount;
	}

	public int getChengCount() {
		return chengCount;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRechargeCount(int rechargeCount) {
		this.rechargeCount = rechargeCount;
	}

	public void setChengCount(int chengCount) {
		this.chengCount = chengCount;
	}
}
