/*
 * Decodes framed chat-room socket messages and turns them into bus events for the UI. parseMessage
 * calls readMessage, which consumes an 8-byte header and decodes the body as a strAvg whose strs
 * list holds positional UTF-8 fields. The header's type then chooses which indexes are read and
 * which events are built. Each event is posted through a Handler bound to the main Looper, so bus
 * subscribers get it on the main thread rather than the socket thread. The header type and the
 * last decoded frame are kept in fields, so calls to parseMessage must not overlap.
 */
package tv.cylenor.x.chatroom.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.otto.Bus;
import com.squareup.wire.Wire;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.x.CylenorApp;
import tv.cylenor.x.chatroom.data.RoomInfo;
import tv.cylenor.x.chatroom.events.AddPublicItemEvent;
import tv.cylenor.x.chatroom.events.BeForbidEvent;
import tv.cylenor.x.chatroom.events.GetGiftEvent;
import tv.cylenor.x.chatroom.events.ReConnectVideoEvent;
import tv.cylenor.x.chatroom.events.StartPlayEvent;
import tv.cylenor.x.chatroom.events.StopPlayEvent;
import tv.cylenor.x.chatroom.socket.in.AddAdminMsg;
import tv.cylenor.x.chatroom.socket.in.ForbidMessage;
import tv.cylenor.x.chatroom.socket.in.GiftMessage;
import tv.cylenor.x.chatroom.socket.in.KickMessage;
import tv.cylenor.x.chatroom.socket.in.LogMessage;
import tv.cylenor.x.chatroom.socket.in.ReChatMessage;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class MessageParser {

    Bus bus;
    /**
     * Passed into the chat and gift message objects built from incoming frames.
     */
    private RoomInfo roomInfo;
    /**
     * Last decoded frame, overwritten on every parseMessage call and null when decoding failed.
     */
    private strAvg message;
    /**
     * Header type of the frame most recently read; readMessage sets it and parseMessage's switch
     * reads it, so the two calls must stay paired.
     */
    private short messageType;
    private Wire wire;
    /**
     * Every bus post in this class goes through this handler.
     */
    private Handler handler;

    public MessageParser(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        // Binding to Looper.getMainLooper lets the parser be built on any thread, including the
        // socket reader, and still deliver on the main thread.
        handler = new Handler(Looper.getMainLooper());
        bus = BusProvider.getBus();
        wire = new Wire();
    }

    /**
     * Expects the buffer positioned at the start of a frame and bufferLength to be the frame's
     * total size. The header is consumed even when the frame is rejected. Example: bufferLength 20
     * with a header length of 12 passes, since 12 + 8 = 20, and the 12 body bytes are decoded; a
     * header length of 15 fails the check and null is returned without reading the body.
     */
    private strAvg readMessage(ByteBuffer byteBuffer, int bufferLength) {
        strAvg message = null;
        // 8-byte header: reserved short, message type short, body length int
        byteBuffer.getShort();
        messageType = byteBuffer.getShort();
        int length = byteBuffer.getInt();
        Log.i("pipi", "收到消息类型 " + messageType);
        Log.i("pipi", "收到消息长度 " + length);
        if (length + 8 == bufferLength) {
            try {
                byte[] bufferByte = new byte[length];
                byteBuffer.get(bufferByte);
                // Decode errors are caught and turned into null, so a bad frame is skipped instead
                // of stopping the caller.
                message = wire.parseFrom(bufferByte, strAvg.class);
            } catch (Exception e) {
                e.printStackTrace();
                message = null;
            }
        }
        return message;
    }

    /**
     * Only JSONException is caught around the whole switch. In the 1102, 1108 and 1107 cases, a
     * strs list shorter than the indexes read or a non-numeric id raises an unchecked exception to
     * the caller.
     */
    public void parseMessage(ByteBuffer byteBuffer, int bufferLength) {
        message = readMessage(byteBuffer, bufferLength);
        if (message == null) {
            Log.i("pipi", "消息未能成功创建");
            return;
        }
        JSONObject msgj = null;
        try {
            // Header types not listed here match no case and post nothing.
            switch (messageType) {
                case 1102: {
                    String type = null;
                    String sType = null;
                    try {
                        // Index 3 holds a JSON object and index 2 the routing kind; both indexes
                        // must be present.
                        sType = new String(message.strs.get(3).toByteArray(), "UTF-8");
                        type = new String(message.strs.get(2).toByteArray(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // JSON that does not parse throws JSONException, which the outer catch takes,
                    // so the frame is dropped.
                    msgj = new JSONObject(sType);
                    Log.i("pipi", "收到聊天消息 type" + type + "\n内容 " + msgj.toString());
                    if ("common".equals(type) || "private".equals(type)) {
                        ReChatMessage msg = new ReChatMessage(msgj, roomInfo);
                        // Only common chat is posted as a public list item.
                        if (type.equals("common")) {
                            final AddPublicItemEvent event = new AddPublicItemEvent(msg);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bus.post(event);
                                }
                            });
                        }
                    } else if ("localroom".equals(type)) {
                        // getString throws when the JSON has no type key, which drops the frame
                        // through the outer catch.
                        String msgType = msgj.getString("type");
                        if ("stop_live".equals(msgType)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bus.post(new StopPlayEvent());
                                }
                            });
                        } else if ("start_live".equals(msgType)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bus.post(new StartPlayEvent());
                                }
                            });
                        } else if ("message".equals(msgType)) {
                        } else if ("connect_video".equals(msgType)) {
                            Log.i("qc", "收到冲连信号");
                            final ReConnectVideoEvent event = new ReConnectVideoEvent();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bus.post(event);
                                }
                            });
                        }
                    } else if ("broadcast".equals(type)) {
                        String msgType = msgj.getString("type");
                        if (msgType.equals("message")) {

                        }
                    }
                    break;
                }
                case 1108: {
                    String sType1 = "";
                    try {
                        // Index 2 carries the raw gift text; it stays the empty string if decoding
                        // fails.
                        sType1 = new String(message.strs.get(2).toByteArray(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.i("pipi", "礼物消息 \n" + sType1);
                    final GiftMessage msg = new GiftMessage(sType1, roomInfo);
                    Log.i("inroom", msg.willShow() + "");
                    // willShow gates both events below; when it is false nothing is posted.
                    if (msg.willShow()) {
                        // The stored preference only suppresses the list item; GetGiftEvent below
                        // is still posted.
                        if (!MetaSpUtil.getInstance().getCloseFlowerItem(CylenorApp.getInstance())) {
                            final AddPublicItemEvent event = new AddPublicItemEvent(msg);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bus.post(event);
                                }
                            });
                        }
                        // Carries the same raw text that GiftMessage was built from.
                        final GetGiftEvent event1 = new GetGiftEvent(sType1);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bus.post(event1);
                            }
                        });
                    }
                    break;
                }
                case 1107: {
                    String content = null;
                    String userName = null;
                    String sUid = null;
                    // Stays -1 when decoding fails, which matches no case below, so nothing is
                    // posted.
                    int rType = -1;
                    try {
                        // Field layout: index 3 user name, 4 user id, 5 content, 6 numeric action
                        // code.
                        sUid = new String(message.strs.get(4).toByteArray(), "UTF-8");
                        userName = new String(message.strs.get(3).toByteArray(), "UTF-8");
                        content = new String(message.strs.get(5).toByteArray(), "UTF-8");
                        String type = new String(message.strs.get(6).toByteArray(), "UTF-8");
                        // A non-numeric code throws NumberFormatException, which is not caught in
                        // this method.
                        rType = Integer.valueOf(type);
                        Log.i("chat", "禁言类型" + rType);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    switch (rType) {
                        case 5:
                            // This local named message shadows the parsed-frame field for the rest
                            // of this case.
                            final ForbidMessage message = new ForbidMessage(content, userName);
                            final AddPublicItemEvent event = new AddPublicItemEvent(message);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bus.post(event);
                                }
                            });
                            // The public notice is posted for every receiver; BeForbidEvent is
                            // added only when the id matches the current user.
                            if (MetaSpUtil.getInstance().isMe(Integer.parseInt(sUid))) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bus.post(new BeForbidEvent(5));
                                    }
                                });
                            }
                            break;
                        case 7:
                            final AddAdminMsg msg = new AddAdminMsg(userName, content);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bus.post(new AddPublicItemEvent(msg));
                                }
                            });
                            break;
                        case 8:
                            // For code 8 the current user gets only BeForbidEvent, while other
                            // users see a KickMessage item in the list.
                            if (MetaSpUtil.getInstance().isMe(Integer.parseInt(sUid))) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bus.post(new BeForbidEvent(8));
                                    }
                                });
                            } else {
                                KickMessage kickMessage = new KickMessage(content, userName, Integer.valueOf(sUid));
                                final AddPublicItemEvent event1 = new AddPublicItemEvent(kickMessage);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bus.post(event1);
                                    }
                                });
                            }
                            break;
                    }
                    break;
                }
                case 1616: {
                    // Unlike the other cases, any exception here, such as a short strs list or a
                    // non-numeric uid, is caught and the frame is dropped.
                    try {
                        String sUid = new String(message.strs.get(0).toByteArray(), "UTF-8");
                        String action = new String(message.strs.get(1).toByteArray(), "UTF-8");
                        String self = new String(message.strs.get(2).toByteArray(), "UTF-8");
                        Log.i("pipi", "1616消息 " + action + " " + self + " uid " + sUid);
                        // An empty action field leaves no JSON to build a log item from, so both
                        // events are skipped.
                        if (!TextUtils.isEmpty(action)) {
                            JSONObject jsonObject = new JSONObject(action);
                            LogMessage logMessage = new LogMessage(jsonObject);
                            final AddPublicItemEvent event = new AddPublicItemEvent(logMessage);
                            // The log item is shown only when the self flag is the string "0"; the
                            // StartPlayEvent check below does not depend on it.
                            if (self.equals("0")) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bus.post(event);
                                    }
                                });
                            }
                            // Compares against the uid stored for the app; on a match, playback is
                            // started.
                            if (Integer.parseInt(sUid) == MetaSpUtil.getInstance().getUid(CylenorApp.getInstance())) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bus.post(new StartPlayEvent());
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
