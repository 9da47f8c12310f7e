/*
 * Draws one image as a textured rectangle of mSizeX by mSizeY at the current modelview origin,
 * leaving placement to the caller's transform. draw calls belong between the static startDraw,
 * which enables vertex and texture arrays, texturing and alpha blending, and stopDraw, which
 * disables them; neither touches depth testing.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES10;

import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLThumb extends GLObject {
    private String                     mImage;

    private int                        mSizeX;
    private int                        mSizeY;

    private MapGLSurfaceView           mMapGLSurfaceView;

    private static final float[] fIconSpriteVertices = new float[]{
        0, 0,
        1, 0,
        0, 1,
        1, 1
    };
    private static final short[] fIconSpriteShortTexCoords = new short[]{
        0, 0,
        1, 0,
        0, 1,
        1, 1
    };
    /**
     * The unit square and its texture corners are wrapped once in static buffers shared by every
     * instance.
     */
    private static FloatBuffer sIconSpriteBuffer = GEGLUtils.makeFloatBuffer(fIconSpriteVertices);
    private static ShortBuffer sIconSpriteShortTexCoordsBuffer = GEGLUtils.makeShortBuffer(fIconSpriteShortTexCoords);


    public GLThumb(final MapGLSurfaceView mapGLSurfaceView, final String image, final int sizeX, final int sizeY) {
        mImage = image;
        mMapGLSurfaceView = mapGLSurfaceView;

        mSizeX = sizeX;
        mSizeY = sizeY;
    }

    public void draw(TextureManager textureManager) {
        int resId = textureManager.loadTexture(1, 1, mImage, true);

        // A result of -1 means no texture is available; the view gets setDrawDirty and nothing is
        // drawn this frame.
        if (resId == -1) {
            mMapGLSurfaceView.setDrawDirty();
        } else {
            GLES10.glBindTexture(GL10.GL_TEXTURE_2D, resId);

            GLES10.glPushMatrix();
            // Scaling the unit square sets the final size, for example sizes 64 and 32 give a 64
            // by 32 rectangle.
            GLES10.glScalef(mSizeX, mSizeY, 1);

            // Point to our buffers
            GLES10.glVertexPointer(2, GL10.GL_FLOAT, 0, sIconSpriteBuffer);
            GLES10.glTexCoordPointer(2, GL10.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);

            // Draw the vertices as triangle strip
            GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, fIconSpriteVertices.length / 2);


            GLES10.glPopMatrix();
        }
    }

    public static void startDraw() {
        GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glEnable(GL10.GL_TEXTURE_2D);
        GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);

        GLES10.glEnable(GL10.GL_BLEND);
    }

    public static void stopDraw() {
        GLES10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        GLES10.glDisable(GL10.GL_TEXTURE_2D);

        GLES10.glDisable(GL10.GL_BLEND);
    }
}
