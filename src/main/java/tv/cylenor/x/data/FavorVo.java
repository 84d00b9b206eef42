/*
 * Holds one favourited work: its id, title, cover, view and like counts, and a time.
 */
package tv.cylenor.x.data;

/**
 * selected is a local flag for the edit mode of the favourites list.
 */
public class FavorVo {
	private int workId;
	private String title;
	private String cover;
	/**
	 * viewNum and diggNum are raw ints, stored as given. Nothing here formats them.
	 */
	private int viewNum;
	private int diggNum;
	private long ctime;
	/**
	 * selected defaults to false, so every newly filled item starts unselected.
	 */
	private boolean selected;

	public int getWorkId() {
		return workId;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public int getViewNum() {
		return viewNum;
	}

	public int getDiggNum() {
		return diggNum;
	}

	public long getCtime() {
		return ctime;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public void setDiggNum(int diggNum) {
		this.diggNum = diggNum;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
