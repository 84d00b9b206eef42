package chatserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the live room's chat socket server (tv.cylenor.x.chatroom.socket.Client talks to
 * it). Frames both ways: int16 0, int16 type, int32 body length, body = protobuf strAvg
 * (repeated bytes, field 1). Understands 616 enter [room, domain, uid, nickname, avatar, session,
 * logged in] and 102 chat [room, domain, uid, nickname, device, gift, text, channel]; ignores
 * other types. Answers 1616 on enter and echoes chat as 1102 to the whole room. gift and manage
 * are the pushes of the HTTP server (1108, 1107), localroom (1102) the broadcaster's live state;
 * they come as a PUSH frame [room, "gift", json] / [room, "manage", operator, uid, nickname, action] /
 * [room, "localroom", type] on a connection of its own.
 * Run: java stubs/server/chatserver/ChatServer.java [port]   (default 9100; 0 picks a free port)
 */
public class ChatServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long MUTE_MILLIS = 30 * 60 * 1000L;
    public static final int PUSH = 9000;

    private final ServerSocket serverSocket;
    private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
    private final Map<String, Long> mutedUntil = new HashMap<String, Long>();

    static class Conn {
        final Socket socket;
        String room, uid, nickname, avatar;

        Conn(Socket socket) {
            this.socket = socket;
        }
    }

    public ChatServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Conn conn = new Conn(serverSocket.accept());
                        Thread reader = new Thread(new Runnable() {
                            public void run() {
                                serve(conn);
                            }
                        }, "chat-conn");
                        reader.setDaemon(true);
                        reader.start();
                    }
                } catch (IOException closed) {
                }
            }
        }, "chat-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
        for (Conn conn : conns) {
            conn.socket.close();
        }
    }

    /** 1108 to the room; json carries nickname, to_nickname, gift_num, uid, to_uid, picture... */
    public void gift(int room, String json) {
        broadcast(room + "", 1108, room + "", "", json);
    }

    /** 1107 to the room: action 5 mutes for half an hour, 7 makes an admin, 8 kicks. */
    public void manage(int room, String operator, int uid, String nickname, int action) {
        if (action == 5) {
            synchronized (mutedUntil) {
                mutedUntil.put(room + ":" + uid, System.currentTimeMillis() + MUTE_MILLIS);
            }
        }
        broadcast(room + "", 1107, room + "", "", "", operator, uid + "", nickname, action + "");
        if (action == 8) {
            for (Conn conn : conns) {
                if ((room + "").equals(conn.room) && (uid + "").equals(conn.uid)) {
                    closeQuietly(conn);
                }
            }
        }
    }

    /** 1102 localroom: type is start_live, stop_live or connect_video. */
    public void localroom(int room, String type) {
        broadcast(room + "", 1102, room + "", "", "localroom", "{\"type\":" + quote(type) + "}");
    }

    private void serve(Conn conn) {
        try {
            DataInputStream in = new DataInputStream(conn.socket.getInputStream());
            byte[] header = new byte[8];
            while (true) {
                in.readFully(header);
                ByteBuffer bb = ByteBuffer.wrap(header);
                short type = bb.getShort(2);
                byte[] body = new byte[bb.getInt(4)];
                in.readFully(body);
                List<String> strs = decode(body);
                if (type == 616 && strs.size() >= 5) {
                    enter(conn, strs);
                } else if (type == 102 && strs.size() >= 8 && conn.room != null) {
                    chat(conn, strs);
                } else if (type == PUSH && strs.size() >= 3) {
                    push(strs);
                }
            }
        } catch (IOException | RuntimeException gone) {
            closeQuietly(conn);
        }
    }

    private void push(List<String> strs) {
        int room = Integer.parseInt(strs.get(0));
        if (strs.get(1).equals("gift")) {
            gift(room, strs.get(2));
        } else if (strs.get(1).equals("manage") && strs.size() >= 6) {
            manage(room, strs.get(2), Integer.parseInt(strs.get(3)), strs.get(4), Integer.parseInt(strs.get(5)));
        } else if (strs.get(1).equals("localroom")) {
            localroom(room, strs.get(2));
        }
    }

    private void enter(Conn conn, List<String> strs) throws IOException {
        conn.room = strs.get(0);
        conn.uid = strs.get(2);
        conn.nickname = strs.get(3);
        conn.avatar = strs.get(4);
        String nk = "{\"nk\":" + quote(conn.nickname) + "}";
        for (Conn other : conns) {
            if (conn.room.equals(other.room)) {
                send(other, 1616, conn.uid, nk, "0");
            }
        }
        conns.add(conn);
        send(conn, 1616, conn.uid, nk, "1");
    }

    private void chat(Conn conn, List<String> strs) {
        synchronized (mutedUntil) {
            Long until = mutedUntil.get(conn.room + ":" + conn.uid);
            if (until != null && until > System.currentTimeMillis()) {
                return;
            }
        }
        String json = "{\"from_nickname\":" + quote(strs.get(3)) + ",\"content\":" + quote(strs.get(6))
                + ",\"from_uid\":" + quote(conn.uid) + ",\"from_json\":{\"avatar\":" + quote(conn.avatar) + ",\"pk\":{}}}";
        broadcast(conn.room, 1102, strs.get(0), strs.get(1), strs.get(7), json);
    }

    private void broadcast(String room, int type, String... strs) {
        for (Conn conn : conns) {
            if (room.equals(conn.room)) {
                try {
                    send(conn, type, strs);
                } catch (IOException e) {
                    closeQuietly(conn);
                }
            }
        }
    }

    private void closeQuietly(Conn conn) {
        conns.remove(conn);
        try {
            conn.socket.close();
        } catch (IOException ignored) {
        }
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static void send(Conn conn, int type, String... strs) throws IOException {
        send(conn.socket.getOutputStream(), conn, type, strs);
    }

    /** Writes one frame in a single write; lock serialises the writers of one connection. */
    public static void send(OutputStream out, Object lock, int type, String... strs) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String s : strs) {
            byte[] b = s.getBytes(UTF8);
            body.write(0x0A);
            for (int n = b.length; ; n >>>= 7) {
                if (n < 0x80) {
                    body.write(n);
                    break;
                }
                body.write((n & 0x7F) | 0x80);
            }
            body.write(b);
        }
        ByteBuffer frame = ByteBuffer.allocate(8 + body.size());
        frame.putShort((short) 0).putShort((short) type).putInt(body.size()).put(body.toByteArray());
        synchronized (lock) {
            out.write(frame.array());
            out.flush();
        }
    }

    /** Field 1, wire type 2 (tag 0x0A) entries; other fields are skipped. */
    static List<String> decode(byte[] body) {
        List<String> strs = new ArrayList<String>();
        ByteBuffer bb = ByteBuffer.wrap(body);
        while (bb.hasRemaining()) {
            int tag = bb.get() & 0xFF;
            int length = 0;
            for (int shift = 0; ; shift += 7) {
                int b = bb.get() & 0xFF;
                length |= (b & 0x7F) << shift;
                if (b < 0x80) {
                    break;
                }
            }
            byte[] value = new byte[length];
            bb.get(value);
            if (tag == 0x0A) {
                strs.add(new String(value, UTF8));
            }
        }
        return strs;
    }

    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 9100);
        System.out.println("chat server on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
