/*
 * A plain serializable holder for one activity entry: its title, picture, type, link, tag, share
 * settings, and start and end times. It has only getters and setters and checks nothing, so unset
 * strings stay null and unset numbers read 0.
 */
package tv.cylenor.x.data;

import java.io.Serializable;

/**
 * An activity as the server lists it. startTime and endTime are server seconds.
 */
public class ActivityInfo implements Serializable {
	private String activityTitle;
	private String activityPic;
	private String activityType;
	private String link;
	private String activityTagName;
	private int activityTagId;
	/**
	 * isShare is an int flag, not a boolean, so a caller compares it with a number. It reads 0
	 * when never set.
	 */
	private int isShare;
	/**
	 * The share title, description, picture and link are separate fields from the activity's own
	 * title, picture and link, so the two sets can differ.
	 */
	private String shareTitle;
	private String shareDesc;
	private String sharePic;
	private String shareLink;
	/**
	 * Both times are longs and are stored as given. Nothing here checks that startTime comes
	 * before endTime.
	 */
	private long startTime;
	private long endTime;

	public String getActivityTitle() {
		return activityTitle;
	}

	public String getActivityPic() {
		return activityPic;
	}

	public String getActivityType() {
		return activityType;
	}

	public String getLink() {
		return link;
	}

	public String getActivityTagName() {
		return activityTagName;
	}

	public int getActivityTagId() {
		return activityTagId;
	}

	public int getIsShare() {
		return isShare;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public String getSharePic() {
		return sharePic;
	}

	public String getShareLink() {
		return shareLink;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public void setActivityPic(String activityPic) {
		this.activityPic = activityPic;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setActivityTagName(String activityTagName) {
		this.activityTagName = activityTagName;
	}

	public void setActivityTagId(int activityTagId) {
		this.activityTagId = activityTagId;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
