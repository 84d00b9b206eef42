/*
 * Carries award figures (days, count, serial, amount, experience and wealth) as plain int
 * properties, each 0 until set. It implements Serializable but declares no serialVersionUID, so
 * the JVM derives one from the class's structure and changing the fields changes that id.
 */
package tv.cylenor.x.chatroom.data;

import java.io.Serializable;

public class AwardInfo implements Serializable {

	private int awardDays;
	private int awardNum;
	private int awardSn;
	private int award;
	private int exp;
	private int wealth;

	public int getAwardDays() {
		return awardDays;
	}

	public int getAwardNum() {
		return awardNum;
	}

	public int getAwardSn() {
		return awardSn;
	}

	public void setAwardDays(int awardDays) {
		this.awardDays = awardDays;
	}

	public void setAwardNum(int awardNum) {
		this.awardNum = awardNum;
	}

	public void setAwardSn(int awardSn) {
		this.awardSn = awardSn;
	}

	public int getAward() {
		return award;
	}

	public int getExp() {
		return exp;
	}

	public int getWealth() {
		return wealth;
	}

	public void setAward(int award) {
		this.award = award;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setWealth(int wealth) {
		this.wealth = wealth;
	}

}
