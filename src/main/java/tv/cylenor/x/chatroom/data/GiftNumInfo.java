/*
 * Serializable holder for a gift count and a name, set and read through plain accessors.
 */
package tv.cylenor.x.chatroom.data;

import java.io.Serializable;

public class GiftNumInfo implements Serializable {
	private int nums;
	private String name;

	public int getNums() {
		return nums;
	}

	public String getName() {
		return name;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public void setName(String name) {
		this.name = name;
	}
}
