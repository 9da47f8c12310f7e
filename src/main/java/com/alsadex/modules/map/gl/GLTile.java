/*
 * Draws one square map tile as a textured quad with the OpenGL ES 1.x fixed pipeline. The
 * constructor builds a model matrix that moves a unit quad to the tile's column and row and scales
 * it to fTileSize pixels. Callers wrap a batch of tile draws in startDraw and endDraw, and
 * setTextures must run before any draw. When a level's texture is not uploaded yet, draw asks the
 * view for a redraw and falls back to the next level, sampling the part of that coarser texture
 * that covers this tile.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES10;
import android.opengl.Matrix;

import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Locale;

public class GLTile extends GLObject {
	/**
	 * Unit square in triangle-strip order; the model matrix stretches it to a full tile.
	 */
	private static final float[] fSpriteVertices = {
	    0, 0,
	    1, 0,
	    0, 1,
	    1, 1
	};

	private static final short[] fSpriteShortTexCoords = {
	    0, 0,
	    1, 0,
	    0, 1,
	    1, 1
	};

	private static FloatBuffer sSpriteBuffer = GEGLUtils.makeFloatBuffer(fSpriteVertices);
	private static ShortBuffer sSpriteShortTexCoordsBuffer = GEGLUtils.makeShortBuffer(fSpriteShortTexCoords);

	public static final int fTileSize = 256;

	private String[] mTextures;
	private MapGLSurfaceView mMapGLSurfaceView;
	private int mCol;
	private int mRow;
    private FloatBuffer[] mFloatBuffers;
	
	/**
	 * Matrix calls post-multiply, so a vertex is first shifted by (col,row), then scaled by 256,
	 * then raised to z=1. For example, corner (0,0) of tile (2,3) ends up at (512,768,1).
	 * mFloatBuffers has one slot per fallback level, indexed by level minus one.
	 */
	public GLTile(MapGLSurfaceView mapGLSurfaceView, int col, int row, int maxLod) {
		mMapGLSurfaceView = mapGLSurfaceView;

		mCol = col;
		mRow = row;

		Matrix.setIdentityM(matrix(), 0);
		Matrix.translateM(matrix(), 0, 0, 0, 1);
		Matrix.scaleM(matrix(), 0, fTileSize, fTileSize, 1);
		Matrix.translateM(matrix(), 0, mCol, mRow, 0);

        mFloatBuffers = new FloatBuffer[maxLod];
	}

	public void setTextures(String[] textures) {
		mTextures = textures;
	}

	public static void startDraw() {
		GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);

		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
	}

	public static void endDraw() {
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
	}

	public void draw(TextureManager textureManager) {
        draw(textureManager, 0);
	}

    public void draw(TextureManager textureManager, int minLod) {
		GLES10.glPushMatrix();
		GLES10.glMultMatrixf(mMatrix, 0);
		draw(textureManager, minLod, mCol, mRow);
		GLES10.glPopMatrix();
	}

    public void draw(TextureManager textureManager, int minLod, int col, int row) {
        // Recursion stops once the level runs past the texture list, and the tile then draws
        // nothing this frame.
        if (minLod < mTextures.length) {
            int textureId = textureManager.loadTexture(fTileSize, mTextures[minLod], false);

            if (textureId != -1) {
                GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, sSpriteBuffer);
                GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
                if (minLod == 0) {
                    GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, sSpriteShortTexCoordsBuffer);
                }
                else {
                    // Built once per level from the col and row of the first call at that level,
                    // then reused; minLod-1 must stay below maxLod.
                    FloatBuffer floatBuffer = mFloatBuffers[minLod-1];

                    if (floatBuffer == null) {
                        // Example: minLod 2, col 5, row 3 gives div 4 and step 0.25, so u =
                        // 0.25·(5%4) = 0.25 and v = 0.25·3 = 0.75, and the quad samples from
                        // (0.25,0.75) to (0.5,1).
                        int div = 1 << minLod;
                        float[] tmp = new float[8];
                        float step = 1f / div;
                        float u = step * (col % div);
                        float v = step * (row % div);
                        tmp[0] = u;
                        tmp[1] = v;
                        tmp[2] = tmp[0] + step;
                        tmp[3] = tmp[1];
                        tmp[4] = tmp[0];
                        tmp[5] = tmp[1] + step;
                        tmp[6] = tmp[2];
                        tmp[7] = tmp[5];

                        floatBuffer = GEGLUtils.makeFloatBuffer(tmp);
                        mFloatBuffers[minLod-1] = floatBuffer;
                    }

                    GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, floatBuffer);
                }
                GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
            } else {
                // The texture is not ready (-1), so this requests another frame and then tries the
                // next coarser level.
                mMapGLSurfaceView.setDrawDirty();
                draw(textureManager, minLod+1, col, row);
            }
        }
    }
	
	/**
	 * Joins path, scale×1000 truncated to int, col, row and extension: ("t", ".png", 0.5, 3, 7)
	 * gives "t_500_3_7.png".
	 */
	public static String generateTileUrl(String filePath, String extension, float scale, int col, int row) {
		return String.format(Locale.US, "%s_%d_%d_%d%s", filePath, (int)(scale*1000), col, row, extension);
	}

	public int getRow() {
		return mRow;
	}

	public int getCol() {
		return mCol;
	}
}
