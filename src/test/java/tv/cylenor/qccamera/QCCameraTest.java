package tv.cylenor.qccamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class QCCameraTest {

    @Test
    public void recordsThePreviewFramesToTheOutputFile() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        QCCamera.init();
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.raw");
        QCCamera qc = new QCCamera(640, 480, 15, 256, QCCamera.backCameraId, out.getPath(), 44100, 2, 64, 16);
        qc.startPreview();
        qc.startRecEngin(false);
        shadowOf(qc.cameraThread.getLooper()).idle();
        int frameBytes = qc.previewWidth * qc.previewHeight * 3 / 2;
        assertEquals(frameBytes, qc.callbackBuffer.length);

        shadowOf(qc.camera).invokePreviewCallback(new byte[frameBytes]);
        shadowOf(qc.camera).invokePreviewCallback(new byte[frameBytes]);
        qc.pauseEncode();
        shadowOf(qc.cameraThread.getLooper()).idle();
        shadowOf(qc.camera).invokePreviewCallback(new byte[frameBytes]);
        qc.stopRecEngine();
        shadowOf(qc.cameraThread.getLooper()).idle();
        qc.destroyMe();

        assertEquals(2L * frameBytes, out.length());
    }

    @Test
    public void thePreviewSizeIsTheSupportedOneNearestInShapeThenArea() {
        Camera.Parameters params = Camera.open().getParameters();
        shadowOf(params).initSupportedPreviewSizes();
        shadowOf(params).addSupportedPreviewSize(1280, 720);
        shadowOf(params).addSupportedPreviewSize(320, 240);
        shadowOf(params).addSupportedPreviewSize(800, 600);
        Camera.Size size = CameraUtils.getOptimalPreviewSize(0, 640, 480, params);
        assertEquals(800, size.width);
        size = CameraUtils.getOptimalPreviewSize(90, 480, 640, params);
        assertEquals(800, size.width);
    }
}
