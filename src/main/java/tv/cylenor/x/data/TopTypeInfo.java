/*
 * Groups TopCycleInfo lists under three keys: month, total and week. Each list is returned as the
 * stored reference and is null until set.
 */
package tv.cylenor.x.data;

import java.io.Serializable;
import java.util.List;

public class TopTypeInfo implements Serializable {
	private List<TopCycleInfo> month;
	private List<TopCycleInfo> total;
	private List<TopCycleInfo> week;

	public List<TopCycleInfo> getMonth() {
		return month;
	}

	public List<TopCycleInfo> getTotal() {
		return total;
	}

	public List<TopCycleInfo> getWeek() {
		return week;
	}

	public void setMonth(List<TopCycleInfo> month) {
		this.month = month;
	}

	public void setTotal(List<TopCycleInfo> total) {
		this.total = total;
	}

	public void setWeek(List<TopCycleInfo> week) {
		this.week = week;
	}
}
