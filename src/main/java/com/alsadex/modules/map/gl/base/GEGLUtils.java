/*
 * Copies float and short arrays into direct, native-order NIO buffers rewound to position zero,
 * the form that GL array-pointer calls such as glVertexPointer read.
 */
package com.alsadex.modules.map.gl.base;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GEGLUtils {
	public static FloatBuffer makeFloatBuffer(float[] aArray) {
		// This is a byte count, not a float count: four bytes each, so eight floats need 32.
		final int nbOfFloats = (aArray.length * 32) / 8;
		ByteBuffer buffer = ByteBuffer.allocateDirect(nbOfFloats);
		buffer.order(ByteOrder.nativeOrder());
		FloatBuffer floatBuffer = buffer.asFloatBuffer();
		floatBuffer.put(aArray);
		((Buffer) floatBuffer).position(0);
		return floatBuffer;
	}

	public static ShortBuffer makeShortBuffer(short[] aArray) {
		// Two bytes per short, so eight shorts need 16.
		final int nbOfShorts = (aArray.length * 16) / 8;
		ByteBuffer buffer = ByteBuffer.allocateDirect(nbOfShorts);
		buffer.order(ByteOrder.nativeOrder());
		ShortBuffer shortBuffer = buffer.asShortBuffer();
		shortBuffer.put(aArray);
		((Buffer) shortBuffer).position(0);
		return shortBuffer;
	}
}
