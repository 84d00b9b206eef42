package tv.cylenor.x.chatroom.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;
import com.squareup.wire.Wire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.cylenor.x.chatroom.data.Dotey;
import tv.cylenor.x.chatroom.data.RoomInfo;
import tv.cylenor.x.chatroom.events.AddPublicItemEvent;
import tv.cylenor.x.chatroom.events.SocketConnEvent;

/**
 * The chat Client's framing and failover against a hand-driven socket.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {

    public static class Events {
        /**
         * Holds both event kinds in arrival order; the test expects the connection event first.
         */
        final List<Object> got = new ArrayList<Object>();

        @Subscribe
        public void row(AddPublicItemEvent event) {
            got.add(event);
        }

        @Subscribe
        public void connected(SocketConnEvent event) {
            got.add(event);
        }
    }

    private static byte[] frame(int type, String... strs) throws Exception {
        // Each string is UTF-8 encoded and wrapped with the given short type, the framing the
        // Client must decode.
        List<com.squareup.wire.ByteString> list = new ArrayList<com.squareup.wire.ByteString>();
        for (String s : strs) {
            list.add(com.squareup.wire.ByteString.of(s.getBytes("UTF-8")));
        }
        return new MessageWraper(list, (short) type).getWrapedMessage();
    }

    @Test
    public void failsOverThenReadsSplitJoinedAndBadFrames() throws Exception {
        ServerSocket dead = new ServerSocket(0);
        int deadPort = dead.getLocalPort();
        dead.close();
        ServerSocket live = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        RoomInfo room = new RoomInfo();
        room.setArchivesId(7);
        room.setDomain("chat.example");
        room.setDotey(new ArrayList<Dotey>());
        final List<Boolean> failed = new ArrayList<Boolean>();
        Events events = new Events();
        BusProvider.getBus().register(events);

        Client client = ClientFactory.getInstance().getClient(Arrays.asList(
                new ServerInfo("127.0.0.1", deadPort), new ServerInfo("127.0.0.1", live.getLocalPort())));
        client.connect(new ChatHandler() {
            @Override
            public void handle(boolean isLast) {
                failed.add(isLast);
            }
        }, room);
        Socket socket = live.accept();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[8];
        in.readFully(header);
        // The 8-byte header holds the body length as an int at offset 4 and the message type as a
        // short at offset 2. The body decodes as strAvg, whose first string is the archives id 7.
        byte[] body = new byte[ByteBuffer.wrap(header).getInt(4)];
        in.readFully(body);
        assertEquals(616, ByteBuffer.wrap(header).getShort(2));
        assertEquals("7", new String(new Wire().parseFrom(body, strAvg.class).strs.get(0).toByteArray(), "UTF-8"));

        OutputStream out = socket.getOutputStream();
        byte[] enter = frame(1616, "99", "{\"nk\":\"Dave\"}", "0");
        // The first frame is cut after 5 bytes, with a pause before the rest, so the client must
        // join partial reads. The rest goes out together with two more frames, so several frames
        // can arrive in one read.
        out.write(enter, 0, 5);
        out.flush();
        Thread.sleep(50);
        out.write(enter, 5, enter.length - 5);
        out.write(frame(1107, "7", "", ""));
        out.write(frame(1616, "98", "{\"nk\":\"Erin\"}", "0"));
        out.flush();

        // The looper is idled repeatedly, for at most 10 seconds, so events handed to the main
        // thread get delivered.
        long end = System.currentTimeMillis() + 10000;
        while (events.got.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The handler ran once, with isLast false, for the refused server. The stream gave exactly
        // three events, the connection event first.
        assertEquals(Arrays.asList(false), failed);
        assertEquals(3, events.got.size());
        assertTrue(events.got.get(0) instanceof SocketConnEvent);

        // A second disconnect must not throw, and the peer then reads end of stream.
        client.disconnect();
        client.disconnect();
        assertEquals(-1, in.read());
        // The subscriber and the factory are shared beyond this test, so both are released here.
        BusProvider.getBus().unregister(events);
        ClientFactory.release();
        live.close();
    }
}
