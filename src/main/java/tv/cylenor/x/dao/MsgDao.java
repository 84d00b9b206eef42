/*
 * Stores and pages chat messages in the MsgItem table, tagging each row with the owner id read
 * from MetaSpUtil. Batches are saved inside one transaction, and getChatVos reads a page of up to
 * 20 older messages in display order.
 */
package tv.cylenor.x.dao;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.dao.model.MsgItem;
import tv.cylenor.x.data.ChatVo;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class MsgDao {
	public static void insertChatVos(Context context, List<ChatVo> data) {
		// endTransaction in finally commits only if setTransactionSuccessful was reached, so one
		// failed save rolls back the whole batch; batch rows are all stored with is_out 0.
		ActiveAndroid.beginTransaction();
		try {
			int uid = MetaSpUtil.getInstance().getUid(context);
			for (ChatVo vo : data) {
				toMsgItem(uid, vo,false).save();
			}

			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}

	}
	private static MsgItem toMsgItem(int uid, ChatVo vo,boolean isOut){
		MsgItem item = new MsgItem();
		item.fromUserId = vo.getFromUserId();
		item.isOut = isOut?1:0;
		item.msgId = vo.getMsgId();
		item.msgContent = vo.getMsgContent();
		item.owner = uid;
		item.sendTime = vo.getSendTime();
		return item;
	}
	
	public static void insertChatVo(Context context,ChatVo vo,boolean isOut) {
		int uid = MetaSpUtil.getInstance().getUid(context);
		toMsgItem(uid, vo,isOut).save();
	}
	/**
	 * Returns messages strictly older than startTime: the 20 newest are selected in descending
	 * order, then reversed so the list runs oldest first. With send times 1 to 30 and startTime
	 * 31, rows 30 down to 11 are read and returned as 11 to 30.
	 */
	public static List<ChatVo> getChatVos(int fromUserId,int uid,int startTime){
		List<MsgItem> items = new Select().from(MsgItem.class).where("from_user_id = ? and owner = ? and send_time < ?", fromUserId,uid,startTime).orderBy("send_time DESC LIMIT 20").execute();
		List<ChatVo> list = new ArrayList<ChatVo>();
		for(int i = 0;i <items.size();i++){
			MsgItem item = items.get(items.size()-1-i);
			ChatVo vo = new ChatVo();
			vo.setMsgContent(item.msgContent);
			vo.setMsgId(item.msgId);
			vo.setFromUserId(item.fromUserId);
			vo.setOut(item.isOut==1);
			vo.setSendTime(item.sendTime);
			list.add(vo);
		}
		return list;
	}
	public static int selectMaxSendTime(int withUser,int owner) {
		List<MsgItem> msgs =  new Select().from(MsgItem.class).where("from_user_id = ? and owner = ?",withUser,owner).orderBy("send_time DESC LIMIT 1").execute();
		// 0 when no message with that user exists.
		return msgs!=null&&msgs.size()>0?msgs.get(0).sendTime:0;
	}
}
