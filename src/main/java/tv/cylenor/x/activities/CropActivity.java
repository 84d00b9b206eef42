/*
 * Decodes the image in onCreate, downsampling large ones by powers of two, and shows it. Confirm
 * crops and saves on the main thread, and cancel returns RESULT_CANCELED. saveCrop uses only the
 * decoded bitmap and the intent extras, never anything from the image view. A failed decode or a
 * failed write shows a toast and returns RESULT_CANCELED, so RESULT_OK means the file at save-path
 * was written.
 */
package tv.cylenor.x.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.cylenor.x.R;
import tv.cylenor.x.util.AppUtil;

/**
 * 裁剪图片：取 image-path 图片中央 aspectX:aspectY 的最大区域，缩放到 outputX x outputY，
 * 以 JPEG 存到 save-path（缺省为 ext/cylenor/tmp/avatar.jpg），然后返回 RESULT_OK。
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.CropImageView) ImageView cropImageView;
    @InjectView(R.id.confirm) Button confirmButton;
    @InjectView(R.id.btn_cancel) Button cancelButton;

    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.inject(this);
        String imagePath = getIntent().getStringExtra("image-path");
        if (imagePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
            // memory is allocated; the real decode follows.
            BitmapFactory.decodeFile(imagePath, options);
            // Large photos are read at a reduced size; the output is at most outputX x outputY.
            options.inSampleSize = 1;
            // Doubles the sample size while both dimensions, halved once more, would still be at
            // least 1600. Example: 6400x4800 passes at size 1 (3200, 2400) and so becomes 2; at
            // size 2, 4800/4 gives 1200, so the loop stops and the image decodes at 3200x2400.
            while (options.outWidth / (options.inSampleSize * 2) >= 1600 && options.outHeight / (options.inSampleSize * 2) >= 1600) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            source = BitmapFactory.decodeFile(imagePath, options);
        }
        // Also reached when image-path is missing, because source is then never assigned.
        if (source == null) {
            AppUtil.showToast(this, "图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView.setImageBitmap(source);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                String savePath = getIntent().getStringExtra("save-path");
                if (savePath == null) {
                    savePath = Environment.getExternalStorageDirectory() + "/cylenor/tmp/avatar.jpg";
                }
                try {
                    saveCrop(savePath);
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    Log.e("cylenor", "crop save failed", e);
                    AppUtil.showToast(this, "保存图片失败");
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    private void saveCrop(String savePath) throws IOException {
        int aspectX = getIntent().getIntExtra("aspectX", 1);
        int aspectY = getIntent().getIntExtra("aspectY", 1);
        int width = source.getWidth();
        int height = source.getHeight();
        // The largest centred region with the requested ratio.
        int cropWidth = width;
        // Tries the full width first and falls back to the full height if the matching height does
        // not fit. Example: a 1000x800 source at 1:1 gives cropHeight 1000 > 800, so the crop is
        // 800x800 at offset (100, 0). Integer division rounds down.
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        // Without outputX or outputY, that side keeps the crop's own size.
        int outputX = getIntent().getIntExtra("outputX", cropWidth);
        int outputY = getIntent().getIntExtra("outputY", cropHeight);
        Bitmap output = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        File file = new File(savePath);
        // Creates the parent directories of save-path and ignores the result; if the directory is
        // still missing, the failure shows up as the IOException from the stream.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            output.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
