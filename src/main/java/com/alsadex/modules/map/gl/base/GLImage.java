/*
 * Draws a marker image as a textured square of mSize pixels at a world position, either lying in
 * the map plane or standing upright for a 3D view. startDraw and stopDraw wrap a batch: they turn
 * on alpha blending and turn off depth testing, so draw order decides which marker covers another.
 * compareTo supplies an order by comparing the screen-space depth of the two markers.
 */
package com.alsadex.modules.map.gl.base;

import android.opengl.GLES10;

import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GLImage extends GLObject implements Comparable<GLImage> {
	private static final float[] fIconSpriteVertices = {
			0, 0,
			1, 0,
			0, 1,
			1, 1
	};

	private static final short[] fIconSpriteShortTexCoords = {
			0, 0,
			1, 0,
			0, 1,
			1, 1
	};

	/**
	 * 56 dp converted to pixels for the current display.
	 */
	public static final int fMarkerSize = MeasuresUtils.DpToPx(56);
	private static FloatBuffer sIconSpriteBuffer = GEGLUtils.makeFloatBuffer(fIconSpriteVertices);
	private static ShortBuffer sIconSpriteShortTexCoordsBuffer = GEGLUtils.makeShortBuffer(fIconSpriteShortTexCoords);

	private String mImage;
	private float mX, mY, mZ;
	private MapGLSurfaceView mMapGLSurfaceView;

	private int mSize;
	
	public GLImage(MapGLSurfaceView mapGLSurfaceView, float x, float y, float z, String image, int size) {
		mX = x;
		mY = y;
		mZ = z;

		mImage = image;
		mMapGLSurfaceView = mapGLSurfaceView;

		mSize = size;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getZ() {
		return mZ;
	}

	/**
	 * Loads with scale set, so the bitmap is stretched to power-of-two sides. While the texture is
	 * still loading (-1), the marker is skipped and a redraw is requested.
	 */
	public void draw(TextureManager textureManager, boolean is3D) {
		int textureId = textureManager.loadTexture(mSize, mImage, true);
		
		if (textureId == -1) {
			mMapGLSurfaceView.setDrawDirty();
		}
		else {
			GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);

			GLES10.glPushMatrix();

			if (is3D) {
				// The -90° turn about X stands the quad up, so the translation's y and z parts act
				// along swapped world axes. The quad ends up spanning world z from mZ to mZ +
				// mSize.
				GLES10.glRotatef(-90, 1, 0, 0);
				GLES10.glTranslatef(mX, -mSize - mZ, mY + mSize / 2);
				GLES10.glScalef(mSize, mSize, 1);
			}
			else {
				// Flat mode puts the left edge at mX and centres the quad vertically on mY by
				// shifting half the size. This uses integer division, so 57 shifts by 28.
				GLES10.glTranslatef(mX, mY - mSize / 2, mZ);
				GLES10.glScalef(mSize, mSize, 1);
			}

    		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, sIconSpriteBuffer);
    		GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);
    		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
    		GLES10.glPopMatrix();
		}
	}

	public static void startDraw() {
        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);

		GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
		GLES10.glEnable(GLES10.GL_BLEND);
		GLES10.glDisable(GLES10.GL_DEPTH_TEST);
	}

	public static void stopDraw() {
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		GLES10.glDisable(GLES10.GL_BLEND);
	}
	
	@Override
	public int compareTo(GLImage another) {
		float[] from = new float[] { mX, mY, mZ };
		float[] to = new float[] { another.getX(), another.getY(), another.getZ() };

		from = mMapGLSurfaceView.screenVectorFromWorldVector(from);
		to = mMapGLSurfaceView.screenVectorFromWorldVector(to);

		// Returns the sign of the screen-depth difference; every comparison projects both points
		// again.
		float size = from[2] - to[2];

		if (size < 0)
			return -1;
		else if (size > 0)
			return 1;

		return 0;
	}
}
