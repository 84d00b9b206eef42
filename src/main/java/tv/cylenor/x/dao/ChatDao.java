/*
 * Keeps one conversation summary row per owner and sender in the ChatItem table through
 * ActiveAndroid queries. Incoming push data is merged by insertOrUpdateChatItem, which checks for
 * an existing row and then either updates it or saves a new one. Later calls replace the last
 * message, clear the unread count or delete the row, and getChatItems turns rows back into
 * SocialPushIMVo objects, newest first. Every query filters on both owner and from_user_id, but
 * the parameter order differs between methods, so check which id goes first.
 */
package tv.cylenor.x.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.cylenor.x.dao.model.ChatItem;
import tv.cylenor.x.data.SocialPushIMVo;
import tv.cylenor.x.util.AppUtil;

public class ChatDao {

	/**
	 * Arguments are sender first, owner second; true when at least one row matches.
	 */
	public static boolean checkExist(int fromUserId,int owner) {
		return 	new Select().from(ChatItem.class).where("owner = ? and from_user_id = ?", owner,fromUserId).execute().size()>0;
	}

	public static void insertOrUpdateChatItem(int uid, SocialPushIMVo imVo) {
		// Booleans are stored as 1 or 0, the time as epoch milliseconds from Date.getTime, and the
		// task ids as one comma-joined string.
		if(checkExist(imVo.getFromUserId(),uid)){
			new Update(ChatItem.class).set("last_msg_body =?,last_send_time=?,from_user_avatar=?,from_user_nickname=?,msg_count =?,task_ids=?,is_friend=? ", imVo.getLastMsgBody(),imVo.getLastCreateTime().getTime(),imVo.getFromPicId(),imVo.getFromNickname(), imVo.getCount(), AppUtil.integerListJoin(imVo.getTaskIds(), ","),imVo.getIsFriend()?1:0).where("owner = ? and from_user_id = ?", uid,imVo.getFromUserId()).execute();
		}else{
			ChatItem item = new ChatItem();
			item.formUserNickname = imVo.getFromNickname();
			item.fromUserAvatar = imVo.getFromPicId();
			item.isFriend = imVo.getIsFriend()?1:0;
			item.lastMsgBody = imVo.getLastMsgBody();
			item.lastSendTime = imVo.getLastCreateTime().getTime();
			item.owner = uid;
			item.msgCount = imVo.getCount();
			item.fromUserId = imVo.getFromUserId();
			item.taskIds = AppUtil.integerListJoin(imVo.getTaskIds(), ",");
			item.save();
		}
	}
	public static void updateLastMsgBody(int uid, int fromUserId,String body,long sendTime){
		new Update(ChatItem.class).set("last_msg_body =?,last_send_time=?", body, sendTime).where("owner = ? and from_user_id = ?",uid,fromUserId).execute();
	}
	/**
	 * Clears the unread state by setting the count to 0 and the task ids to an empty string.
	 */
	public static  void resetCount(int fromUserId,int uid){
		new Update(ChatItem.class).set("msg_count =?,task_ids=?", 0,"").where("owner = ? and from_user_id = ?",uid,fromUserId).execute();
	}
	public static void deleteChatItem(int fromUserId, int uid) {
		new Delete().from(ChatItem.class).where("owner = ? and from_user_id = ?",uid,fromUserId).execute();
	}
	/**
	 * isFriend selects one of the two lists by matching the stored 1 or 0.
	 */
	public static List<SocialPushIMVo> getChatItems(int uid,boolean isFriend){
		List<SocialPushIMVo> list = new ArrayList<SocialPushIMVo>();
		List<ChatItem> itemList = new Select().from(ChatItem.class).where("owner = ? and is_friend = ?",uid,isFriend?1:0).orderBy("last_send_time DESC").execute();
		for(ChatItem item:itemList){
			SocialPushIMVo vo = new SocialPushIMVo();
			vo.setCount(item.msgCount);
			vo.setFromNickname(item.formUserNickname);
			vo.setFromUserId(item.fromUserId);
			vo.setFromPicId(item.fromUserAvatar);
			vo.setLastCreateTime(new Date(item.lastSendTime));
			vo.setIsFriend(item.isFriend==1);
			vo.setLastMsgBody(item.lastMsgBody);
			vo.setTaskIdsStr(item.taskIds);
			list.add(vo);
		}
		return list;
	}
}
