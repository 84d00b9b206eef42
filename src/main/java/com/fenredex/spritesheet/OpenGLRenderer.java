/*
 * Draws every mesh in one shared group each frame, sleeping first so that frames come no faster
 * than the set rate. It sets an orthographic projection whose height follows the aspect ratio.
 */
package com.fenredex.spritesheet;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that draws a group of meshes at a capped frame rate.
 */
public class OpenGLRenderer implements GLSurfaceView.Renderer {

	private final Group scene = new Group();

	private int fps = 10;
	private long lastFrameTime = System.currentTimeMillis();

	private long frameStartTime;
	public void addMesh(Mesh mesh) {
		scene.add(mesh);
	}

	public int getFps() {
		return fps;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		frameStartTime = System.currentTimeMillis();
		long diff = frameStartTime - lastFrameTime;

		// At 10 fps the gap is 100 ms, so a frame that starts 30 ms after the last one sleeps 70
		// ms. Above 1000 fps the gap is 0, and the renderer never sleeps.
		long minMillis = 1000 / fps;
		if (diff < minMillis) {
			try {
				Thread.sleep(minMillis - diff);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		lastFrameTime = System.currentTimeMillis();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		scene.draw(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		// A 1080x1920 surface gives z of about 1.78, so y spans -1.78 to 1.78 against x from -1 to
		// 1.
		float z = (float) height / width;

		gl.glOrthof(SimplePlane.left, SimplePlane.right,
				SimplePlane.left * z, SimplePlane.right * z, 1, -1);
		Log.e("ratio", String.valueOf(z));
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0.f, 0.f, 0.f, 0.f);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);

		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
	}

	public void removeMesh(Mesh mesh) {
		scene.remove(mesh);
	}

	public void setFPS(int fps) {
		// Non-positive rates become 1, which keeps 1000 / fps from dividing by zero.
		if (fps <= 0) {
			fps = 1;
		}
		this.fps = fps;
	}
}
