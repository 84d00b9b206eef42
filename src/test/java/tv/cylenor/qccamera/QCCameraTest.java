/*
 * Runs QCCamera under Robolectric's camera shadow in three ways: recording preview frames to a
 * file, choosing a preview size, and the texture sample's whole surface lifecycle. Work that
 * QCCamera posts to its camera thread only runs when a test idles that thread's looper. Each step
 * that starts, pauses or stops recording is therefore followed by an idle before its effect is
 * checked.
 */
package tv.cylenor.qccamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tv.cylenor.x.activities.ServerScreens.waitFor;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import tv.cylenor.qccamera.sample.R;
import tv.cylenor.qccamera.sample.TestTextureActivity;

@RunWith(RobolectricTestRunner.class)
public class QCCameraTest {

    /**
     * Registers one back-facing camera at index 0 before each test, so the shadow Camera has a
     * back camera to open.
     */
    @Before
    public void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void recordsThePreviewFramesToTheOutputFile() {
        // init runs before QCCamera.backCameraId is read for the constructor.
        QCCamera.init();
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.raw");
        QCCamera qc = new QCCamera(640, 480, 15, 256, QCCamera.backCameraId, out.getPath(), 44100, 2, 64, 16);
        qc.startPreview();
        qc.startRecEngin(false);
        shadowOf(qc.cameraThread.getLooper()).idle();
        // A YUV 4:2:0 frame holds 1.5 bytes per pixel, so a 640×480 preview gives 460800 bytes,
        // and the callback buffer must be exactly that long.
        int frameBytes = qc.previewWidth * qc.previewHeight * 3 / 2;
        assertEquals(frameBytes, qc.callbackBuffer.length);

        // Two frames reach the recorder before the pause and one after it; the file length checked
        // at the end counts only the first two.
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
        // initSupportedPreviewSizes starts an empty list, so only the three sizes added next are
        // candidates.
        shadowOf(params).initSupportedPreviewSizes();
        shadowOf(params).addSupportedPreviewSize(1280, 720);
        shadowOf(params).addSupportedPreviewSize(320, 240);
        shadowOf(params).addSupportedPreviewSize(800, 600);
        // Only 320×240 and 800×600 share the asked 4:3 shape. Of these, 800×600 (480000 pixels) is
        // nearer 640×480 (307200) than 320×240 (76800) is, so it wins.
        Camera.Size size = CameraUtils.getOptimalPreviewSize(0, 640, 480, params);
        assertEquals(800, size.width);
        // At 90 degrees the asked 480×640 is matched as if turned back to 640×480, so the same
        // size comes out.
        size = CameraUtils.getOptimalPreviewSize(90, 480, 640, params);
        assertEquals(800, size.width);
    }

    @Test
    public void theTextureSamplePreviewsRecordsAndDeletesItsRendererWithItsSurface() throws Exception {
        TestTextureActivity activity = Robolectric.buildActivity(TestTextureActivity.class).setup().get();
        QCGLSurface view = (QCGLSurface) activity.findViewById(R.id.surface);
        shadowOf(view.camera.cameraThread.getLooper()).idle();
        // Robolectric's own holder has no Surface, so the system's callbacks get one that has.
        final Surface surface = new Surface(new SurfaceTexture(0));
        // Only getSurface answers with the surface; every other holder call returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName().equals("getSurface") ? surface : null;
                    }
                });
        view.surfaceCreated(holder);
        view.surfaceChanged(holder, 0, 640, 480);
        waitFor(() -> shadowOf(view.camera.camera).isPreviewing());
        // onstart and onstop start and stop a recording; once the camera thread idles, the status
        // must be back to UNSTARTED.
        activity.onstart(view);
        activity.onstop(view);
        shadowOf(view.camera.cameraThread.getLooper()).idle();
        assertEquals(QCCamera.RecordStatus.UNSTARTED, view.camera.recordStatus);

        view.surfaceDestroyed(holder);
        // surfaceDestroyed must leave -1 as the renderer handle.
        assertEquals(-1L, view.nativeRenderer);
    }
}
