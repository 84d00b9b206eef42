/*
 * Crops a Picasso-loaded image to its centred square, paints it as a filled anti-aliased circle
 * and strokes a white ring around the edge. The context is used only to turn the border width into
 * pixels.
 */
package tv.cylenor.x.util.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

import tv.cylenor.x.util.AppUtil;

public class BorderCircleTransform implements Transformation {

    private Context context;

    public BorderCircleTransform(Context context) {
        this.context = context;
    }

    @Override
    public String key() {
        return "borderCircle";
    }

    @Override
    public Bitmap transform(Bitmap source) {

        int size = Math.min(source.getWidth(), source.getHeight());

        // Centre the square crop. For a 300x200 source, size is 200, x is (300-200)/2 = 50 and y
        // is 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return source itself when no crop is needed, and recycling it then
        // would destroy pixels that are still read below.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap outputBitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        int pxborderWidth = AppUtil.dipToPx(context, 2);
        borderPaint.setStrokeWidth(pxborderWidth);
        // A stroke straddles its path, so the radius is pulled in by half the width to keep the
        // ring inside the bitmap. The division is integer, so a width of 5 insets by 2.
        canvas.drawCircle(r, r, r - pxborderWidth / 2, borderPaint);

        // The shader's pixels are already drawn into outputBitmap, so the square copy can be
        // freed.
        squaredBitmap.recycle();
        return outputBitmap;
    }
}
