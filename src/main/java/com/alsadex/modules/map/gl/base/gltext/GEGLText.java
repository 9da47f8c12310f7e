package com.alsadex.modules.map.gl.base.gltext;

import java.nio.FloatBuffer;

/**
 * One label laid out on a GLText atlas. fillVBO writes it as a single triangle strip: four
 * vertices per character, joined to the next character by two repeated vertices (degenerate
 * triangles), so a label of n characters takes 6n - 2 vertices and can be indexed in order.
 * Each vertex is x, y, z, u, v, r, g, b, a (fVertexSize floats).
 */
public class GEGLText {
	/**
	 * The atlas of the current GL context, set again each time the surface is created.
	 */
	public static GLText sGLText;

	public static final int fVertexSize = 9;

	private GLText mGLText;
	private String mText;
	private float mRed, mGreen, mBlue, mAlpha;
	private float[] mRegion;

	public GEGLText(GLText glText, String text, float r, float g, float b, float a) {
		mGLText = glText;
		mText = text == null ? "" : text;
		mRed = r;
		mGreen = g;
		mBlue = b;
		mAlpha = a;
		mRegion = new float[4];
	}

	public static int verticesCountForText(String text) {
		int n = text == null ? 0 : text.length();
		return n == 0 ? 0 : 6 * n - 2;
	}

	/**
	 * Writes the label at the buffer's position, each character a cell of the atlas's char size
	 * placed left to right from (0, 0), y downward, transformed by matrix (4x4, column-major).
	 * Without an atlas the vertices are all written at the origin, fully transparent, so the
	 * buffer layout stays the same.
	 */
	public void fillVBO(FloatBuffer vbo, float[] matrix) {
		GLText glText = mGLText != null ? mGLText : sGLText;
		int n = mText.length();
		if (n == 0) {
			return;
		}
		if (glText == null) {
			for (int i = 0; i < verticesCountForText(mText) * fVertexSize; i++) {
				vbo.put(0);
			}
			return;
		}

		float cw = glText.mCharWidth;
		float ch = glText.mCharHeight;
		float[] corner = new float[3 * 4];
		float[] uv = new float[2 * 4];

		for (int i = 0; i < n; i++) {
			glText.getCharRegion(mText.charAt(i), mRegion);
			float x0 = i * cw;
			float x1 = x0 + cw;

			// Strip order: top-left, bottom-left, top-right, bottom-right
			transform(matrix, x0, 0, corner, 0);
			transform(matrix, x0, ch, corner, 3);
			transform(matrix, x1, 0, corner, 6);
			transform(matrix, x1, ch, corner, 9);
			uv[0] = mRegion[0]; uv[1] = mRegion[1];
			uv[2] = mRegion[0]; uv[3] = mRegion[3];
			uv[4] = mRegion[2]; uv[5] = mRegion[1];
			uv[6] = mRegion[2]; uv[7] = mRegion[3];

			if (i > 0) {
				// Repeats this character's first vertex after the previous one's last
				putVertex(vbo, corner, uv, 0);
			}
			for (int k = 0; k < 4; k++) {
				putVertex(vbo, corner, uv, k);
			}
			if (i < n - 1) {
				putVertex(vbo, corner, uv, 3);
			}
		}
	}

	private void putVertex(FloatBuffer vbo, float[] corner, float[] uv, int k) {
		vbo.put(corner[k * 3]).put(corner[k * 3 + 1]).put(corner[k * 3 + 2])
				.put(uv[k * 2]).put(uv[k * 2 + 1])
				.put(mRed).put(mGreen).put(mBlue).put(mAlpha);
	}

	private static void transform(float[] m, float x, float y, float[] out, int offset) {
		out[offset] = m[0] * x + m[4] * y + m[12];
		out[offset + 1] = m[1] * x + m[5] * y + m[13];
		out[offset + 2] = m[2] * x + m[6] * y + m[14];
	}
}
