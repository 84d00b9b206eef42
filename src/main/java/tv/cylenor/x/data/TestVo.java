/*
 * Holds two int values, progress and show, with plain getters and setters and no range checks.
 */
package tv.cylenor.x.data;

public class TestVo {
	private int progress;
	private int show;

	public int getProgress() {
		return progress;
	}

	public int getShow() {
		return show;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setShow(int show) {
		this.show = show;
	}
}
