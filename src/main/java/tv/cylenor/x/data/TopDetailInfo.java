/*
 * Holds one ranked target: its id, name, cover and score text, the user tied to it by id, avatar
 * and an isAnchor int, and a list of TargetDetail index entries. Every field is set and read
 * through plain accessors with no checks.
 */
package tv.cylenor.x.data;

import java.io.Serializable;
import java.util.List;

public class TopDetailInfo implements Serializable {
	private String targetCover;
	/**
	 * getTargetDetail returns the stored list reference, which is null until setTargetDetail is
	 * called, so callers must check it before iterating.
	 */
	private List<TargetDetail> targetDetail;
	private int targetId;
	private String targetName;
	/**
	 * targetScore is a String, so it is kept as text and never compared numerically here.
	 */
	private String targetScore;
	private String targetUserAvatar;
	private int targetUserId;
	private int targetUserIsAnchor;

	public String getTargetCover() {
		return targetCover;
	}

	public List<TargetDetail> getTargetDetail() {
		return targetDetail;
	}

	public int getTargetId() {
		return targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public String getTargetScore() {
		return targetScore;
	}

	public String getTargetUserAvatar() {
		return targetUserAvatar;
	}

	public int getTargetUserId() {
		return targetUserId;
	}

	public int getTargetUserIsAnchor() {
		return targetUserIsAnchor;
	}

	public void setTargetCover(String targetCover) {
		this.targetCover = targetCover;
	}

	public void setTargetDetail(List<TargetDetail> targetDetail) {
		this.targetDetail = targetDetail;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public void setTargetScore(String targetScore) {
		this.targetScore = targetScore;
	}

	public void setTargetUserAvatar(String targetUserAvatar) {
		this.targetUserAvatar = targetUserAvatar;
	}

	public void setTargetUserId(int targetUserId) {
		this.targetUserId = targetUserId;
	}

	public void setTargetUserIsAnchor(int targetUserIsAnchor) {
		this.targetUserIsAnchor = targetUserIsAnchor;
	}
}
