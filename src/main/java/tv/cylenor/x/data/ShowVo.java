/*
 * Holds one show record: ids, a cover, avatar and nickname, two titles, a status, a subscribe int,
 * a count and a list of SimpleDotey entries. Three fields take their values from snake_case JSON
 * keys through fastjson annotations: archives_id, schedule_title and user_total. The other fields
 * bind by their own names. The class implements Serializable, as does SimpleDotey, the element
 * type of its list.
 */
package tv.cylenor.x.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ShowVo implements Serializable {
	private long advanceTime; // 开播时间
	@JSONField(name = "archives_id")
	private int archivesId;
	private String avatar;
	private String cover;
	/**
	 * getDoteys returns the stored list itself and setDoteys stores the given reference. Changes a
	 * caller makes to that list show through this object, and a null list is stored as is.
	 */
	private List<SimpleDotey> doteys;
	private String nickname;
	@JSONField(name = "schedule_title")
	private String scheduleTitle; // 标题
	private int status;
	private int subscribe; // 用户是否订阅
	private String title;
	private int uid;
	@JSONField(name = "user_total")
	private int userTotal;// 预约人数

	public long getAdvanceTime() {
		return advanceTime;
	}

	public int getArchivesId() {
		return archivesId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCover() {
		return cover;
	}

	public List<SimpleDotey> getDoteys() {
		return doteys;
	}

	public String getNickname() {
		return nickname;
	}

	public String getScheduleTitle() {
		return scheduleTitle;
	}

	public int getStatus() {
		return status;
	}

	public int getSubscribe() {
		return subscribe;
	}

	public String getTitle() {
		return title;
	}

	public int getUid() {
		return uid;
	}

	public int getUserTotal() {
		return userTotal;
	}

	public void setAdvanceTime(long advanceTime) {
		this.advanceTime = advanceTime;
	}

	public void setArchivesId(int archivesId) {
		this.archivesId = archivesId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDoteys(List<SimpleDotey> doteys) {
		this.doteys = doteys;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setScheduleTitle(String scheduleTitle) {
		this.scheduleTitle = scheduleTitle;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUserTotal(int userTotal) {
		this.userTotal = userTotal;
	}
}
