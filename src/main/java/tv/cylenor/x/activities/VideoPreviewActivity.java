/*
 * Previews a picked file before it is published: a .3gp or .mp4 path plays in the custom video
 * view, and any other path is shown as text. The user sets a cover in one of two ways. A gallery
 * image goes through CropActivity (request codes 0, then 8), or a frame is cut in GetCoverActivity
 * (request 9). Both routes leave the image at the same temp file under externalStoragePath, which
 * onActivityResult reads back. The right button forwards the path and label to
 * PreviewDetailActivity, and a cover being shown enables it.
 */
package tv.cylenor.x.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.IOException;

import tv.cylenor.x.R;
import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.BitmapUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.views.CustomVideoView;

public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener, IConstants {

    @InjectView(R.id.back)
    LinearLayout backLayout;
    @InjectView(R.id.pathView)
    View pathLayout;
    @InjectView(R.id.videoLayout)
    View videoLayout;
    @InjectView(R.id.pathTv)
    TextView pathText;
    @InjectView(R.id.rightBtn)
    Button rightButton;
    @InjectView(R.id.getCover)
    Button getCoverButton;
    @InjectView(R.id.addCover)
    Button addCoverButton;
    @InjectView(R.id.cover)
    ImageView coverImage;
    @InjectView(R.id.customVideoView)
    CustomVideoView videoView;
    /**
     * Holds the cover decoded after a crop; it is kept in a field because the confirm dialog's
     * listener applies it later.
     */
    Bitmap coverBitmap;
    /**
     * Comes from the "path" extra; it decides between video and text mode and is passed on to the
     * cover and detail screens.
     */
    private String videoPath;
    /**
     * Optional label from the "labelvo" extra, passed on as it is to PreviewDetailActivity.
     */
    private LabelVo labelVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videopreview);
        ButterKnife.inject(this);
        backLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        getCoverButton.setOnClickListener(this);
        addCoverButton.setOnClickListener(this);
        videoPath = getIntent().getStringExtra("path");
        labelVo = (LabelVo) getIntent().getSerializableExtra("labelvo");
        if (labelVo != null) {
            Log.d("===labelVo====","===="+labelVo.getLabelId()+"======="+labelVo.getLabelName());
        }
        // Without a path there is nothing to preview, so the screen closes at once.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
        } else {
            /**
             * 判断播放路径是否为视频
             */
            if (videoPath.endsWith(".3gp") || videoPath.endsWith(".mp4")) {
                // The check is a case-sensitive suffix match, so "clip.MP4" takes the text branch.
                // A matching path starts playing from position 0.
                videoView.setPath(videoPath);
                videoView.play(0); //开始播放视频
            } else {
                // Text mode shows the path as text and hides the frame-cutting button, since there
                // is no video to cut. It also hides the video area until a cover is chosen.
                pathLayout.setVisibility(View.VISIBLE);
                pathText.setText(videoPath);
                getCoverButton.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);

            }
            //试配视频显示布局
            videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs on a layout pass, once the width is known, and fixes the height at 4:3;
                    // for example, a layout 1080 px wide gets 1080 * 3 / 4 = 810 px.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            videoLayout.getWidth(), videoLayout.getWidth() * 3 / 4);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    // The 60 is in pixels, not dp.
                    layoutParams.topMargin = 60;
                    videoLayout.setLayoutParams(layoutParams);
                    // Removing the listener makes this a one-shot adjustment; left in place,
                    // setLayoutParams would trigger another layout and call it again.
                    videoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * 打开裁剪页面截取封面图片
     *
     * @param sourceUri 原始图像uri
     */
    public void cropImage(Uri sourceUri, int requestCode) {
        // Hands the picked image to the crop screen. The 4:3 aspect and 800x600 output match the
        // 4:3 video area, and the save path is the same file read for request 8.
        Intent intent = new Intent(VideoPreviewActivity.this, CropActivity.class);
        intent.putExtra("image-path", AppUtil.getPath(VideoPreviewActivity.this, sourceUri));
        intent.putExtra("save-path", externalStoragePath+"/cylenor/tmp/videoCover.jpg");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 600);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the current cover stays.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 0: //打开本地文件
                    // A gallery pick is not used directly; it is cropped first, and the crop
                    // result returns as request 8.
                    cropImage(data.getData(), 8);
                    break;
                case 8: //cut
                    Log.d("cylenor", "cut result");
                    try {
                        // Reads the crop output from the save path given in cropImage; if the read
                        // throws, the break skips the dialog and nothing changes.
                        coverBitmap = BitmapUtil.getOriginBitMap(externalStoragePath + "/cylenor/tmp/videoCover.jpg");
                    } catch (IOException e) {
                        Log.e("cylenor", "oom exception");
                        e.printStackTrace();
                        break;
                    }
                    // The dialog cannot be dismissed by back or an outside touch, so the user must
                    // choose. The negative button carries the confirm label and applies the cover;
                    // the positive one carries the cancel label and only closes.
                    new AlertDialog.Builder(this).setTitle("提示")//设置对话框标题
                            .setMessage("确定修改吗")//设置显示的内容
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                    videoView.stopWithOutInterface();
                                    videoView.setVisibility(View.GONE);
                                    coverImage.setImageBitmap(coverBitmap);
                                    coverImage.setVisibility(View.VISIBLE);
                                    addCoverButton.setText("修改封面");
                                    // Showing the video area matters in text mode, where onCreate
                                    // hid it; the path text is hidden in its place.
                                    videoLayout.setVisibility(View.VISIBLE);
                                    pathLayout.setVisibility(View.GONE);
                                    // Showing a cover is what enables the next step.
                                    rightButton.setEnabled(true);
                                }

                            }).setPositiveButton("取消", null).setCancelable(false).show();
                    break;
                // Result from GetCoverActivity, read from the same temp file; playback stops and
                // the video is hidden before the read.
                case 9:
                    videoView.stopWithOutInterface();
                    videoView.setVisibility(View.GONE);
                    try {
                        Bitmap coverB = BitmapUtil.getOriginBitMap(externalStoragePath + "/cylenor/tmp/videoCover.jpg");
                        // If the file decodes to null, the video stays hidden, no cover appears
                        // and the right button is left as it was.
                        if (coverB != null) {
                            coverImage.setVisibility(View.VISIBLE);
                            coverImage.setImageBitmap(coverB);
                            addCoverButton.setText("修改封面");
                            rightButton.setEnabled(true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Logs an event and opens the detail screen as type "video" with the same path and
            // label.
            case R.id.rightBtn:
                StatistiesManager.getStatistiesManager().statisticsEvent(VideoPreviewActivity.this,"finish_cover");
                Intent detailIntent = new Intent(VideoPreviewActivity.this, PreviewDetailActivity.class);
                detailIntent.putExtra("type", "video");
                detailIntent.putExtra("path", videoPath);
                detailIntent.putExtra("labelvo", labelVo);
                startActivity(detailIntent);
                break;
            case R.id.addCover: //上传封面
                StatistiesManager.getStatistiesManager().statisticsEvent(VideoPreviewActivity.this,"local_cover");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                PackageManager packageManager = getPackageManager();
                // Prefers any app that answers ACTION_GET_CONTENT for images, and falls back to
                // the document picker only if none resolves. Both return as request 0.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivityForResult(intent, 0);
                } else {
                    Intent newIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    newIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    newIntent.setType("image/*");
                    startActivityForResult(newIntent, 0);
                }
                break;
            case R.id.getCover: //截取视频封面
                StatistiesManager.getStatistiesManager().statisticsEvent(VideoPreviewActivity.this,"cut_cover");
                // Frame cutting needs the video path; its result arrives as request 9.
                Intent cutIntent = new Intent(VideoPreviewActivity.this, GetCoverActivity.class);
                cutIntent.putExtra("path", videoPath);
                startActivityForResult(cutIntent, 9);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("cylenor", "onDestroy");
        // Stops playback before the activity is torn down.
        if (videoView != null) videoView.stopWithOutInterface();
        super.onDestroy();
    }
}
