/*
 * Hands out one shared static Otto Bus, and ThreadEnforcer.ANY allows registering and posting from
 * any thread.
 */
package tv.cylenor.x.chatroom.socket;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BusProvider {

    private static final Bus bus = new Bus(ThreadEnforcer.ANY);



    public static Bus getBus() {
        return bus;
    }

    public void postOnMain() {

    }


}
