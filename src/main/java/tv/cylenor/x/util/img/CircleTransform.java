/*
 * A Picasso Transformation that crops the centered square of a source bitmap and paints it, as a
 * clamped shader, into a circle of radius size/2 on a new ARGB bitmap; it then recycles the
 * inputs.
 */
package tv.cylenor.x.util.img;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that center-crops to a square and clips it to a circle (BorderCircleTransform
 * without the ring).
 */
public class CircleTransform implements Transformation {

    @Override
    public String key() {
        // Every instance gives the same key, so Picasso treats all circle transformations as one
        // when caching.
        return "circle";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 200x100 source, size is 100 and the crop starts at x = 50, y = 0.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        new Canvas(output).drawCircle(r, r, r, paint);
        // createBitmap can hand back the source itself when the crop covers all of it, so squared
        // is recycled only when it is a separate bitmap, which avoids recycling the source twice.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return output;
    }
}
