/*
 * Holds two int balances, coin and integral, in a serializable bean with a fixed serialVersionUID
 * of 1. UserLevelWealth carries one of these under wealth.
 */
package tv.cylenor.x.chatroom.data;

import java.io.Serializable;

public class WealthInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int coin;
	private int integral;

	/**
	 * 金币
	 */
	public int getCoin() {
		return coin;
	}

	/**
	 * 代币
	 */
	public int getIntegral() {
		return integral;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

}
