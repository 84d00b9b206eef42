/*
 * Pairs a list of SimpleWorkVo entries with a total, following the JSON sample below, where one
 * listed work comes with a total of 1. Nothing in this class checks total against the size of the
 * list.
 */
package tv.cylenor.x.chatroom.data;

import java.util.List;

import tv.cylenor.x.data.SimpleWorkVo;

public class WorkVoResult {
	/*{
    "list": [
        {
        "title": "test",
        "show_begin_time": 1448677500,
        "update_time": 1448677652,
        "verify_status": "unverify",
        "mode": "regular",
        "create_time": 1448677500,
        "arc_id": 16953
    }
    ],
    "total": 1
}*/
	private List<SimpleWorkVo> list;
	private int total;

	public List<SimpleWorkVo> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}

	public void setList(List<SimpleWorkVo> list) {
		this.list = list;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
