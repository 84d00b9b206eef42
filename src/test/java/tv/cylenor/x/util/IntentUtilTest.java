/*
 * Checks both outcomes of IntentUtil.checkToGoToLogin, setting the login flag through MetaSpUtil
 * on a Robolectric activity: logged out, the callback does not run and LocalAuthActivity is
 * started; logged in, the callback runs and nothing is started.
 */
package tv.cylenor.x.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.cylenor.x.util.sp.MetaSpUtil;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilTest {

    /**
     * Set only by callback; JUnit builds a new test instance for each test method, so it starts
     * false in each.
     */
    private boolean called;

    private final IntentUtil.OnLoginedCallback callback = new IntentUtil.OnLoginedCallback() {
        @Override
        public void onAlreadyLogin() {
            called = true;
        }
    };

    @Test
    public void loggedOutOpensLoginScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        MetaSpUtil.getInstance().setLoginStatus(activity, false);
        IntentUtil.checkToGoToLogin(activity, callback);
        assertFalse(called);
        // Robolectric records started intents instead of launching them, so the next one is read
        // back from the shadow activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("tv.cylenor.x.activities.LocalAuthActivity", started.getComponent().getClassName());
    }

    @Test
    public void loggedInRunsCallbackOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        MetaSpUtil.getInstance().setLoginStatus(activity, true);
        IntentUtil.checkToGoToLogin(activity, callback);
        assertTrue(called);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
