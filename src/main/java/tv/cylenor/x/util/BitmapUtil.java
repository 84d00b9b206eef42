/*
 * Resizes, frames, loads and encodes bitmaps. compBitmap caps a frame at 810x610 by computing one
 * uniform scale and passing it to zoomImage. getFrameBitamp pads a bitmap with a white border.
 * getOriginBitMap turns a missing or undecodable file into an exception instead of a null, and
 * Bitmap2InputStream re-encodes a bitmap into an in-memory JPEG stream.
 */
package tv.cylenor.x.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for covers, avatars and video frames.
 */
public class BitmapUtil {

	private static final int MAX_FRAME_WIDTH = 810;
	private static final int MAX_FRAME_HEIGHT = 610;

	/**
	 * Shrinks a frame larger than 810x610 to fit inside it, keeping its proportions.
	 */
	public static Bitmap compBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w <= MAX_FRAME_WIDTH && h <= MAX_FRAME_HEIGHT) {
			return bitmap;
		}
		// The smaller ratio keeps both sides inside the box: 1620x900 gives min(0.5, 0.678) = 0.5,
		// so the result is 810x450.
		float scale = Math.min((float) MAX_FRAME_WIDTH / w, (float) MAX_FRAME_HEIGHT / h);
		return zoomImage(bitmap, Math.round(w * scale), Math.round(h * scale));
	}

	public static Bitmap zoomImage(Bitmap bitmap, int newWidth, int newHeight) {
		Matrix matrix = new Matrix();
		// Each axis gets its own factor, so a caller passing mismatched sizes stretches the image;
		// true turns on filtering.
		matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * The frame with a white border, for the cover seek bar's thumb.
	 */
	public static Bitmap getFrameBitamp(Bitmap bitmap) {
		// The border is 4 px on every side, so a 100x60 frame becomes 108x68, with the source
		// drawn at (4,4) over white.
		int border = 4;
		Bitmap framed = Bitmap.createBitmap(bitmap.getWidth() + border * 2,
				bitmap.getHeight() + border * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(framed);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, border, border, new Paint());
		return framed;
	}

	public static Bitmap getOriginBitMap(String path) throws IOException {
		// The existence check comes first, so a missing file raises FileNotFoundException rather
		// than reaching decodeFile, which returns null.
		if (!new File(path).exists()) {
			throw new FileNotFoundException(path);
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			throw new IOException("not an image: " + path);
		}
		return bitmap;
	}

	/**
	 * The bitmap as a JPEG stream, for uploads.
	 */
	public static InputStream Bitmap2InputStream(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The JPEG is encoded at quality 100 and held wholly in memory before the stream is
		// returned.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
