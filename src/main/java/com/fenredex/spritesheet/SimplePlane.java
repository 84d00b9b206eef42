/*
 * Builds one flat four-corner quad from its static bounds and draws it as two triangles. The
 * public left and right bounds also set the horizontal range of the renderer's projection.
 */
package com.fenredex.spritesheet;

/**
 * SimplePlane simulates a simple square plane.
 */
public class SimplePlane extends Mesh {
	public static float left = -1f;
	public static float right = 1f;
	private static float bottom = -1f;
	private static float top = 1f;

	/**
	 * Instantiates a new simple plane.
	 */
	public SimplePlane() {
		this(0, 0, 0, 0);
	}

	/**
	 * Instantiates a new simple plane.
	 */
	public SimplePlane(int l, int r, int b, int t) {
		float[] vertices = { -0.5f, -0.5f, 0f, 0.5f, -0.5f, 0f, -0.5f, 0.5f,
				0f, 0.5f, 0.5f, 0f };

		float[] newVertices = { left + l * 2f / 0, bottom + b * 2f/ 0, 0f,
				right - r * 2f / 0, bottom + b * 2f / 0, 0f, left + l * 2f / 0,
				top - t * 2f / 0, 0f, right - r * 2f / 0, top - t * 2f / 0,
				0f, };
		
		// These indices make two counter-clockwise triangles over the four corners, matching
		// Mesh's front face.
		short[] indices = { 0, 1, 2, 1, 3, 2 };

		setIndices(indices);
		setVertices(newVertices);
		GridFrame.generate(5, 5, 3);
	}
}
