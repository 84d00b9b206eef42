package tv.cylenor.qccamera;

import android.hardware.Camera;

/**
 * Camera helpers.
 */
public class CameraUtils
{
	/**
	 * The supported preview size closest to width x height: nearest in aspect ratio first, then
	 * in area. A display orientation of 90 or 270 degrees swaps width and height.
	 */
	public static Camera.Size getOptimalPreviewSize(int displayOrientation, int width, int height, Camera.Parameters params)
	{
		if (displayOrientation % 180 != 0)
		{
			int t = width;
			width = height;
			height = t;
		}
		double ratio = (double) width / height;
		Camera.Size best = null;
		double bestRatioDiff = Double.MAX_VALUE;
		long bestAreaDiff = Long.MAX_VALUE;
		for (Camera.Size size : params.getSupportedPreviewSizes())
		{
			double ratioDiff = Math.abs((double) size.width / size.height - ratio);
			long areaDiff = Math.abs((long) size.width * size.height - (long) width * height);
			if (ratioDiff < bestRatioDiff - 1e-3 || ratioDiff < bestRatioDiff + 1e-3 && areaDiff < bestAreaDiff)
			{
				best = size;
				bestRatioDiff = ratioDiff;
				bestAreaDiff = areaDiff;
			}
		}
		return best;
	}
}
