package tv.cylenor.x.data;

public class IntervalVo {
	/**
	 * Seconds between two polls for new private messages.
	 */
	private int interval;

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
