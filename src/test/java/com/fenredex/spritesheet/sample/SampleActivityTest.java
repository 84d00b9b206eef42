package com.fenredex.spritesheet.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {

    @Test
    public void startPlaysTheFlowerSpriteUntilItCompletes() {
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        activity.findViewById(R.id.start).performClick();
        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.content_view);
        assertEquals(1, container.getChildCount());
        assertEquals(64, container.getChildAt(0).getLayoutParams().width);
        assertEquals(4, activity.frames.size());
        assertFalse(activity.startButton.isClickable());

        // The renderer's GL thread reports completion; here the test stands in for it.
        activity.completeListener.onCompletedSprite(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertTrue(activity.startButton.isClickable());
    }

    @Test
    public void anEmptyFpsFieldStartsNothing() {
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        activity.fpsInput.setText("");
        activity.findViewById(R.id.start).performClick();
        assertEquals(0, ((RelativeLayout) activity.findViewById(R.id.content_view)).getChildCount());
        assertTrue(activity.startButton.isClickable());
    }

    @Test
    public void qiniuMainActivityShowsItsLayout() {
        com.qiniu.android.MainActivity activity = Robolectric.buildActivity(com.qiniu.android.MainActivity.class).setup().get();
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void uploadTestScreenShowsItsControls() {
        android.content.Intent intent = new android.content.Intent().putExtra("token", "t").putExtra("fileid", 7L);
        tv.cylenor.x.activities.TestActivity activity =
                Robolectric.buildActivity(tv.cylenor.x.activities.TestActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(tv.cylenor.x.R.id.test_btn_upload).isShown());
    }
}
