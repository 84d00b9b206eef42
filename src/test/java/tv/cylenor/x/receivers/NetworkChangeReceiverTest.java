/*
 * Drives NetworkChangeReceiver under Robolectric with a faked active network and records what it
 * posts on the BusProvider bus. The test object is itself the subscriber: receive registers it,
 * delivers one CONNECTIVITY_ACTION broadcast and unregisters it, so events gathers, in posting
 * order, only what each broadcast produced.
 */
package tv.cylenor.x.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.chatroom.events.NetworkConnEvent;
import tv.cylenor.x.chatroom.events.NetworkDisconnEvent;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.NetworkEvent;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private final List<Object> events = new ArrayList<Object>();

    @Subscribe
    public void onNetwork(NetworkEvent event) {
        events.add(event.getType());
    }

    @Subscribe
    public void onConn(NetworkConnEvent event) {
        events.add("conn");
    }

    @Subscribe
    public void onDisconn(NetworkDisconnEvent event) {
        events.add("disconn");
    }

    private void receive(NetworkInfo active) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The receiver reads the active network from here; passing null leaves no active network.
        shadowOf(cm).setActiveNetworkInfo(active);
        BusProvider.getBus().register(this);
        try {
            new NetworkChangeReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        } finally {
            // Done in finally so the object is off the bus even if onReceive throws, which lets
            // the next receive call register it again.
            BusProvider.getBus().unregister(this);
        }
    }

    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void wifiMobileAndNoNetworkPostTheirTypes() {
        receive(network(ConnectivityManager.TYPE_WIFI));
        receive(network(ConnectivityManager.TYPE_MOBILE));
        receive(null);
        // The types are the receiver's own codes, not Android's: wifi (TYPE_WIFI is 1) gives 0 and
        // mobile (TYPE_MOBILE is 0) gives 1, each followed by "conn"; no network gives -1 then
        // "disconn".
        assertEquals(java.util.Arrays.<Object>asList(0, "conn", 1, "conn", -1, "disconn"), events);
    }
}
