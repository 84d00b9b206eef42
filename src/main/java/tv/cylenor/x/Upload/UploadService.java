/*
 * Runs an Android started service that keeps one uploader per work id and relays upload progress,
 * completion and failure onto the shared event bus as UploadStatusEvent. A start intent creates
 * and caches the uploader, loads the UploadItem for the current uid from UploadDao and starts it.
 * Bus subscribers then pause, stop or restart uploads and react to network changes, but only for
 * work ids already cached. So every work must first pass through onStartCommand. Uploader
 * callbacks hop to the main thread through handler before touching the bus or the DAO.
 */
package tv.cylenor.x.Upload;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.dao.UploadDao;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.data.WorkMessage;
import tv.cylenor.x.events.NetworkEvent;
import tv.cylenor.x.events.NoticeUpload;
import tv.cylenor.x.events.ShowAlertEvent;
import tv.cylenor.x.events.UpdateAdapterEvent;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class UploadService extends Service implements IConstants {

    /**
     * Shared bus from BusProvider; it is registered in onCreate and unregistered in onDestroy, so
     * the subscriber methods only receive events between those calls.
     */
    Bus bus;
    /**
     * Created in onCreate, which Android runs on the main thread, so every runnable posted here
     * runs on the main thread.
     */
    Handler handler;
    /**
     * Keyed by work id; entries are added in onStartCommand and never removed here, so later
     * starts of the same work reuse the first uploader and its listener.
     */
    private Map<Integer, AbstractFileUpload> uploads;
    /**
     * Runs pause and stop calls off the caller's thread; it is null after onDestroy, so the
     * subscribers then skip those calls but still update the DAO.
     */
    private ExecutorService executor;

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("UploadService", "UploadService onCreate");
        // The map and pool are created before bus.register, because a subscriber reached after
        // registering reads both.
        executor = Executors.newCachedThreadPool();
        uploads = new HashMap<Integer, AbstractFileUpload>();
        bus = BusProvider.getBus();
        bus.register(this);
        handler = new Handler();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d("UploadService", "UploadService onDestroy");
        // Unregistering first stops new events from arriving; shutdown lets already-queued pause
        // or stop tasks finish but accepts no new ones.
        bus.unregister(this);
        executor.shutdown();
        executor = null;
        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("UploadService", "UploadService onStartCommand");
        // Both a null intent and an intent without a "work_id" extra leave workId at 0, and the
        // block below then does nothing.
        String uploadType = null;
        final int workId;

        if (intent != null) {
            uploadType = intent.getStringExtra("type");
            workId = intent.getIntExtra("work_id", 0);
            Log.d("UploadService", "uploadType=" + uploadType);
        } else {
            workId = 0;
        }
        if (workId != 0) {
            // Only the first start for a work id picks the uploader type; a later intent with a
            // different "type" is ignored for that id.
            if (!uploads.containsKey(workId)) {
                AbstractFileUpload upload;
                // For example, "qiniu" gives QiniuFileUpload, while a null, missing or any other
                // type gives SelfFileUpload.
                if (uploadType != null && "qiniu".equals(uploadType)) {
                    upload = new QiniuFileUpload();
                } else {
                    upload = new SelfFileUpload();
                }
                // The listener captures workId, and each callback posts through handler, so the
                // event is raised on the main thread whatever thread reports it.
                upload.setmListener(new UploadCallback() {
                    @Override
                    public void onUploadProgress(final float progress) {
                        Log.d("UploadService", workId + "  progress=" + progress);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A progress event carries the uploader's progress float unchanged
                                // as its value.
                                UploadStatusEvent e = new UploadStatusEvent();
                                e.setType(2);
                                e.setValue(progress);
                                e.setWorkId(workId);
                                bus.post(e);
                            }
                        });
                    }

                    @Override
                    public void onUploadComplete() {
                        Log.d("UploadService", workId + "  onUploadComplete!!!");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A completion event has value 1, and the DAO status is set to 3
                                // before the post, so subscribers that read the DAO see the new
                                // status.
                                UploadStatusEvent e = new UploadStatusEvent();
                                e.setType(1);
                                e.setValue(1);
                                e.setWorkId(workId);
                                UploadDao.updateStatus(workId, 3);
                                bus.post(e);
                                // This clears the stored failure tag written by postFailureNotice
                                // only when it belongs to this work id; a tag for another work is
                                // left in place.
                                String uploadTag = MetaSpUtil.getInstance().getUploadFailTag(UploadService.this);
                                if (!TextUtils.isEmpty(uploadTag)) {
                                    WorkMessage workMessage = JSON.parseObject(uploadTag, WorkMessage.class);
                                    if (workId == workMessage.getWorkId()) {
                                        MetaSpUtil.getInstance().setUploadFailTag(UploadService.this, "");
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onUploadFailed(final int status, String message) {
                        Log.d("UploadService", workId + "  onUploadFailed  status=" + status);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A failure event carries the uploader's status code, widened to
                                // float, as its value.
                                UploadStatusEvent e = new UploadStatusEvent();
                                e.setType(0);
                                e.setValue(status);
                                e.setWorkId(workId);
                                bus.post(e);
                            }
                        });
                    }
                });
                uploads.put(workId, upload);
            }
            AbstractFileUpload upload = uploads.get(workId);
            // The item is read fresh on every start. If the DAO has no row for this uid and work
            // id, the uploader stays cached but nothing starts.
            int uid = MetaSpUtil.getInstance().getUid(this);
            UploadItem item = UploadDao.getItem(uid, workId);
            if (item != null) {
                Log.d("UploadService", "uploadservice start upload");
                upload.startUpload(this, item);
                // After starting, pauseFlag is reset to 0.
                UploadDao.updatePauseFlag(item.getWorkId(), 0);

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe
    public void dealWithUploadOperate(UploadOperateEvent evt) {
        Log.d("UploadService", "@Subscribe dealWithUploadOperate");
        final int workId = evt.getWorkId();
        final int pause = evt.getType();
        final AbstractFileUpload upload = uploads.get(workId);

        if (upload != null) {
            final UploadItem item = UploadDao.getItem(MetaSpUtil.getInstance().getUid(this),
                    workId);
            if (item == null) {
                return;
            }
            // The pause itself runs on the pool, while the DAO status is set to 1 at once on this
            // thread, so the adapter refresh and notice don't wait for the uploader.
            if (1 == pause) {
                if (executor != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("UploadService", "cachedThreadPool is not null-----");
                            upload.pauseUpload(item);
                        }
                    });
                }
                UploadDao.updateStatus(item.getWorkId(), 1);
                Log.i("UploadService", "@PAUSE dealWithUploadOperate");
                bus.post(new UpdateAdapterEvent());
                postFailureNotice(item);
            } else if (2 == pause) {
                // A stop acts only when the stored status is 0, 3 or 4; other statuses just log.
                if (item.getStatus() == 0 || item.getStatus() == 3 || item.getStatus() == 4) {
                    if (executor != null) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("UploadService", "cachedThreadPool is not null-----");
                                upload.stopUpload(item);
                            }
                        });
                    }
                    UploadDao.updateStatus(item.getWorkId(), 1);
                }
                Log.i("UploadService", "@STOP dealWithUploadOperate");
            } else if (pause == 0) {
                // Unlike pause and stop, startUpload runs directly on the subscriber's thread;
                // afterwards status and pauseFlag are both set to 0.
                upload.startUpload(this, item);
                UploadDao.updateStatus(item.getWorkId(), 0);
                UploadDao.updatePauseFlag(item.getWorkId(), 0);
                Log.i("UploadService", "@START dealWithUploadOperate");
                bus.post(new UpdateAdapterEvent());
            }
        }
    }

    @Subscribe
    public void dealWithNetworkEvent(NetworkEvent e) {
        // Type 0 resumes paused items. Items with no uploader or with pauseFlag 1 are skipped.
        if (e.getType() == 0) {
            List<UploadItem> list = UploadDao.getPausedItem(MetaSpUtil.getInstance().getUid(this));
            for (final UploadItem item : list) {
                final AbstractFileUpload upload = uploads.get(item.getWorkId());
                if (upload != null && item.pauseFlag != 1) {
                    upload.startUpload(this, item);
                    UploadDao.updateStatus(item.getWorkId(), 0);
                    UploadDao.updatePauseFlag(item.getWorkId(), 0);
                    Log.i("UploadService", "@START dealWithNetworkEvent");
                } else {
                    continue;
                }
            }
        } else if (e.getType() == -1) {
            Log.i("UploadService", "---dealWithNetworkEvent---");
            MetaSpUtil metaSp = MetaSpUtil.getInstance();
            if (metaSp.getWifiUpload(this) == 1 && metaSp.getNetworkNotify(this) == 1) {
                List<UploadItem> list = UploadDao.getUploadingItem(metaSp.getUid(this));
                for (final UploadItem item : list) {
                    final AbstractFileUpload upload = uploads.get(item.getWorkId());
                    if (upload != null) {
                        if (executor != null) {
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("UploadService", "cachedThreadPool is not null-----");
                                    upload.pauseUpload(item);
                                }
                            });
                        }
                        UploadDao.updateStatus(item.getWorkId(), 1);
                        Log.i("UploadService", "@PAUSE dealWithNetworkEvent");
                        bus.post(new UpdateAdapterEvent());
                        postFailureNotice(item);
                        // pauseFlag is reset only after postFailureNotice has read it, so the
                        // notice still sees the item's loaded value.
                        UploadDao.updatePauseFlag(item.getWorkId(), 0);
                    } else {
                        continue;
                    }
                }
            }
        } else {
            // Other event types only ask, via ShowAlertEvent, whether to resume paused items. The
            // same items are skipped.
            MetaSpUtil metaSp = MetaSpUtil.getInstance();
            // The same two settings gate the resume prompt; when either is not 1, no
            // ShowAlertEvent is posted.
            if (metaSp.getWifiUpload(this) == 1 && metaSp.getNetworkNotify(this) == 1) {
                List<UploadItem> list = UploadDao.getPausedItem(metaSp.getUid(this));
                for (final UploadItem item : list) {
                    final AbstractFileUpload upload = uploads.get(item.getWorkId());
                    if (upload != null && item.pauseFlag != 1) {
                        Log.d("UploadService", " post ShowAlertEvent");
                        bus.post(new ShowAlertEvent(item.getWorkId()));
                    } else {
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the item's pauseFlag is 0. Otherwise, on the main thread, it builds a
     * type-2 WorkMessage with the cover and work id, stores it as JSON in the failure tag that
     * onUploadComplete later clears for the same work, and posts it as a NoticeUpload.
     */
    private void postFailureNotice(final UploadItem item) {
        if (item.pauseFlag == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final WorkMessage m = new WorkMessage();
                    m.setType(2);
                    m.setCover(item.getCover());
                    m.setWorkId(item.getWorkId());
                    MetaSpUtil.getInstance().setUploadFailTag(UploadService.this, JSON.toJSONString(m));
                    NoticeUpload notice = new NoticeUpload(m);
                    bus.post(notice);
                }
            });
        }
    }
}
