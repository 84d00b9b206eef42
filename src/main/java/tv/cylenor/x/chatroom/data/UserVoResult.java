/*
 * Pairs a list of FanVo entries with an int total. This class keeps no link between total and the
 * size of the list.
 */
package tv.cylenor.x.chatroom.data;

import java.util.List;

import tv.cylenor.x.data.FanVo;

public class UserVoResult {
	private List<FanVo> list;
	private int total;

	public List<FanVo> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}

	public void setList(List<FanVo> list) {
		this.list = list;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
