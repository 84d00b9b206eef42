/*
 * Groups audience members into three lists (dotey, user and manage) next to an archive id and a
 * total, as in the JSON sample above the manage field. The getter getArchivesId and the setter
 * setArchives_id follow bean naming to different property names, archivesId and archives_id.
 */
package tv.cylenor.x.chatroom.data;

import java.util.List;

public class AudienceListVo {

	private int archives_id;

	/**
	 * Stored on its own; nothing here ties it to the combined size of the three lists.
	 */
	private int total;

	private List<Audience> dotey;

	private List<Audience> user;

	// {"archives_id": 0, "total": 0, "manage": [{"user_level": 0, "uid": "root",
	// "open": false, "pk": 100, "nk": "root", "anchor_level": 0, "avatar": null}],
	// "dotey": [], "user": []}

	private List<Audience> manage;

	public int getArchivesId() {
		return archives_id;
	}

	public List<Audience> getDotey() {
		return dotey;
	}

	public List<Audience> getManage() {
		return manage;
	}

	public int getTotal() {
		return total;
	}

	public List<Audience> getUser() {
		return user;
	}

	public void setArchives_id(int archives_id) {
		this.archives_id = archives_id;
	}

	public void setDotey(List<Audience> dotey) {
		this.dotey = dotey;
	}

	public void setManage(List<Audience> manage) {
		this.manage = manage;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUser(List<Audience> user) {
		this.user = user;
	}

}
