/*
 * Drives the recording screens and the cover picker under Robolectric, feeding them fake camera
 * frames, fake media metadata and fake player info instead of real hardware. The video test clicks
 * the recorder's start, pause, resume and stop buttons, runs the recorder's camera thread after
 * each click, and then checks the intent it hands on and the size of the file it wrote. The cover
 * tests register a fake clip's duration and frames through the video helpers, wait for the cover
 * screen to sample them, and check which frames it offers and the JPEG it saves. Each shadow
 * registration (camera info, metadata, media info) is made before the screen that reads it is
 * built.
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.HandlerThread;
import android.os.Looper;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.app.Activity;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.util.IConstants;

/**
 * Recording: a video through the app's camera library into the file the classification screen
 * takes, and audio on to its preview, which hands it to the publish screen with its cover.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * Reads a private field by reflection. getDeclaredField looks only at the object's own runtime
     * class, so a field declared in a superclass throws NoSuchFieldException here.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Runs what the recorder posted to its camera thread. */
    private static void idleCamera(VideoRecordActivity a) throws Exception {
        // Under Robolectric's paused looper, work posted to the camera thread runs only when its
        // looper is idled. That is why every click that hands work to the recorder is followed by
        // this call before its effect is read.
        shadowOf(((HandlerThread) field(a.camera, "cameraThread")).getLooper()).idle();
    }

    /**
     * Feeds three preview frames with a pause around the second and expects only the first and
     * last in the file.
     */
    @Test
    public void recordsAVideoForTheClassificationScreen() throws Exception {
        // ShadowCamera knows only the cameras registered through addCameraInfo, so a back camera
        // is added under id 0 before the activity opens one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The tag with id 2 goes in through the tagvo extra and must come back unchanged in the
        // intent the recorder starts.
        OldTagVo tag = new OldTagVo();
        tag.setTagId(2);
        VideoRecordActivity a = Robolectric.buildActivity(VideoRecordActivity.class,
                new Intent().putExtra("tagvo", tag)).setup().get();
        SurfaceHolder holder = a.surfaceView.getHolder();
        // The fake surface holder does not call its callbacks by itself, so the test announces a
        // 640 by 480 surface to each registered callback.
        for (SurfaceHolder.Callback cb : shadowOf(a.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceChanged(holder, 0, 640, 480);
        }
        a.findViewById(R.id.startrec).performClick();
        idleCamera(a);
        Camera camera = (Camera) field(a.camera, "camera");
        // One 640 by 480 frame at 12 bits per pixel, as NV21 preview frames are: 640 × 480 × 3 / 2
        // = 460800 bytes.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        shadowOf(camera).invokePreviewCallback(frame);
        // The first pauseRec click pauses, so the frame fed next must not reach the file.
        a.findViewById(R.id.pauseRec).performClick();
        idleCamera(a);
        shadowOf(camera).invokePreviewCallback(frame);
        // A second click on the same button resumes, so the third frame is written again.
        a.findViewById(R.id.pauseRec).performClick();
        idleCamera(a);
        shadowOf(camera).invokePreviewCallback(frame);
        a.findViewById(R.id.stopRec).performClick();
        idleCamera(a);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((OldTagVo) next.getSerializableExtra("tagvo")).getTagId());
        File video = new File(next.getStringExtra("path"));
        assertTrue(video.getPath().startsWith(IConstants.externalStoragePath + "/cylenor/tmp/video/"));
        // Two frames of 460800 bytes, 921600 in all: the paused frame adds nothing, and the file
        // holds exactly the frame bytes.
        assertEquals(2L * frame.length, video.length());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theOlderRecorderSwitchesTheCamera() throws Exception {
        // Two cameras are registered, back as id 0 and front as id 1, so the toggle has somewhere
        // to go.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        VideoCaptureActivity a = Robolectric.buildActivity(VideoCaptureActivity.class).setup().get();
        // assertEquals compares the value read by reflection, boxed as an Integer, with the
        // autoboxed literal.
        assertEquals(0, field(a.camera, "currentCameraId"));
        a.findViewById(R.id.toogle_camera).performClick();
        assertEquals(1, field(a.camera, "currentCameraId"));
    }

    @Test
    public void recordedAudioGoesToThePublishScreenWithItsCover() throws Exception {
        AudioRecordActivity rec = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
        rec.findViewById(R.id.btn_record).performClick();
        // Moving the start two seconds back lets the second click see a two-second recording
        // without the test waiting.
        rec.startTime -= 2000;
        rec.findViewById(R.id.btn_record).performClick();
        Intent next = shadowOf(rec).getNextStartedActivity();
        assertEquals(AudioPreviewActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("path");
        assertTrue(path.endsWith(".mp3"));

        // ShadowMediaPlayer needs media info registered for a data source before it can be
        // prepared; this one lasts 3000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioPreviewActivity preview = Robolectric.buildActivity(AudioPreviewActivity.class, next).setup().get();
        preview.findViewById(R.id.center_btn).performClick();
        assertTrue(preview.player.isPlaying());
        preview.findViewById(R.id.btn_right).performClick();
        next = shadowOf(preview).getNextStartedActivity();
        assertEquals(PreviewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("audio", next.getStringExtra("type"));
        assertEquals(path, next.getStringExtra("path"));
        // Handing on to the publish screen also writes the audio cover JPEG into the tmp
        // directory.
        assertTrue(new File(IConstants.externalStoragePath + "/cylenor/tmp/audioCover.jpg").length() > 0);
    }

    /** A 2.3 s video with a frame every 100 ms from firstFrame on. */
    private static File video(int firstFrame) throws Exception {
        // 2300 / 23 gives one frame every 100 ms.
        return video(firstFrame, 2300);
    }

    /** A video of the given length with a frame at each 23rd of it from firstFrame on. */
    private static File video(int firstFrame, int duration) throws Exception {
        File video = new File(IConstants.externalStoragePath, "DCIM/clip.mp4");
        video.getParentFile().mkdirs();
        // The cover screen writes videoCover.jpg into cylenor/tmp, so that directory must exist.
        new File(IConstants.externalStoragePath, "cylenor/tmp").mkdirs();
        // An empty file is enough: the shadow retriever answers from what is registered under this
        // path.
        video.createNewFile();
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
        // The step uses integer division. For 2300 ms it is 100, giving 23 frames from 0 or 22
        // from 100. For 2400000 ms it is 104347, and because 23 × 104347 = 2399981 is still below
        // the duration, 24 frames fit.
        for (int t = firstFrame; t < duration; t += duration / 23) {
            // Frame times are registered in microseconds. The long multiply keeps a late frame
            // such as 2399981 ms × 1000 from overflowing an int.
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), t * 1000L, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        }
        return video;
    }

    private static GetCoverActivity coverOnceSampled(ActivityController<GetCoverActivity> controller) throws Exception {
        GetCoverActivity cover = controller.setup().get();
        // Frames are sampled by a background task, so the loop sleeps to let it run and idles the
        // main looper for its result. It gives up after 2000 rounds of 5 ms and returns the screen
        // even if no cover was chosen.
        for (int i = 0; i < 2000 && cover.selectedCover == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return cover;
    }

    @Test
    public void aFrameOfThePickedVideoBecomesItsCover() throws Exception {
        File video = video(0);
        ActivityController<VideoPreviewActivity> controller = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent().putExtra("path", video.getPath())).setup();
        VideoPreviewActivity preview = controller.get();
        // The publish button stays disabled until a cover has been picked.
        assertTrue(!preview.rightButton.isEnabled());
        preview.getCoverButton.performClick();
        // The cover screen is started for a result, so it appears among the activities started for
        // result.
        Intent cut = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(GetCoverActivity.class.getName(), cut.getComponent().getClassName());

        GetCoverActivity cover = coverOnceSampled(Robolectric.buildActivity(GetCoverActivity.class, cut));
        cover.setCoverButton.performClick();
        // Confirming the cover sets RESULT_OK and writes the JPEG before the preview hears of it.
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        assertTrue(new File(IConstants.externalStoragePath, "cylenor/tmp/videoCover.jpg").length() > 0);

        // Robolectric does not carry the result between the two activities, so it is fed back to
        // the preview by hand.
        shadowOf(preview).receiveResult(cut, Activity.RESULT_OK, null);
        assertTrue(preview.rightButton.isEnabled());
        preview.rightButton.performClick();
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(PreviewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("video", next.getStringExtra("type"));
    }

    @Test
    public void aVideoWithoutAFrameAtItsStartOffersItsOtherFrames() throws Exception {
        // With no frame at 0 the clip has 22 frames, from 100 to 2200 ms, and all of them must be
        // offered.
        File video = video(100);
        GetCoverActivity cover = coverOnceSampled(Robolectric.buildActivity(GetCoverActivity.class,
                new Intent().putExtra("path", video.getPath())));
        assertEquals(22, cover.frames.size());
        File jpeg = new File(IConstants.externalStoragePath, "cylenor/tmp/videoCover.jpg");
        // Deleting the JPEG first makes the size check prove that this click wrote it.
        jpeg.delete();
        cover.setCoverButton.performClick();
        assertTrue(jpeg.length() > 0);
    }

    /** A 40 minute video offers frames from its whole length. */
    @Test
    public void aLongVideoOffersFramesFromItsEnd() throws Exception {
        File video = video(0, 40 * 60 * 1000);
        GetCoverActivity cover = coverOnceSampled(Robolectric.buildActivity(GetCoverActivity.class,
                new Intent().putExtra("path", video.getPath())));
        // Every one of the 24 registered frames, up to 2399981 ms, is offered.
        assertEquals(24, cover.frames.size());
    }

    @Test
    public void closingTheCoverScreenBeforeItsFramesAreShownDoesNotCrash() throws Exception {
        File video = video(0);
        final List<Runnable> sampling = new ArrayList<>();
        // AsyncTasks are collected instead of run, so the test decides when the sampling happens.
        ShadowPausedAsyncTask.overrideExecutor(sampling::add);
        ActivityController<GetCoverActivity> controller = Robolectric.buildActivity(GetCoverActivity.class,
                new Intent().putExtra("path", video.getPath())).setup();
        // Running the collected task here does the sampling and posts its result to the main
        // looper without delivering it yet.
        sampling.get(0).run();
        controller.pause().stop().destroy();
        // Delivers the sampled frames to the destroyed screen; the test passes if this throws
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
