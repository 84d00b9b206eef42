/*
 * Groups gifts under one category name. GiftInfo holds a list of these, and each giftList holds
 * GiftDataInfo items. Both fields stay null until set.
 */
package tv.cylenor.x.chatroom.data;

import java.io.Serializable;
import java.util.List;

public class GiftDataKid implements Serializable {

	private String giftCatName;
	private List<GiftDataInfo> giftList;

	public String getGiftCatName() {
		return giftCatName;
	}

	public List<GiftDataInfo> getGiftList() {
		return giftList;
	}

	public void setGiftCatName(String giftCatName) {
		this.giftCatName = giftCatName;
	}

	public void setGiftList(List<GiftDataInfo> giftList) {
		this.giftList = giftList;
	}

}
