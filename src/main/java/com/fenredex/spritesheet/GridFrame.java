/*
 * Splits a texture into a grid of frames: generate walks the cells row by row, building one
 * GridFrame per cell from its fractional offsets, and each frame takes its cell size as 1/row by
 * 1/col and builds a Vertex from the cell's corners.
 */
package com.fenredex.spritesheet;

public class GridFrame {

	private float texWidth;
	private float texHeight;
	public GridFrame(int row, int col, float top, float left, int index) {

		texWidth = 1.0f / row;
		texHeight = 1.0f / col;
		
		new Vertex(new float[] { top, texHeight + left, texWidth + top, texWidth + left, top, left, texWidth + top, left});
	}

	/**
	 * The returned array always holds row*col frames, filled row by row.
	 */
	public static GridFrame[] generate(int row, int col, int index) {
		int length = row * col;
		float texWidth = 1.0f / row;
		float texHeight = 1.0f / col;
		
		GridFrame[] array = new GridFrame[length];
		int count = 0;
		for (int i = 0; i < row; i++) {
			
			for (int j = 0; j < col; j++) {
				// With row 2 and col 4, cell i 1, j 3 gets top 3 * 0.25 = 0.75 and left 0.5.
				array[count] = new GridFrame(row, col, j * texHeight,texWidth * i, index);
				count++;
				if (count == length)
					return array;
			}
		}
		return array;
	}
}
