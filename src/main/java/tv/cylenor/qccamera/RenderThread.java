/*
 * A named looper thread that QCGLSurface runs its render loop on.
 */
package tv.cylenor.qccamera;

import android.os.HandlerThread;

class RenderThread extends HandlerThread {

	public RenderThread(QCGLSurface qcglSurface, String name) {
		super(name);
	}
}
