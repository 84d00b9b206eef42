/*
 * Checks that showPopAlert reports the tapped button to its PopClickListener, first with a null
 * message and null labels, then with a custom message and positive label. Each answer is appended
 * to one list, so the final assertion checks both the values and their order: the positive tap
 * gives true, the negative tap gives false.
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void mobileDataPromptAnswersWithTheButtonTapped() {
        // setup() takes the activity through create, start and resume, so it can show dialogs.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final List<Boolean> answers = new ArrayList<Boolean>();
        BaseActivity.PopClickListener listener = new BaseActivity.PopClickListener() {
            @Override
            public void onClick(boolean confirmed) {
                answers.add(confirmed);
            }
        };
        View anchor = new View(activity);

        // With a null message and null labels, the positive button falls back to the default label
        // asserted next.
        activity.showPopAlert(activity, anchor, null, null, null, listener, false);
        // Robolectric records each dialog shown, so the latest one is the prompt just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("使用流量播放", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        activity.showPopAlert(activity, anchor, "当前网络无WIFI,继续上传会消耗流量", null, "继续上传", listener, false);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("继续上传", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the queued main-looper work delivers any listener call that the dialog posts
        // instead of making directly.
        ShadowLooper.idleMainLooper();

        // One missing or extra callback, or a swapped order, changes this list.
        assertEquals(java.util.Arrays.asList(true, false), answers);
    }
}
