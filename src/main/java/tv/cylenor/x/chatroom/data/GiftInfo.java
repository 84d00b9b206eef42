/*
 * Top-level gift payload that pairs the GiftDataKid category lists with a list of GiftNumInfo
 * items. Both lists are null until their setters run.
 */
package tv.cylenor.x.chatroom.data;

import java.io.Serializable;
import java.util.List;

public class GiftInfo implements Serializable {

	private List<GiftDataKid> giftData;
	private List<GiftNumInfo> giftNumData;

	public List<GiftDataKid> getGiftData() {
		return giftData;
	}

	public List<GiftNumInfo> getGiftNumData() {
		return giftNumData;
	}

	public void setGiftData(List<GiftDataKid> giftData) {
		this.giftData = giftData;
	}

	public void setGiftNumData(List<GiftNumInfo> giftNumData) {
		this.giftNumData = giftNumData;
	}
}
