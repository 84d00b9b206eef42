/*
 * Plays a sprite-sheet animation on one textured quad, one frame per draw. Mesh.draw calls
 * updateVertices before updateTexCoords. The first picks the current frame and sizes the quad
 * inside -1..1 relative to the frame's source size. The second maps that frame's rectangle in the
 * texture and advances the index. Each pass past the last frame decrements repeatCount, and the
 * listener is called when the count reaches zero.
 */
package com.fenredex.spritesheet;

import android.content.Context;
import android.util.Log;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PListSprite extends Mesh {

	private List<PListFrame> frames;

	private int frameIndex = 0;

	private float left = -1f;
	private float right = 1f;
	private float bottom = -1f;
	private float top = 1f;

	private PListFrame currentFrame;

	private int repeatCount = 0;

	private Vertex texCoords;

	private OnCompleteSpriteListener listener;

	private int frameWidth;

	private int frameHeight;

	private int spriteWidth;

	private int spriteHeight;

	private int centerX;

	private int centerY;

	public PListSprite(Context context, List<PListFrame> frameList) {
		this.frames = frameList;
		// Plays once by default. A count of zero or less is decremented past zero on each wrap, so
		// it never calls the listener.
		repeatCount = 1;
		short[] indices = { 0, 1, 2, 1, 3, 2 };
		setIndices(indices);
		// The list must not be empty, and only the first frame's image is loaded, so all frames
		// must share one texture.
		String src = frameList.get(0).textureFileName;
		loadFixBitmap(src, context);

	}

	@Override
	protected final void updateVertices() {
		super.updateVertices();

		// When frameIndex equals the size, the last round keeps the previous frame; any other
		// round starts again from frame 0 once updateTexCoords wraps the index.
		if (frameIndex < frames.size())
			currentFrame = frames.get(frameIndex);
		else if (repeatCount != 1)
			currentFrame = frames.get(0);

		spriteWidth = currentFrame.sourceSize.width;
		spriteHeight = currentFrame.sourceSize.height;

		frameWidth = currentFrame.frameRect.width;
		frameHeight = currentFrame.frameRect.height;

		centerX = spriteWidth / 2 + currentFrame.offset.offsetX;
		centerY = spriteHeight / 2 + currentFrame.offset.offsetY;

		centerX = frameWidth / 2 + currentFrame.offset.offsetX;
		// With source size 100x100, frame size 50x40 and offset (10,20), centerX is 35 and centerY
		// is 60. This gives left -0.8, right 0.2, bottom -0.2 and top 0.6. The halves use integer
		// division.
		centerY = spriteHeight - currentFrame.offset.offsetY - frameHeight / 2;

		left = -1f + (float) (centerX - frameWidth / 2) / (spriteWidth / 2);
		right = -1f + (float) (centerX + frameWidth / 2) / (spriteWidth / 2);
		bottom = -1f + (float) (centerY - frameHeight / 2)
				/ (spriteHeight / 2);
		top = -1f + (float) (centerY + frameHeight / 2) / (spriteHeight / 2);

		setVertices(new float[] { left, bottom, 0f, right, bottom, 0f, left,
				top, 0f, right, top, 0f });
		android.util.Log.e("sprite", "left=" + left + " right=" + right
				+ " bottom=" + bottom + " top=" + top);
	}

	@Override
	protected final void updateTexCoords(GL10 gl) {
		super.updateTexCoords(gl);

		if (frameIndex == frames.size()) {
			frameIndex = 0;
			repeatCount--;
			if (0 == repeatCount) {
				if (listener != null) {
					listener.onCompletedSprite(true);
				}

				// reuse the last frame's texture coordinates once the repeats are done
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords.buffer);
				return;
			}
		}

		int tLeft = currentFrame.frameRect.x;
		int tTop = currentFrame.frameRect.y;
		int textureWidth = currentFrame.textureSize.width;
		int textureHeight = currentFrame.textureSize.height;

		// Bottom vertices take the larger v, because the bitmap's top row sits at v 0. For
		// example, a 32x32 frame at (64,0) in a 256x128 texture spans u 0.25 to 0.375.
		texCoords = new Vertex(new float[] {
				(float) tLeft / textureWidth,
				(float) (frameHeight + tTop) / textureHeight,
				(float) (frameWidth + tLeft) / textureWidth,
				(float) (frameHeight + tTop) / textureHeight,
				(float) tLeft / textureWidth,
				(float) (tTop) / textureHeight,
				(float) (tLeft + frameWidth) / textureWidth,
				(float) (tTop) / textureHeight });

		frameIndex++;
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords.buffer);
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

	}

	public int getRepeat() {
		return repeatCount;
	}

	@Override
	public void setOnCompleteSpriteListener(OnCompleteSpriteListener listener) {
		this.listener = listener;
	}

	public void setRepeat(int repeat) {
		this.repeatCount = repeat;
	}

}
