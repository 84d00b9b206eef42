/*
 * Holds a message id and a send time, both stored as int.
 */
package tv.cylenor.x.data;

public class SecretCallbackVo {
	private int msgId;

	/**
	 * sendTime is an int, so it cannot hold a value above Integer.MAX_VALUE.
	 */
	private int sendTime;

	public int getMsgId() {
		return msgId;
	}

	public int getSendTime() {
		return sendTime;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setSendTime(int sendTime) {
		this.sendTime = sendTime;
	}
}
