/*
 * Holds a payment channel's numeric id and its channelFlag string, with getters and setters only.
 * The flag stays null until set.
 */
package tv.cylenor.x.data;

public class PayChannelVO {
	private int channelId;
	private String channelFlag;

	public int getChannelId() {
		return channelId;
	}

	public String getChannelFlag() {
		return channelFlag;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setChannelFlag(String channelFlag) {
		this.channelFlag = channelFlag;
	}
}
