/*
 * Holds one watch-history entry: the work's id, name and cover, its total length, and the point
 * where viewing stopped.
 */
package tv.cylenor.x.data;

public class HistoryVo {
	private int workId;
	private String workName;
	private String workCover;
	private int timeTotal;
	/**
	 * currentViewFrame and timeTotal are plain ints. Nothing keeps the position at or below the
	 * total, so a progress ratio built from them must guard against timeTotal being 0.
	 */
	private int currentViewFrame;

	public int getWorkId() {
		return workId;
	}

	public String getWorkName() {
		return workName;
	}

	public String getWorkCover() {
		return workCover;
	}

	public int getTimeTotal() {
		return timeTotal;
	}

	public int getCurrentViewFrame() {
		return currentViewFrame;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	public void setWorkName(String workName) {
		this.workName = workName;
	}

	public void setWorkCover(String workCover) {
		this.workCover = workCover;
	}

	public void setTimeTotal(int timeTotal) {
		this.timeTotal = timeTotal;
	}

	public void setCurrentViewFrame(int currentViewFrame) {
		this.currentViewFrame = currentViewFrame;
	}
}
