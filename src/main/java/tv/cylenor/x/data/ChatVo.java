/*
 * Holds one private chat message: its id, the sender's id and avatar, the text and the send time.
 */
package tv.cylenor.x.data;

/**
 * out is a local flag: true for a message this user sent.
 */
public class ChatVo {
	private int msgId;
	private int fromUserId;
	private String avatar;
	private String msgContent;
	/**
	 * sendTime is an int. A timestamp kept here must be in seconds, because milliseconds since the
	 * epoch overflow an int.
	 */
	private int sendTime;
	/**
	 * out defaults to false, so a message filled from the server counts as received unless a
	 * caller sets it.
	 */
	private boolean out;

	public int getMsgId() {
		return msgId;
	}

	public int getFromUserId() {
		return fromUserId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public int getSendTime() {
		return sendTime;
	}

	public boolean isOut() {
		return out;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setSendTime(int sendTime) {
		this.sendTime = sendTime;
	}

	public void setOut(boolean out) {
		this.out = out;
	}
}
