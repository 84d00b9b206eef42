package com.fenredex.spritesheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Mesh describes a drawable object in 3d world, such as a square, a cube, a
 * sphere, arbitrary-shape, etc.
 */
public class Mesh {

	/**
	 * Smallest power of two not below n, never under 2: 100 gives 128, 128 stays 128, 1 gives 2.
	 */
	private static int nextPowerOfTwo(int n) {
		int result = 2;
		while (result < n) {
			result <<= 1;
		}
		return result;
	}

	private int[] textureIds;

	/** The vertex buffer. */
	private FloatBuffer vertexBuffer = null;

	/** The indices buffer. */
	private ShortBuffer indexBuffer = null;

	/** The texture id. */
	private int textureId = -1;

	/** The bitmap. */
	private Bitmap bitmap;

	/** The bitmap pending. */
	private boolean bitmapPending = false;

	/** The color. */
	private final float[] color = { 1.0f, 1.0f, 1.0f, 1.0f };

	/** The texture coordinate buffer. */
	private FloatBuffer texCoordBuffer = null;

	/** The index count. */
	private int indexCount = -1;

	/**
	 * Instantiates a new mesh.
	 */
	public Mesh() {
	}

	/**
	 * Updates texture coordinates. To be overridden by subclasses. Called
	 * repeatedly in every frame, the OpenGL ES context is passed as the
	 * parameter. Override this method to customize texture coordinates.
	 * 
	 * @param gl
	 *            the OpenGL ES context
	 */
	protected void updateTexCoords(GL10 gl) {
	}

	/**
	 * Updates vertices. To be overridden by subclasses. Called repeatedly in
	 * every frame. Override this method to customize vertices.
	 */
	protected void updateVertices() {
	}

	/**
	 * Sets vertices. Vertices are defined by x-, y- and z-coordinate
	 * positions; the buffer holds four of them (12 values). Call this method
	 * before rendering the mesh.
	 * 
	 * @param vertices
	 *            the vertices values
	 */
	protected final void setVertices(float[] vertices) {
		// Room for exactly four xyz vertices, 12 floats of 4 bytes. A longer array throws
		// BufferOverflowException, and a shorter one leaves zeros.
		final ByteBuffer buf = ByteBuffer.allocateDirect(48);
		buf.order(ByteOrder.nativeOrder());
		vertexBuffer = buf.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}

	/**
	 * Sets the six indices of the two triangles. Call this method before
	 * rendering the mesh.
	 * 
	 * @param indices
	 *            the new indices
	 */
	protected final void setIndices(short[] indices) {
		// Six shorts for two triangles; indexCount is fixed to match.
		final ByteBuffer buf = ByteBuffer.allocateDirect(12);
		buf.order(ByteOrder.nativeOrder());
		indexBuffer = buf.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);
		indexCount = 6;
	}

	/**
	 * Renders the mesh. It setups the depth function, vertices, colors and
	 * texture. Override this method to customize renderng, and it is suggested
	 * to call <code>super.draw(gl)</code> in your subclass to do basic
	 * rendering.
	 * 
	 * @param gl
	 *            the OpenGL ES context
	 */
	public void draw(GL10 gl) {

		gl.glFrontFace(GL10.GL_CCW);

		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// updateVertices may replace vertexBuffer, so it must run before the pointer is handed to
		// GL.
		updateVertices();
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		// colors
		gl.glColor4f(color[0], color[1], color[2], color[3]);

		// The upload waits until draw because GL calls need the renderer's context. The bitmap is
		// recycled afterwards, so a caller of loadBitmap must not use it again.
		if (bitmapPending) {
			if (textureIds != null) {
				gl.glDeleteTextures(1, textureIds, 0);
			}
			textureIds = new int[1];
			gl.glGenTextures(1, textureIds, 0);
			textureId = textureIds[0];

			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_NEAREST);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			bitmap.recycle();
			bitmap = null;
			System.gc();
			bitmapPending = false;

			// Blending is never switched off in this class, so it stays on for later meshes.
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		}

		// textures
		if (textureId != -1) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// Subclasses must set the texture coordinate pointer here; nothing else in draw sets
			// it.
			updateTexCoords(gl);

			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		}

		gl.glDrawElements(GL10.GL_TRIANGLES, indexCount,
				GL10.GL_UNSIGNED_SHORT, indexBuffer);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		if (textureId != -1) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}

		gl.glDisable(GL10.GL_CULL_FACE);
	}

	public void loadBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.bitmapPending = true;

	}

	/**
	 * 非2的次方宽高纹理问题
	 */

	public void loadFixBitmap(String src, Context context) {
		InputStream is = null;
		Bitmap ori = null;
		Bitmap bitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the stored pixel size without density scaling, so it matches the pixel sizes in
		// the frame data.
		options.inScaled = false;

		try {
			is = context.getAssets().open(src);
		} catch (IOException e) {
			Log.e("opengl", "decode img " + src + "failed");
			is = null;
		}
		if (is == null) {
			Log.e("opengl", "decode img " + src + "failed");
		}

		try {
			ori = BitmapFactory.decodeStream(is, null, options);

		} catch (Exception e) {
			Log.e("opengl", e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e("opengl", "io error while closing image stream   "
							+ src);
				}
			}
		}

		// A missing or undecodable asset returns early and leaves any earlier pending bitmap or
		// texture as it was.
		if (ori == null) {
			return;
		}

		int oriWidth = ori.getWidth();
		int oriHeight = ori.getHeight();
		// Scaling instead of padding keeps coordinates normalized by the original size valid.
		// 300x200 becomes 512x256, and 0.5 still marks the middle.
		int targetWidth = nextPowerOfTwo(oriWidth);
		int targetHeigth = nextPowerOfTwo(oriHeight);
		Log.e("opengl", "origin: " + oriWidth + "*" + oriHeight
				+ "  scaled to  " + targetWidth + "*" + targetHeigth);
		try {
			bitmap = Bitmap.createScaledBitmap(ori, targetWidth, targetHeigth,
					false);
		} catch (OutOfMemoryError e) {
			Log.e("opengl", "create scaledBitmap failedOOM");
		} catch (Exception e) {
			Log.e("opengl", e.toString());
		}
		if (bitmap != null) {
			if (bitmap != ori) {
				ori.recycle();
			}
			this.bitmap = bitmap;
			this.bitmapPending = true;
		}
	}

	public void setOnCompleteSpriteListener(OnCompleteSpriteListener listener) {
	}

	public static interface OnCompleteSpriteListener {
		void onCompletedSprite(boolean success);
	}

}
