package tv.cylenor.x.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.nio.file.Files;

import tv.cylenor.x.R;
import tv.cylenor.x.Upload.UploadFixture;
import tv.cylenor.x.Upload.UploadService;
import tv.cylenor.x.Upload.UploadStatusEvent;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.dao.UploadDao;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.data.SimpleWorkVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.LabelOrderType;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * Picks a small video, chooses its classification, fills in the work and publishes it; the
 * uploading screen starts the upload, shows its progress and tells the server when it is done,
 * and getMyWork then lists the work. Once through the native uploader, once through Qiniu.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishFlowTest {

    private UploadFixture f;
    private ServiceController<UploadService> service;

    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T show(Class<T> clazz, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(clazz, intent).setup();
        screens.add(c);
        return c.get();
    }

    @After
    public void stop() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        f.stop();
    }

    private void idle() throws InterruptedException {
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the looper until the activity has started another one, and returns its intent. */
    private Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle();
        }
        throw new AssertionError("nothing started by " + activity);
    }

    private View awaitText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            View v = find(root, text);
            if (v != null) {
                return v;
            }
            idle();
        }
        throw new AssertionError("no view shows " + text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private File file;
    private int size = 300 * 1024;
    private UploadingActivity uploading;
    /** The label joined on its result screen (参与), handed on to the publish screen; none by default. */
    private LabelVo label;

    /** From the picked video through the classification and the work's details to the uploading screen, which starts the service. */
    private Intent publish(String platform) throws Exception {
        f = new UploadFixture(platform);
        new File(IConstants.externalStoragePath + "/cylenor/tmp").mkdirs();
        file = UploadFixture.video(new File(IConstants.externalStoragePath, "DCIM"), size);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

        // the picked video: choose the classification, then "next"
        PreviewActivity preview = show(PreviewActivity.class, new Intent().putExtra("path", file.getPath()).putExtra("labelvo", label));
        awaitText(preview.classifyBox, "Dance").performClick();
        assertTrue(preview.btnRight.isEnabled());
        preview.btnRight.performClick();
        Intent next = awaitStarted(preview);
        assertEquals(PreviewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("video", next.getStringExtra("type"));

        // the work's title, description, classification and tag, then "publish"
        PreviewDetailActivity detail = show(PreviewDetailActivity.class, next);
        awaitText(detail.classifyBox, "Dance").performClick();
        awaitText(detail.tagBox, "Street").performClick();
        ((EditText) detail.findViewById(R.id.title)).setText("Street dance");
        ((EditText) detail.findViewById(R.id.des)).append("Dancing in the street");
        for (int i = 0; i < 200 && detail.uploadPlatformVo == null; i++) {
            idle();
        }
        detail.rightBtn.performClick();
        next = awaitStarted(detail);
        assertEquals(UploadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(platform, next.getStringExtra("type"));

        // on Wi-Fi the uploading screen starts the service at once
        ConnectivityManager cm = (ConnectivityManager) f.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        uploading = show(UploadingActivity.class, next);
        Intent start = shadowOf(uploading).getNextStartedService();
        assertNotNull(start);
        return start;
    }

    /** With fewer than four classifications the first is chosen from the start, and its tags are offered. */
    @Test
    public void theFirstClassificationOffersItsTags() throws Exception {
        f = new UploadFixture("self");
        PreviewDetailActivity detail = show(PreviewDetailActivity.class, new Intent().putExtra("type", "video"));
        awaitText(detail.tagBox, "Cover songs");
    }

    /** Two works cancelled at once leave the list whichever the server answers first. */
    @Test
    public void cancellingTwoUploadsRemovesBothWhicheverIsAnsweredFirst() throws Exception {
        f = new UploadFixture("self");
        uploading = show(UploadingActivity.class, new Intent());
        uploading.selectedWorkIds.addAll(Arrays.asList(7, 8));
        final List<Integer> removed = new ArrayList<>();
        UploadingActivity.OnListDelComplete done = () -> removed.addAll(uploading.succeededWorkIds);
        new DeleteWorkResponseHandler(uploading, 8, 1, done).onLogicSuccess("");
        new DeleteWorkResponseHandler(uploading, 7, 0, done).onLogicSuccess("");
        assertEquals(Arrays.asList(8, 7), removed);
    }

    /** With three uploads running, a paused fourth is not resumed. */
    @Test
    public void aPausedUploadWaitsWhileThreeRun() throws Exception {
        f = new UploadFixture("self");
        int uid = MetaSpUtil.getInstance().getUid(f.context);
        for (int workId = 1; workId <= 4; workId++) {
            UploadItem item = new UploadItem();
            item.setUserId(uid);
            item.setWorkId(workId);
            item.setStatus(workId == 4 ? 1 : 0);
            item.save();
        }
        ConnectivityManager cm = (ConnectivityManager) f.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        uploading = show(UploadingActivity.class, new Intent());
        uploading.mListview.getAdapter().getView(3, null, uploading.mListview).findViewById(R.id.btnPause).performClick();
        assertEquals(null, shadowOf(uploading).getNextStartedService());
        assertEquals(1, uploading.uploadItems.get(3).getStatus());
    }

    /** The row, as the list shows it now. */
    private View row() {
        return uploading.mListview.getAdapter().getView(0, null, uploading.mListview);
    }

    /** The row shows the whole file sent and its "done" button once the server has been told. */
    private void assertFinished() throws Exception {
        UploadItem item = uploading.uploadItems.get(0);
        for (int i = 0; i < 2000 && UploadDao.getItem(item.userId, item.workId).getStatus() != 4; i++) {
            row();
            idle();
        }
        View row = row();
        String mb = String.format("%.1fM", size / 1024f / 1024f);
        assertEquals(mb + "/" + mb, ((TextView) row.findViewById(R.id.progress)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.done).getVisibility());
        assertEquals(4, UploadDao.getItem(item.userId, item.workId).getStatus());
        assertArrayEquals(Files.readAllBytes(file.toPath()), f.stored(item.key));
        assertTrue(f.published(item.workId));
    }

    private void publishesThrough(String platform) throws Exception {
        service = Robolectric.buildService(UploadService.class, publish(platform)).create().startCommand(0, 1);
        f.awaitEvent(1);
        assertFinished();
    }

    @Test
    public void publishesThroughTheNativeUploader() throws Exception {
        publishesThrough("self");
    }

    @Test
    public void publishesThroughQiniu() throws Exception {
        publishesThrough("qiniu");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWorkPublishedAfterJoiningALabelIsListedUnderIt() throws Exception {
        label = new LabelVo();
        label.setLabelId(2);
        label.setLabelName("summer");
        publishesThrough("self");
        HttpApi.getWorksListByLabel(f.context, 2, LabelOrderType.NEW.getType(), 1, f.list(SimpleWorkVo.class));
        assertEquals(uploading.uploadItems.get(0).workId, ((List<SimpleWorkVo>) f.answer()).get(0).getWorkId());
    }

    /** An upload the screen does not list (one started under another account) fails: the listed work's row is left as it is. */
    @Test
    public void anotherWorksFailureLeavesTheListedRowAlone() throws Exception {
        publish("self");
        UploadItem item = uploading.uploadItems.get(0);
        int status = item.status;
        UploadStatusEvent failed = new UploadStatusEvent();
        failed.setType(0);
        failed.setValue(500);
        failed.setWorkId(item.workId + 1);
        BusProvider.getBus().post(failed);
        assertEquals(status, uploading.uploadItems.get(0).status);
    }

    @Test
    public void pauseAndResumeFromTheUploadingScreen() throws Exception {
        Intent start = publish("self");
        UploadItem item = uploading.uploadItems.get(0);
        byte[] data = Files.readAllBytes(file.toPath());
        // a third of the file already on the server, as an earlier run would have left it
        HttpURLConnection c = (HttpURLConnection) new URL(f.api.replace("/api/", "/upload?token=")
                + URLEncoder.encode(item.token, "UTF-8") + "&offset=0").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(Arrays.copyOf(data, 100 * 1024));
        assertEquals(200, c.getResponseCode());
        service = Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);

        row().findViewById(R.id.btnPause).performClick();
        assertEquals("暂停中", ((TextView) row().findViewById(R.id.speed)).getText().toString());
        Thread.sleep(200);
        f.awaitEvent(2);
        Thread.sleep(200);
        idle();
        assertEquals(1, UploadDao.getItem(item.userId, item.workId).getStatus());
        assertEquals(100 * 1024, f.stored(item.key).length);

        f.events.clear();
        row().findViewById(R.id.btnPause).performClick();
        Intent resume = shadowOf(uploading).getNextStartedService();
        assertEquals(item.workId, resume.getIntExtra("work_id", 0));
        service.withIntent(resume).startCommand(0, 2);
        f.awaitEvent(1);
        assertFinished();
    }

    /** Over the SDK's put threshold Qiniu uploads in blocks and chunks; after a pause it goes on from its last chunk. */
    @Test
    public void pauseAndResumeAQiniuUploadInChunks() throws Exception {
        size = 1024 * 1024;
        Intent start = publish("qiniu");
        service = Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);
        // a message at a time, so that the pause comes while the file's four chunks are sent
        for (int i = 0; i < 20000 && (f.events.isEmpty() || f.events.get(f.events.size() - 1).getValue() < 0.3f); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        row().findViewById(R.id.btnPause).performClick();
        Thread.sleep(200);
        assertEquals(-2f, f.awaitEvent(0).getValue(), 0);

        f.events.clear();
        row().findViewById(R.id.btnPause).performClick();
        service.withIntent(shadowOf(uploading).getNextStartedService()).startCommand(0, 2);
        assertTrue(f.awaitEvent(2).getValue() > 0.25f); // past the first chunk, not from the start
        f.awaitEvent(1);
        assertFinished();
    }
}
