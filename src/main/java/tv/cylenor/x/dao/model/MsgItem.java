/*
 * ActiveAndroid table of single chat messages, with is_out as 1 or 0 and an indexed int send_time
 * used for ordering and paging.
 */
package tv.cylenor.x.dao.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "qc_msg")
public class MsgItem  extends Model{
	@Column(name = "owner")
	public int owner;
	@Column(name = "from_user_id")
	public int fromUserId;
	@Column(index = true,name = "send_time")
	public int sendTime;
	@Column(name = "msg_id")
	public int msgId;
	
	@Column(name = "is_out")
	public int isOut;
	@Column(name = "msg_content")
	public String msgContent;
	
}
