/*
 * Mutable integer width and height; the no-argument constructor leaves both zero.
 */
package com.fenredex.spritesheet;

public class Size {

	public int width;
	public int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}
	public Size(){
		
	}

}
