/*
 * Describes one gift in the catalog: id, name, picture, price and price type, experience and
 * wealth values, a free flag and a pattern switch. GiftDataKid lists these by category, and
 * GiftInfo holds those categories. Each field starts at its Java default until its setter runs.
 */
package tv.cylenor.x.chatroom.data;

import java.io.Serializable;

public class GiftDataInfo implements Serializable {

	private int giftId;
	private int price;
	private int sendExp;
	/**
	 * Field names that begin with get lead to doubled accessor names such as getGetWealth and
	 * getGetExp, while the bean properties stay getWealth and getExp.
	 */
	private int getWealth;
	private int getExp;
	private int useStdPattern;
	private String giftIdentify;
	private String priceType;
	/**
	 * Read through isFree() and written through setFree(), so the bean property is named free.
	 */
	private boolean isFree;
	private String giftName;
	private String giftPic;

	public int getGetExp() {
		return getExp;
	}

	public int getGetWealth() {
		return getWealth;
	}

	public int getGiftId() {
		return giftId;
	}

	public String getGiftIdentify() {
		return giftIdentify;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getGiftPic() {
		return giftPic;
	}

	public int getPrice() {
		return price;
	}

	public String getPriceType() {
		return priceType;
	}

	public int getSendExp() {
		return sendExp;
	}

	public int getUseStdPattern() {
		return useStdPattern;
	}

	public boolean isFree() {
		return isFree;
	}

	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	public void setGetExp(int getExp) {
		this.getExp = getExp;
	}

	public void setGetWealth(int getWealth) {
		this.getWealth = getWealth;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public void setGiftIdentify(String giftIdentify) {
		this.giftIdentify = giftIdentify;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setGiftPic(String giftPic) {
		this.giftPic = giftPic;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public void setSendExp(int sendExp) {
		this.sendExp = sendExp;
	}

	public void setUseStdPattern(int useStdPattern) {
		this.useStdPattern = useStdPattern;
	}

}
