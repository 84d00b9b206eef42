/*
 * Runs SlidingMenu inside a SlidingPreferenceActivity subclass whose menu is a TextView with id
 * 42. One test opens the menu at a fixed size and checks what the two canvas transformers receive
 * and where a child lands. The other checks where the menu view is attached, that toggle opens the
 * menu and that the back key closes it.
 */
package tv.cylenor.slideMenuEx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.cylenor.slideMenuEx.app.SlidingPreferenceActivity;

@RunWith(RobolectricTestRunner.class)
public class SlidingPreferenceActivityTest {

    /**
     * The id 42 lets the tests find the behind view again, both from the activity and from the
     * window's decor view.
     */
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
    public void transformersSeeHowFarTheMenuIsOpen() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        SlidingMenu menu = activity.getSlidingMenu();
        final List<String> seen = new ArrayList<String>();
        menu.setTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                seen.add("behind " + percentOpen);
            }
        }, new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                seen.add("above " + percentOpen);
            }
        });
        // With a 100-pixel behind offset on a 400-pixel-wide menu, the open menu leaves 400 - 100
        // = 300 pixels, the shift checked at the end.
        menu.setBehindOffset(100);
        // Measuring and laying out by hand gives the menu a known 400×600 size without a real
        // window.
        menu.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 400, 600);
        menu.showMenu();
        // A second of main-looper time lets the opening scroll run to its end, so the draw sees
        // the menu fully open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));
        // The behind transformer runs before the above one, and both get 1.0 as the open fraction.
        assertEquals("[behind 1.0, above 1.0]", seen.toString());
        assertEquals(menu.getWidth() - 100, menu.getChildAt(2).getTranslationX(), 0f);
    }

    @Test
    public void menuOpensAndBackClosesIt() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        SlidingMenu menu = activity.getSlidingMenu();
        // The menu view's grandparent must be the SlidingMenu itself, reached from the window's
        // decor view.
        assertSame(menu, activity.getWindow().getDecorView().findViewById(42).getParent().getParent());
        assertTrue(activity.findViewById(42) instanceof TextView);
        activity.toggle();
        assertTrue(menu.isMenuShowing());
        // While the menu is showing, the back key is consumed (true) and closes the menu.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(menu.isMenuShowing());
    }
}
