/*
 * ActiveAndroid table of conversation summaries, one row per owner and sender, with flags as 1 or
 * 0 and task ids as a comma-joined string.
 */
package tv.cylenor.x.dao.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "qc_chat")
public class ChatItem  extends Model{
	@Column(name = "owner")
	public int owner;
	/**
	 * Indexed because chat lists are sorted by this epoch-millisecond time.
	 */
	@Column(index = true,name = "last_send_time")
	public long lastSendTime;
	@Column(name = "is_friend")
	public int isFriend;
	@Column(name = "last_msg_body")
	public String lastMsgBody;
	@Column(name = "msg_count")
	public int msgCount;
	@Column(name = "from_user_id")
	public int fromUserId;
	@Column(name = "from_user_avatar")
	public String fromUserAvatar;
	@Column(name = "from_user_nickname")
	public String formUserNickname;
	@Column(name = "task_ids")
	public String taskIds;
	
}
