/*
 * Pins several AppUtil helpers to fixed input and output pairs, and checks that postCountUpdate
 * posts exactly one CountUpdateEvent carrying its two arguments. The test object subscribes to the
 * BusProvider bus only around that call, so events holds nothing posted elsewhere.
 */
package tv.cylenor.x.util;

import static org.junit.Assert.assertEquals;


import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.CountUpdateEvent;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    private final List<CountUpdateEvent> events = new ArrayList<CountUpdateEvent>();

    @Subscribe
    public void onCountUpdate(CountUpdateEvent event) {
        events.add(event);
    }

    @Test
    public void sharePlatformNamesForSharePopviewCodes() {
        assertEquals("QQ", AppUtil.getSharePlatform(2));
        assertEquals("SINA", AppUtil.getSharePlatform(3));
        assertEquals("TQQ", AppUtil.getSharePlatform(4));
        assertEquals("QZONE", AppUtil.getSharePlatform(5));
        // 1 is outside the codes 2 to 5 and maps to the empty string.
        assertEquals("", AppUtil.getSharePlatform(1));
    }

    @Test
    public void postCountUpdatePostsTypeAndIncrement() {
        BusProvider.getBus().register(this);
        try {
            AppUtil.postCountUpdate(2, -1);
        } finally {
            BusProvider.getBus().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals(2, events.get(0).getType());
        assertEquals(-1, events.get(0).getIncre());
    }

    @Test
    public void timeAndListFormats() {
        assertEquals("01:05", AppUtil.convertSecondsToHMmSs(65));
        // 65 s prints as minutes and seconds only; 3605 s is 1 h 0 min 5 s, so the hour appears
        // unpadded while minutes and seconds keep two digits.
        assertEquals("1:00:05", AppUtil.convertSecondsToHMmSs(3605));
        assertEquals("1,2,3", AppUtil.integerListJoin(java.util.Arrays.asList(1, 2, 3)));
        // Keeps the first three and last four digits and masks the middle four.
        assertEquals("138****5678", AppUtil.handlePhoneNum("13812345678"));
        assertEquals("12", AppUtil.getKeyFromUrl("http://a/b?appAction=x&workId=12", "workId"));
    }
}
