package com.alsadex.modules.map.gl;

import android.opengl.GLES10;

import com.alsadex.modules.map.gl.base.gltext.GEGLText;
import com.alsadex.modules.map.gl.base.gltext.GLText;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

/**
 * Up to 500 booths packed into shared client arrays, so they draw in a few calls: floors as
 * triangles, walls (3D only) as one strip, outlines as lines and labels as one textured strip.
 * Each booth keeps a slice of the vertex buffer and rewrites its colours there when selected or
 * marked as visited. Booths whose shape could not be triangulated are left out.
 */
public class GLBoothsGroup {
    private static final int fVertexStride = GLBooth.fVertexSize * 4;
    private static final int fTextStride = GEGLText.fVertexSize * 4;

    private List<GLBooth> mBooths;

    private FloatBuffer mVBO;
    private ShortBuffer mIBO;
    private ShortBuffer mIBOWalls;
    private ShortBuffer mIBOBorders;
    private int mIBOCount;
    private int mIBOWallsCount;
    private int mIBOBordersCount;

    private FloatBuffer mVBOTexts;
    private FloatBuffer mVBOTextsRotated;
    private ShortBuffer mIBOTexts;
    private int mVBOTextsCount;
    private int mIBOTextsCount;
    // The atlas the label buffers were built with; a new one means a new GL context
    private GLText mTextsGLText;

    public GLBoothsGroup() {
    }

    /**
     * Sizes and fills the vertex and index buffers. Indices are shorts, so a group must stay
     * under 32768 vertices, which 500 booths do. Labels are built at the first draw, once the
     * font atlas exists.
     */
    public void setBooths(List<GLBooth> booths) {
        mBooths = booths;

        int vboCount = 0;
        int iboCount = 0;
        int wallsCount = 0;
        int bordersCount = 0;
        int nbBooths = 0;
        for (GLBooth booth : booths) {
            if (booth.isTriangulateSuccess()) {
                vboCount += booth.getVBOCount();
                iboCount += booth.getIBOCount();
                // Every strip after the first is joined by two repeated indices
                wallsCount += booth.getIBOWallsCount() + (nbBooths > 0 ? 2 : 0);
                bordersCount += booth.getIBOBordersCount();
                nbBooths++;
            }
        }

        mVBO = makeFloatBuffer(vboCount * GLBooth.fVertexSize);
        mIBO = makeShortBuffer(iboCount);
        mIBOWalls = makeShortBuffer(wallsCount);
        mIBOBorders = makeShortBuffer(bordersCount);

        int offset = 0;
        boolean first = true;
        for (GLBooth booth : booths) {
            if (booth.isTriangulateSuccess()) {
                booth.fillVerticesBuffer(mVBO);
                booth.fillIBO(mIBO, offset);
                booth.fillIBOWalls(mIBOWalls, first, offset);
                booth.fillIBOBorders(mIBOBorders, offset);
                offset += booth.getVBOCount();
                first = false;
            }
        }

        mIBOCount = mIBO.position();
        mIBOWallsCount = mIBOWalls.position();
        mIBOBordersCount = mIBOBorders.position();
        ((Buffer) mVBO).position(0);
        ((Buffer) mIBO).position(0);
        ((Buffer) mIBOWalls).position(0);
        ((Buffer) mIBOBorders).position(0);

        mTextsGLText = null;
    }

    /**
     * Builds both label buffers, upright and turned 180 degrees, for the booths with a name.
     */
    private void fillTexts(GLText glText) {
        int vboCount = 0;
        int iboCount = 0;
        for (GLBooth booth : mBooths) {
            if (booth.isTriangulateSuccess() && booth.hasName() && booth.getVBOTextsCount() > 0) {
                iboCount += booth.getVBOTextsCount() + (vboCount > 0 ? 2 : 0);
                vboCount += booth.getVBOTextsCount();
            }
        }

        mVBOTexts = makeFloatBuffer(vboCount * GEGLText.fVertexSize);
        mVBOTextsRotated = makeFloatBuffer(vboCount * GEGLText.fVertexSize);
        mIBOTexts = makeShortBuffer(iboCount);

        int offset = 0;
        for (GLBooth booth : mBooths) {
            if (booth.isTriangulateSuccess() && booth.hasName() && booth.getVBOTextsCount() > 0) {
                booth.fillVBOTexts(mVBOTexts, mVBOTextsRotated);
                booth.fillIBOTexts(mIBOTexts, offset == 0, offset);
                offset += booth.getVBOTextsCount();
            }
        }

        mVBOTextsCount = offset;
        mIBOTextsCount = mIBOTexts.position();
        ((Buffer) mVBOTexts).position(0);
        ((Buffer) mVBOTextsRotated).position(0);
        ((Buffer) mIBOTexts).position(0);

        mTextsGLText = glText;
    }

    public static void startDraw() {
        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);
        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        GLES10.glEnable(GLES10.GL_BLEND);
        GLES10.glDepthFunc(GLES10.GL_LEQUAL);
    }

    /**
     * The current colour is undefined after drawing with a colour array, so it is set back to
     * white for the textured batches that follow.
     */
    public static void endDraw() {
        GLES10.glDisableClientState(GLES10.GL_COLOR_ARRAY);
        GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glDisable(GLES10.GL_BLEND);
        GLES10.glDepthFunc(GLES10.GL_LESS);
        GLES10.glColor4f(1, 1, 1, 1);
    }

    /**
     * Floors take the fill colour (x, y, z then fill RGBA in each vertex), walls and outlines the
     * border colour (the last four floats). Labels use the rotated buffer when the view is turned
     * past 90 degrees (drawPinLine), so they stay readable.
     */
    public void draw(boolean mode3D, boolean drawPinLine) {
        if (mVBO == null || mIBOCount == 0) {
            return;
        }

        // Floors, pushed back a little so outlines and labels at the same height win the depth
        // test in 3D
        GLES10.glEnable(GLES10.GL_POLYGON_OFFSET_FILL);
        GLES10.glPolygonOffset(1, 1);

        ((Buffer) mVBO).position(0);
        GLES10.glVertexPointer(3, GLES10.GL_FLOAT, fVertexStride, mVBO);
        ((Buffer) mVBO).position(3);
        GLES10.glColorPointer(4, GLES10.GL_FLOAT, fVertexStride, mVBO);
        GLES10.glDrawElements(GLES10.GL_TRIANGLES, mIBOCount, GLES10.GL_UNSIGNED_SHORT, mIBO);

        // Walls and outlines in the border colour
        ((Buffer) mVBO).position(7);
        GLES10.glColorPointer(4, GLES10.GL_FLOAT, fVertexStride, mVBO);

        if (mode3D && mIBOWallsCount > 0) {
            GLES10.glDrawElements(GLES10.GL_TRIANGLE_STRIP, mIBOWallsCount, GLES10.GL_UNSIGNED_SHORT, mIBOWalls);
        }

        GLES10.glDisable(GLES10.GL_POLYGON_OFFSET_FILL);

        if (mIBOBordersCount > 0) {
            GLES10.glLineWidth(GLBooth.fDefaultLineWith);
            GLES10.glDrawElements(GLES10.GL_LINES, mIBOBordersCount, GLES10.GL_UNSIGNED_SHORT, mIBOBorders);
        }
        ((Buffer) mVBO).position(0);

        drawTexts(drawPinLine);
    }

    private void drawTexts(boolean rotated) {
        GLText glText = GEGLText.sGLText;
        if (glText == null || glText.getTextureId() == -1) {
            return;
        }
        if (mTextsGLText != glText) {
            fillTexts(glText);
        }
        if (mIBOTextsCount == 0) {
            return;
        }

        FloatBuffer vbo = rotated ? mVBOTextsRotated : mVBOTexts;

        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, glText.getTextureId());
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
        // Transparent parts of the glyph quads must not hide what is drawn after them
        GLES10.glDepthMask(false);

        ((Buffer) vbo).position(0);
        GLES10.glVertexPointer(3, GLES10.GL_FLOAT, fTextStride, vbo);
        ((Buffer) vbo).position(3);
        GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, fTextStride, vbo);
        ((Buffer) vbo).position(5);
        GLES10.glColorPointer(4, GLES10.GL_FLOAT, fTextStride, vbo);
        GLES10.glDrawElements(GLES10.GL_TRIANGLE_STRIP, mIBOTextsCount, GLES10.GL_UNSIGNED_SHORT, mIBOTexts);
        ((Buffer) vbo).position(0);

        GLES10.glDepthMask(true);
        GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glDisable(GLES10.GL_TEXTURE_2D);
    }

    private static FloatBuffer makeFloatBuffer(int floats) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(Math.max(floats, 1) * 4);
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asFloatBuffer();
    }

    private static ShortBuffer makeShortBuffer(int shorts) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(Math.max(shorts, 1) * 2);
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asShortBuffer();
    }
}
