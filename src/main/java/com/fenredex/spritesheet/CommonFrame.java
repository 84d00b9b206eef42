/*
 * Holds the texture size and image name that a frame shares with its sheet.
 */
package com.fenredex.spritesheet;

public class CommonFrame {


	public Size textureSize;
	public String textureFileName;

	public CommonFrame(){

	}
}
