/*
 * Checks that the Application Robolectric builds from the manifest is CylenorApp and that
 * getInstance returns it. It also checks that onCreate has written both notify settings as 1 into
 * the "cylenor" preferences.
 */
package tv.cylenor.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.cylenor.x.util.sp.MetaSpUtil;

@RunWith(RobolectricTestRunner.class)
public class CylenorAppTest {

    @Test
    public void onCreateSetsBothNotifySettings() {
        CylenorApp app = (CylenorApp) RuntimeEnvironment.getApplication();
        assertSame(app, CylenorApp.getInstance());
        // stored, not only read back through the getters' default of 1
        SharedPreferences prefs = app.getSharedPreferences("cylenor", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("network_notify", 0));
        assertEquals(1, prefs.getInt("upload_notify", 0));
        // MetaSpUtil's getter reads the same stored value.
        assertEquals(1, MetaSpUtil.getInstance().getNetworkNotify(app));
    }
}
