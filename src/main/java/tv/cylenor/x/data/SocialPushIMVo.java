/*
 * Holds one summary record built around a sender and a last message: the sender's id, nickname and
 * picture id, an isFriend flag, a count, the last message body with its creation time, a busiCode
 * string, and task ids kept both as a list and as a string field. Count, sender id and isFriend
 * use boxed types, so each can be null and reads back as null.
 */
package tv.cylenor.x.data;

import java.util.Date;
import java.util.List;

public class SocialPushIMVo {
	private String busiCode;
	/**
	 * count, fromUserId and isFriend are boxed, so unboxing a null one into int or boolean throws
	 * NullPointerException.
	 */
	private Integer count;
	private String fromNickname;
	private String fromPicId;
	private Integer fromUserId;
	private Boolean isFriend;// 是否是好友
	private Date lastCreateTime;// 最后一条
	private String lastMsgBody;
	private List<Integer> taskIds;
	/**
	 * taskIdsStr is public and also has a getter and setter; nothing here keeps it in step with
	 * taskIds.
	 */
	public String taskIdsStr;

	public String getBusiCode() {
		return busiCode;
	}

	public Integer getCount() {
		return count;
	}

	public String getFromNickname() {
		return fromNickname;
	}

	public String getFromPicId() {
		return fromPicId;
	}

	public Integer getFromUserId() {
		return fromUserId;
	}

	public Boolean getIsFriend() {
		return isFriend;
	}

	public Date getLastCreateTime() {
		return lastCreateTime;
	}

	public String getLastMsgBody() {
		return lastMsgBody;
	}

	public List<Integer> getTaskIds() {
		return taskIds;
	}

	public String getTaskIdsStr() {
		return taskIdsStr;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setFromNickname(String fromNickname) {
		this.fromNickname = fromNickname;
	}

	public void setFromPicId(String fromPicId) {
		this.fromPicId = fromPicId;
	}

	public void setFromUserId(Integer fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setIsFriend(Boolean isFriend) {
		this.isFriend = isFriend;
	}

	public void setLastCreateTime(Date lastCreateTime) {
		this.lastCreateTime = lastCreateTime;
	}

	public void setLastMsgBody(String lastMsgBody) {
		this.lastMsgBody = lastMsgBody;
	}

	public void setTaskIds(List<Integer> taskIds) {
		this.taskIds = taskIds;
	}

	public void setTaskIdsStr(String taskIdsStr) {
		this.taskIdsStr = taskIdsStr;
	}

	/**
	 * Shows taskIds but not taskIdsStr; lastCreateTime prints through Date.toString.
	 */
	public String toString() {
		return "SocialPushIMVo{" + "busiCode='" + busiCode + '\''
				+ ", fromUserId=" + fromUserId + ", fromNickname='"
				+ fromNickname + '\'' + ", fromPicId='" + fromPicId + '\''
				+ ", isFriend=" + isFriend + ", count=" + count
				+ ", lastMsgBody='" + lastMsgBody + '\'' + ", lastCreateTime="
				+ lastCreateTime + ", taskIds=" + taskIds + '}';
	}
}
