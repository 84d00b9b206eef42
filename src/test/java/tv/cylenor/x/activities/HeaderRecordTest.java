/*
 * Opens MainActivity as a logged-in user and follows the header's record entry through two popups.
 * Each popup is read back as the application's latest popup window, so every step sees whatever
 * was shown last. The audio choice is checked through the intent the activity asked to start, and
 * through the second popup being dismissed.
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.cylenor.x.R;
import tv.cylenor.x.util.sp.MetaSpUtil;

/** The header's record entry opens the record-choice popup, whose audio choice opens the audio recorder. */
@RunWith(RobolectricTestRunner.class)
public class HeaderRecordTest extends ServerScreens {

    @Test
    public void recordEntryOffersVideoOrAudio() throws Exception {
        // Marks the welcome pages as already seen before MainActivity is opened.
        MetaSpUtil.getInstance().setWelcomeIsshow(context, true);
        login("alice", "alice123");
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.videoRecord).performClick();
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.headpop_video_record).performClick();
        // Running the queued main-looper work lets the second popup show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow choice = shadowOf(main.getApplication()).getLatestPopupWindow();
        // Comparing against the first popup proves that a new window opened, not just that the
        // menu stayed the latest.
        assertTrue(choice != menu && choice.isShowing());
        choice.getContentView().findViewById(R.id.audio_record).performClick();
        // Robolectric starts no activity for real; it records the intent so the test can read it
        // back.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioRecordActivity.class.getName(), next.getComponent().getClassName());
        // Choosing audio must also close the choice popup.
        assertTrue(!choice.isShowing());
    }
}
