/*
 * Lets the user pick one frame of the video at the intent's "path" as a cover and saves it as a
 * JPEG. onCreate starts a FrameTask that samples the video in the background. The task writes
 * duration, frameInterval, needCompress and the frames map on the activity, and these are read on
 * the main thread in onPostExecute. onPostExecute shows every third frame as a thumbnail strip,
 * shows the first frame as the cover, and wires the seek bar so its progress in milliseconds picks
 * the frame whose range contains it. setCover writes the chosen frame and finishes with RESULT_OK,
 * and onDestroy cancels sampling and recycles the bitmaps.
 */
package tv.cylenor.x.activities;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.cylenor.x.R;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.BitmapUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.views.TopActionBarView;

public class GetCoverActivity extends BaseActivity implements IConstants {
    private MediaMetadataRetriever retriever;
    String path;
    /**
     * Every thumbnail ImageView gets this same id, -1.
     */
    int viewId =-1;
    /**
     * Video length in milliseconds, parsed from the duration metadata; it is also the seek bar's
     * max, so progress and frame keys share units.
     */
    int duration;
    /**
     * Width of coverRl in pixels; it stays 0 until the first layout pass, and thumbnails are
     * coverWidth / 8 square.
     */
    int coverWidth;
    /**
     * duration / 23 in integer division; for example, 46000 ms gives 2000 ms, so frames are
     * sampled at 0, 2000, … 44000, which is 23 frames.
     */
    int frameInterval;
    // keys are "start-end" time ranges in milliseconds
    Map<String, Bitmap> frames = new LinkedHashMap<String, Bitmap>();
    /**
     * The frame currently chosen; it is the same Bitmap object held in frames, not a copy, and
     * setCover writes it out.
     */
    Bitmap selectedCover;
    TopActionBarView topActionBarView;
    ImageView cover;
    LinearLayout frameBox;
    Button setCoverButton;
    RelativeLayout coverRl;
    SeekBar seekBar;
    /**
     * Set once by the task when the frame at time 0 is wider than 810 or taller than 610; each
     * sampled frame then goes through BitmapUtil.compBitmap before it is stored.
     */
    boolean needCompress;
    FrameTask task;


    @Override
    public void onBackPressed() {
        // Back still saves the current selection and returns RESULT_OK, like the action-bar back
        // button. setCover sets the result before super's finish hands it back.
        setCover();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_cover);
        ButterKnife.inject(this);
        seekBar.setThumb(getResources().getDrawable(R.drawable.title_bg));
        path = getIntent().getStringExtra("path");

        topActionBarView.setmListener(new TopActionBarView.ActionbarViewListener() {
            @Override
            public void onBackClicked() {
                setCover();
            }

            @Override
            public void onRightActionClicked() {

            }

            @Override
            public void onFinishEditClicked() {

            }

            @Override
            public void onNextFinishClicked() {

            }
        });
        // The listener is never removed, so coverWidth follows every layout pass and holds the
        // latest width when onPostExecute sizes the thumbnails.
        coverRl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Log.d("===coverRl===", coverRl.getWidth() + "");
                        coverWidth = coverRl.getWidth();
                    }
                });

        task = new FrameTask(this);
        // The dialog is closed in onPostExecute on both the empty and non-empty paths.
        showProgressDialog();
        task.execute();
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);

    }

    @Override
    protected void onDestroy() {
        // A task still sampling stops before its next frame and skips onPostExecute.
        task.cancel(false);
        // Recycles every sampled bitmap and then drops the map, so frames is null from here on.
        if (frames != null && !frames.isEmpty()) {
            Iterator<Map.Entry<String, Bitmap>> entries = frames.entrySet().iterator();

            while (entries.hasNext()) {

                Map.Entry<String, Bitmap> entry = entries.next();
                entry.getValue().recycle();
            }
            frames.clear();
            frames = null;
        }
        if (selectedCover != null) {
            selectedCover.recycle();
        }
        super.onDestroy();
    }

    /**
     * Holds the activity directly, reading path and filling the activity's fields from the
     * background thread.
     */
    static class FrameTask extends AsyncTask {
        private final GetCoverActivity activity;

        private FrameTask(GetCoverActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // A retriever local to the background thread, separate from the activity's own.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(activity.path);
                    // Duration as a millisecond string; if it is missing or not numeric, parseInt
                    // below throws, the catch runs, and frames stays as it was before the clear.
                    String time =
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);


                    // This first frame is only measured to decide needCompress, then recycled.
                    Bitmap bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (bitmap != null && (bitmap.getWidth() > 810 || bitmap.getHeight() > 610)) {
                        activity.needCompress = true;
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    activity.duration = Integer.parseInt(time);
                    Log.d("test", "time=" + time);
                    Log.d("test", "duration=" + activity.duration);

                    activity.frameInterval = activity.duration / 23;
                    activity.frames.clear();

                    Log.d("test", "==========isNeedCompress====="+ activity.needCompress);
                    // isCancelled lets onDestroy's cancel stop the loop between frames; frames
                    // where getFrameAtTime returns null leave a gap in the keys.
                    for (int i = 0; i < activity.duration && !isCancelled(); i += activity.frameInterval) {
                        // getFrameAtTime takes microseconds, hence i * 1000, taken as long so that
                        // times past 2,147,483 ms stay in range.
                        bitmap = retriever.getFrameAtTime(i * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (bitmap != null) {
                            // Key covers [i, i + interval]; for example, i = 2000 with an interval
                            // of 2000 gives "2000-4000", so neighbouring ranges share their end
                            // points.
                            int end = i + activity.frameInterval;
                            String index = i + "-" + end;
                            Log.d("test", "==========add time=" + index);

                            if (activity.needCompress) {
                                Bitmap bm = BitmapUtil.compBitmap(bitmap);
                                activity.frames.put(index, bm);
                            } else {
                                activity.frames.put(index, bitmap);
                            }

                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("test", String.valueOf(ex.getMessage()));
                    retriever.release();
                }
                retriever.release();

                return activity.frames;
            } catch (Throwable e) {
                // rethrow's type parameter is inferred as RuntimeException, so any Throwable,
                // checked or not, passes out unwrapped without a throws clause; rethrow itself
                // never returns.
                throw FrameTask.<RuntimeException>rethrow(e);
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate((Integer[]) values);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Only entries 0, 3, 6, … become thumbnails; 23 frames give 8 thumbnails of coverWidth
            // / 8 each, filling the strip width.
            int index = 0;
            for (Map.Entry<String, Bitmap> entry : activity.frames.entrySet()) {
                if (index % 3 == 0) {

                    Bitmap bitmap = entry.getValue();
                    if (bitmap != null) {

                        ImageView iv = new ImageView(activity);
                        iv.setImageBitmap(bitmap);
                        iv.setId(activity.viewId);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // enable cropping to padding through the hidden field
                        try {
                            // Sets ImageView's private mCropToPadding field by reflection; if that
                            // fails, it is only logged and the thumbnail is still added.
                            Field mCropToPadding = ImageView.class.getDeclaredField("mCropToPadding");
                            mCropToPadding.setAccessible(true);
                            mCropToPadding.set(iv, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        iv.getDrawable().setColorFilter(R.color.gray_bg, PorterDuff.Mode.DARKEN);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.coverWidth / 8, activity.coverWidth / 8);
                        activity.frameBox.addView(iv, params);
                    }
                }
                index++;
            }
            // With no frames, the user gets a failure toast and the seek bar gets no listener, so
            // nothing can be picked.
            if (activity.frames.isEmpty()) {
                activity.closeProgressDialog();
                Toast.makeText(activity, "获取视频封面失败", Toast.LENGTH_SHORT).show();

            } else {

                if (!activity.frames.isEmpty()) {

                    // The initial cover is the first frame sampled, keyed "0-" + frameInterval
                    // unless the frame at time 0 was skipped.
                    activity.cover.setImageBitmap(activity.frames.values().iterator().next());
                }
                // The starting selection is the first frame in insertion order, so setCover has
                // something to save even if the bar never moves.
                activity.selectedCover = activity.frames.values().iterator().next();
                Bitmap thumb = BitmapUtil.zoomImage(activity.selectedCover, AppUtil.dipToPx(activity, activity.coverWidth / 8), AppUtil.dipToPx(activity, activity.coverWidth / 8));
                activity.seekBar.setThumb(new BitmapDrawable(BitmapUtil.getFrameBitamp(thumb)));
                Log.d("===total time===>:", "=====" + activity.duration);
                activity.seekBar.setMax(activity.duration);
                activity.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Scans keys in insertion order and takes the first range containing
                        // progress, both ends inclusive; progress 4000 matches "2000-4000" before
                        // "4000-6000".
                        for (Map.Entry<String, Bitmap> entry : activity.frames.entrySet()) {
                            String[] timeSplits = entry.getKey().split("-");
                            int start = Integer.valueOf(timeSplits[0]);
                            int end = Integer.valueOf(timeSplits[1]);

                            if (progress >= start && progress <= end) {
                                Bitmap bitmap = entry.getValue();
                                if(bitmap!=null) {
                                    Bitmap thumb = BitmapUtil.zoomImage(bitmap, AppUtil.dipToPx(activity, activity.coverWidth / 8), AppUtil.dipToPx(activity, activity.coverWidth / 8));
                                    seekBar.setThumb(new BitmapDrawable(BitmapUtil.getFrameBitamp(thumb)));
                                    activity.cover.setImageBitmap(bitmap);
                                    // The seek bar is the only thing that changes the selection
                                    // after the task finishes.
                                    activity.selectedCover = bitmap;
                                }
                                break;
                            }
                        }
                    }

                    //开始拖动
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    //结束拖动
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                activity.closeProgressDialog();
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * The local path hides the video path field; the JPEG is written at quality 90 to a fixed file
     * under externalStoragePath.
     */
    public void setCover() {
        String path = externalStoragePath + "/cylenor/tmp/videoCover.jpg";
        try {
            if (selectedCover != null) {

                FileOutputStream out = new FileOutputStream(path);
                selectedCover.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            }
        } catch (Exception e) {
            // A write failure is only logged, and a null selection writes nothing; either way the
            // caller still receives RESULT_OK.
            e.printStackTrace();
        }
        setResult(RESULT_OK);
        finish();
    }

}
