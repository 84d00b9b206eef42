package tv.cylenor.slideMenuEx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.cylenor.slideMenuEx.app.SlidingPreferenceActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingPreferenceActivityTest {

    public static class MenuActivity extends SlidingPreferenceActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView menu = new TextView(this);
            menu.setId(42);
            setBehindContentView(menu);
        }
    }

    @Test
    public void menuOpensAndBackClosesIt() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        SlidingMenu menu = activity.getSlidingMenu();
        assertSame(menu, activity.getWindow().getDecorView().findViewById(42).getParent().getParent());
        assertTrue(activity.findViewById(42) instanceof TextView);
        activity.toggle();
        assertTrue(menu.isMenuShowing());
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(menu.isMenuShowing());
    }
}
