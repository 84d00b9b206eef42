/*
 * Holds one live item's archive id, title, cover, schedule name and play time, with getters and
 * setters only.
 */
package tv.cylenor.x.data;

public class LiveTipVo {
	private int archivesId;
	private String title;
	private String cover;
	private String scheduleName;
	/**
	 * playTime is a long and is stored as given. Either a seconds value or a milliseconds value
	 * fits without overflow.
	 */
	private long playTime;

	public int getArchivesId() {
		return archivesId;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public long getPlayTime() {
		return playTime;
	}

	public void setArchivesId(int archivesId) {
		this.archivesId = archivesId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}
}
