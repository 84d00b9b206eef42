/*
 * Mutable pair of integer x and y offsets for a sprite frame.
 */
package com.fenredex.spritesheet;

public class Offset {

	public int offsetX;
	public int offsetY;

	public Offset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public Offset() {

	}
}
