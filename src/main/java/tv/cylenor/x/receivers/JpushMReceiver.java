/*
 * Receives JPush custom messages and turns their JSON extra into status-bar notifications.
 * onReceive stores the context in a field that the builders read, then handlePushPayload branches
 * on the "type" key. Subscribe and entery_room go to the enter-room builder, which posts only
 * after the room is entered. Social pushes, when logged in, update preferences and the event bus,
 * then pick one message from the group lists for the push builder. Exceptions raised inside
 * handlePushPayload are caught and printed, so a malformed payload posts nothing.
 */
package tv.cylenor.x.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.EnterMsgVo;
import tv.cylenor.x.data.PushBuilderVo;
import tv.cylenor.x.data.PushGroupVo;
import tv.cylenor.x.data.SocialPushIMVo;
import tv.cylenor.x.events.MsgPushEvent;
import tv.cylenor.x.events.NoticeMessageEvent;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class JpushMReceiver extends BroadcastReceiver implements IConstants {
    /**
     * Replaced on every onReceive; package-private so the builders and the result handler can read
     * it.
     */
    Context context;

    private void handlePushPayload(String data){
        try {
            JSONObject json = JSON.parseObject(data);
            String type = json.getString("type");
            // Both types share one path, and equals means "entery_room" must match the sender's
            // spelling exactly.
            if ("subscribe".equals(type)||"entery_room".equals(type)) {
                EnterMsgVo vo = JSON.parseObject(data,EnterMsgVo.class);
                JpushMReceiver$EnterRoomBuilder builder = new JpushMReceiver$EnterRoomBuilder(this, context);
                builder.setInfo(vo);
            }
            // Ignored while logged out. The event, the click flag and the group (which MsgActivity
            // hands to its tabs) are set before the group lists are read, even if no message ends
            // up matching.
            if ("social".equals(type) && MetaSpUtil.getInstance().getLoginStatus(context)) {
                BusProvider.getBus().post(new MsgPushEvent(true));
                MetaSpUtil.getInstance().setMsgClick(context, true);
                MetaSpUtil.getInstance().setSocialPush(context, json.getString("group"));
                Log.d("novaplay", "social msg");
                // group is itself a JSON string inside the payload, so it is parsed a second time.
                PushGroupVo groupVo = JSON.parseObject(json.getString("group"), PushGroupVo.class);
                List<SocialPushIMVo> notice = groupVo.getNotice();
                List<SocialPushIMVo> reminds = groupVo.getReminds();
                List<SocialPushIMVo> ims = groupVo.getIms();
                PushBuilderVo vo = new PushBuilderVo();
                vo.setTitle("Novaplay");
                // Only the first non-null list is used: notice beats reminds, and reminds beats
                // ims, even if that list has no matching entry. Within a list each match
                // overwrites the message, so the last match wins; AuditWork with count 2 followed
                // by JOB_MANUAL_NOTICE leaves "你有新的系统消息".
                if (notice != null) { //系统消息
                    for(SocialPushIMVo imVo : notice){
                        // A null busiCode here throws and ends handling, while the reminds loop
                        // compares the other way round and just skips it. Each AuditWork match
                        // also posts its own NoticeMessageEvent.
                        if(imVo.getBusiCode().equals("AuditWork") && imVo.getCount() > 0){
                            vo.setMessage("你有新的作品审核信息");
                            vo.setType(2);
                            BusProvider.getBus().post(new NoticeMessageEvent(1,"你有新的作品审核信息"));
                        }else if(imVo.getBusiCode().equals("UpdateUserType")){
                            vo.setMessage("你的达人认证有消息了");
                            vo.setType(2);
                        }else if(imVo.getBusiCode().equals("JOB_MANUAL_NOTICE")){
                            vo.setMessage("你有新的系统消息");
                            vo.setType(2);
                        }
                    }
                } else if (reminds != null) {//系统提醒
                    for(SocialPushIMVo imVo : reminds){
                        if("ADD_USER_COLLECTIONS".equals(imVo.getBusiCode())){
                            vo.setMessage("有人收藏了你的作品");
                            vo.setType(1);
                        }else if("SAVE_FOLLOW".equals(imVo.getBusiCode())){
                            vo.setMessage("有人关注你了,点击查看");
                            vo.setType(1);
                        }else if("ADD_USER_DIGG".equals(imVo.getBusiCode())){
                            vo.setMessage("有人对你的作品点赞了,点击查看");
                            vo.setType(1);
                        }else if("SAVE_COMMENT".equals(imVo.getBusiCode())){
                            vo.setMessage("你有新的作品评论");
                            vo.setType(1);
                        }
                    }
                } else if (ims != null && ims.size() > 0) {
                    if(ims.size() == 1){
                        vo.setMessage(ims.get(0).getFromNickname()+" 给你发了新的私信");
                        vo.setType(0);
                    }else{
                        // Senders A, B and C give "AB等3人 给你发了新的私信": two nicknames joined with no
                        // separator, then the full list size.
                        vo.setMessage(ims.get(0).getFromNickname()+ims.get(1).getFromNickname()+"等"+ims.size()+"人 给你发了新的私信");
                        vo.setType(0);
                    }
                }
                // When the exit tag is set, only the notification is skipped; the event and
                // preferences above are already updated.
                if (!MetaSpUtil.getInstance().getMainisExitTag(context)) {
                    JpushMReceiver$PushBuilder builder = new JpushMReceiver$PushBuilder(this, context);
                    builder.setInfo(vo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Log.i("test","收到推送");
        Bundle bundle = intent.getExtras();
        // Other JPush actions, such as a notification being opened, only store the context and
        // log.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            // The extra carries the JSON payload; title and message are only logged.
            String data = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.i("novaplay", "推送 " + title + message + data);
            handlePushPayload(data);

        }
    }
}
