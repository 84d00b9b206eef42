/*
 * A generation counter ties each reader thread to the connect call that started it. connect and
 * disconnect both raise it under the object lock, and a reader whose number no longer matches
 * closes its socket and returns without posting events or calling back. socket, out and pending
 * are shared by the reader, the writer thread and callers, and are touched only under that lock.
 */
package tv.cylenor.x.chatroom.socket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.wire.ByteString;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import tv.cylenor.x.CylenorApp;
import tv.cylenor.x.chatroom.data.RoomInfo;
import tv.cylenor.x.chatroom.events.DisConnEvent;
import tv.cylenor.x.chatroom.events.SocketConnEvent;
import tv.cylenor.x.chatroom.socket.out.DDMessage;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * One chat connection over a list of servers. connect returns at once; a background thread tries
 * the servers in order, sends the enter frame (type 616), then reads whole frames for one
 * MessageParser. A failed or lost server is reported through ChatHandler.handle(isLast) and the
 * next one is tried. send writes on a writer thread; frames sent before the connection is up wait
 * in a queue. disconnect may be called any number of times, and connect works again after it.
 */
public class Client {
    static final short ENTER_TYPE = 616;
    /**
     * Largest body length readLoop accepts, 1 << 20 = 1048576 bytes; a negative or larger length
     * ends the connection with an IOException.
     */
    private static final int MAX_BODY = 1 << 20;

    private final List<ServerInfo> servers;
    /**
     * One thread runs every write, so frames leave in the order send was called; as a daemon it
     * does not keep the process alive.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "chat-writer");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Holds frames sent while out is null; they are written right after the enter frame on the
     * next connection, and disconnect drops them.
     */
    private final List<byte[]> pending = new ArrayList<byte[]>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    ChatHandler callback;
    RoomInfo roomInfo;
    private int generation;
    private Socket socket;
    private OutputStream out;

    Client(List<ServerInfo> servers) {
        this.servers = servers;
    }

    /**
     * An earlier connect's socket is not closed here; raising generation only makes that reader
     * return after its own read fails.
     */
    public void connect(ChatHandler callback, RoomInfo roomInfo) {
        this.callback = callback;
        this.roomInfo = roomInfo;
        final int gen;
        synchronized (this) {
            gen = ++generation;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection(gen);
            }
        }, "chat-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public void send(final DDMessage msg) {
        final byte[] frame = msg.getMessageByte();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                write(frame);
            }
        });
    }

    /**
     * Closing the socket makes the reader's blocked readFully throw, so the reader fails the
     * generation check and returns with no DisConnEvent or handleOnMain call.
     */
    public void disconnect() {
        synchronized (this) {
            generation++;
            out = null;
            pending.clear();
            closeQuietly(socket);
            socket = null;
        }
    }

    private void write(byte[] frame) {
        synchronized (this) {
            if (out == null) {
                pending.add(frame);
                return;
            }
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                Log.i("chat", "send failed: " + e);
                // Closing the socket ends the reader's loop, which then moves on to the next
                // server.
                closeQuietly(socket);
            }
        }
    }

    private void runConnection(int gen) {
        for (int i = 0; i < servers.size(); i++) {
            ServerInfo server = servers.get(i);
            Socket sock = new Socket();
            try {
                // A server that does not accept within 10000 ms throws here; disconnect cannot cut
                // this wait short because sock is not stored yet, so the check below closes it.
                sock.connect(new InetSocketAddress(server.getUrl(), server.getPort()), 10000);
                synchronized (this) {
                    if (gen != generation) {
                        closeQuietly(sock);
                        return;
                    }
                    socket = sock;
                    out = sock.getOutputStream();
                    out.write(enterFrame());
                    for (byte[] frame : pending) {
                        out.write(frame);
                    }
                    pending.clear();
                    out.flush();
                }
                post(new SocketConnEvent());
                readLoop(new DataInputStream(sock.getInputStream()), new MessageParser(roomInfo));
            } catch (IOException e) {
                Log.i("chat", "chat server " + server.getUrl() + ":" + server.getPort() + " " + e);
            }
            synchronized (this) {
                closeQuietly(sock);
                if (gen != generation) {
                    return;
                }
                // With out null, send queues frames for the next server instead of writing to the
                // lost stream.
                out = null;
            }
            post(new DisConnEvent());
            // Runs on the reader thread. With three servers, losing the first or second passes
            // false, losing the third passes true, and the loop then ends without another attempt.
            callback.handleOnMain(i == servers.size() - 1);
        }
    }

    private void readLoop(DataInputStream in, MessageParser parser) throws IOException {
        byte[] header = new byte[8];
        while (true) {
            in.readFully(header);
            // ByteBuffer reads big-endian, so header bytes 4 to 7 of 00 00 00 0A give a 10-byte
            // body and an 18-byte frame.
            int length = ByteBuffer.wrap(header).getInt(4);
            if (length < 0 || length > MAX_BODY) {
                throw new IOException("bad frame length " + length);
            }
            byte[] frame = new byte[8 + length];
            System.arraycopy(header, 0, frame, 0, 8);
            in.readFully(frame, 8, length);
            try {
                // The parser gets the whole frame, header included; a RuntimeException drops only
                // this frame, while an IOException from readFully ends the connection.
                parser.parseMessage(ByteBuffer.wrap(frame), frame.length);
            } catch (RuntimeException e) {
                Log.i("chat", "bad frame dropped: " + e);
            }
        }
    }

    /**
     * [archivesId, domain, uid, nickname, avatar, sessionId, "1"/"0" logged in]
     */
    private byte[] enterFrame() {
        CylenorApp app = CylenorApp.getInstance();
        MetaSpUtil sp = MetaSpUtil.getInstance();
        String[] values = {roomInfo.getArchivesId() + "", roomInfo.getDomain(), sp.getUid(app) + "",
                sp.getNickname(app), sp.getAvatar(app), sp.getSessionId(app), sp.getLoginStatus(app) ? "1" : "0"};
        ArrayList<ByteString> strs = new ArrayList<ByteString>();
        for (String value : values) {
            // Null values become empty strings, so all seven fields are present, each encoded as
            // UTF-8.
            strs.add(ByteString.of((value == null ? "" : value).getBytes(Charset.forName("UTF-8"))));
        }
        return new MessageWraper(strs, ENTER_TYPE).getWrapedMessage();
    }

    private void post(final Object event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getBus().post(event);
            }
        });
    }

    private static void closeQuietly(Socket sock) {
        try {
            if (sock != null) {
                sock.close();
            }
        } catch (IOException ignored) {
        }
    }
}
