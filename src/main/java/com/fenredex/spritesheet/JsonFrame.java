/*
 * Frame read from the JSON sheet, carrying only the shared texture fields.
 */
package com.fenredex.spritesheet;

public class JsonFrame extends CommonFrame {

	public JsonFrame() {
	}

}
