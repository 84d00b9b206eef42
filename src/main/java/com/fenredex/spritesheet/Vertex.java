/*
 * Copies a float array into a native-order direct buffer rewound to 0, the form that OpenGL
 * pointer calls read.
 */
package com.fenredex.spritesheet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Vertex
{
	public FloatBuffer buffer;
	
	public Vertex(float[] dataArray)
	{
		ByteBuffer vbb = ByteBuffer.allocateDirect(dataArray.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		buffer = vbb.asFloatBuffer();
		buffer.put(dataArray);
		buffer.position(0);
	}
}
