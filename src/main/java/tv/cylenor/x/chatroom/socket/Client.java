package tv.cylenor.x.chatroom.socket;

import android.content.Context;
import android.util.Log;

import com.squareup.wire.ByteString;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.cylenor.x.CylenorApp;
import tv.cylenor.x.chatroom.data.RoomInfo;
import tv.cylenor.x.chatroom.socket.out.DDMessage;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * The live room's chat connection. It tries the room's chat servers in turn, sends the enter frame
 * (616: room, domain, uid, nickname, avatar, session, logged in) once connected, then reads frames
 * (short 0, short type, int body length, body) and hands each whole frame to MessageParser. The
 * callback hears of every server that cannot be reached or is lost; isLast when none is left.
 */
public class Client {
    static final short ENTER = 616;

    final List<ServerInfo> servers;
    ChatHandler callback;
    RoomInfo roomInfo;
    private volatile Socket socket;
    private volatile boolean closed;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    Client(List<ServerInfo> servers) {
        this.servers = servers;
    }

    public void connect(ChatHandler callback, RoomInfo roomInfo) {
        this.callback = callback;
        this.roomInfo = roomInfo;
        closed = false;
        Thread reader = new Thread(new Runnable() {
            public void run() {
                readFromServers();
            }
        }, "chat-client");
        reader.setDaemon(true);
        reader.start();
    }

    private void readFromServers() {
        MessageParser parser = new MessageParser(roomInfo);
        for (int i = 0; i < servers.size() && !closed; i++) {
            ServerInfo server = servers.get(i);
            try {
                socket = new Socket(server.getUrl(), server.getPort());
                write(enterFrame());
                read(new DataInputStream(socket.getInputStream()), parser);
            } catch (IOException e) {
                Log.d("chat", "chat server " + server.getUrl() + ":" + server.getPort() + " " + e);
            }
            if (!closed && callback != null) {
                callback.handleOnMain(i == servers.size() - 1);
            }
        }
    }

    private static void read(DataInputStream in, MessageParser parser) throws IOException {
        byte[] head = new byte[8];
        while (true) {
            in.readFully(head);
            int length = ByteBuffer.wrap(head).getInt(4);
            byte[] frame = new byte[8 + length];
            System.arraycopy(head, 0, frame, 0, 8);
            in.readFully(frame, 8, length);
            try {
                parser.parseMessage(ByteBuffer.wrap(frame), frame.length);
            } catch (RuntimeException e) {
                Log.d("chat", "frame not understood: " + e);
            }
        }
    }

    private byte[] enterFrame() {
        Context context = CylenorApp.getInstance();
        MetaSpUtil sp = MetaSpUtil.getInstance();
        List<ByteString> strs = new ArrayList<ByteString>();
        for (String s : new String[] { roomInfo.getArchivesId() + "", roomInfo.getDomain(), sp.getUid(context) + "",
                sp.getNickname(context), sp.getAvatar(context), sp.getSessionId(context),
                sp.getLoginStatus(context) ? "1" : "0" }) {
            strs.add(ByteString.of((s == null ? "" : s).getBytes(Charset.forName("UTF-8"))));
        }
        return new MessageWraper(strs, ENTER).getWrapedMessage();
    }

    private void write(byte[] bytes) throws IOException {
        Socket s = socket;
        if (s == null) {
            throw new IOException("not connected");
        }
        OutputStream out = s.getOutputStream();
        synchronized (this) {
            out.write(bytes);
            out.flush();
        }
    }

    /** Sends off the main thread; a message for a lost connection is dropped. */
    public void send(final DDMessage message) {
        sender.execute(new Runnable() {
            public void run() {
                try {
                    write(message.getMessageByte());
                } catch (IOException e) {
                    Log.d("chat", "not sent: " + e);
                }
            }
        });
    }

    public void disconnect() {
        closed = true;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        sender.shutdown();
    }
}
