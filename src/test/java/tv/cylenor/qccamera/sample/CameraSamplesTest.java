/*
 * Opens the sample activities with one back camera registered. TestActivity records through its
 * start and stop buttons and starts InnerActivity; TestTextureActivity sizes its surface view from
 * the display width.
 */
package tv.cylenor.qccamera.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import tv.cylenor.qccamera.QCGLSurface;

@RunWith(RobolectricTestRunner.class)
public class CameraSamplesTest {

    @Before
    public void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /**
     * The activity's camera thread has no handle in the test, so it is found among all loopers by
     * its name "QCCamera_camera". Threads that have already ended are skipped, and each live one
     * is idled so the camera work posted to it runs.
     */
    private static void idleCameraThread() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("QCCamera_camera") && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    @Test
    public void testActivityRecordsAndOpensTheInnerScreen() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        activity.findViewById(R.id.startId).performClick();
        idleCameraThread();
        // After the start click and an idle, the camera must hold an encoder.
        assertNotNull(activity.camera.getEncoder());
        activity.findViewById(R.id.stopId).performClick();
        idleCameraThread();

        activity.findViewById(R.id.innerId).performClick();
        assertEquals(InnerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        InnerActivity inner = Robolectric.buildActivity(InnerActivity.class).setup().get();
        // The first child of the content view's root layout is the TextView that shows "Inner".
        ViewGroup layout = (ViewGroup) ((ViewGroup) inner.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Inner", ((TextView) layout.getChildAt(0)).getText().toString());
        controller.pause().stop();
    }

    @Test
    public void textureActivityStartsWithItsSurface() {
        TestTextureActivity activity = Robolectric.buildActivity(TestTextureActivity.class).setup().get();
        // The surface is 3/4 as high as the display is wide, a 4:3 box: a 480-pixel-wide display
        // gives a height of 360.
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() * 3 / 4,
                ((QCGLSurface) activity.findViewById(R.id.surface)).getLayoutParams().height);
    }
}
