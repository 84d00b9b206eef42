/*
 * Frame read from a plist sheet, adding its rectangle, offset and source size.
 */
package com.fenredex.spritesheet;

public class PListFrame extends CommonFrame {

	public Rect frameRect;
	public Offset offset;
	public Size sourceSize;

	public PListFrame() {

	}
}
