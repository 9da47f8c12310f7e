package com.alsadex.modules.map.gl;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.Matrix;

import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.modules.map.gl.base.gltext.GEGLText;
import com.alsadex.modules.map.gl.base.gltext.GLText;
import com.alsadex.utils.MeasuresUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A label pinned above a world point (a favourite exhibitor or session): a dark box with one line
 * of text per name and a tip pointing at the point. It is drawn in screen pixels under the ortho
 * projection, after everything else, so it keeps its size whatever the zoom. Its text uses the
 * font atlas of the current GL context.
 */
public class GLBubble implements Comparable<GLBubble> {
    private static final int fPadding = MeasuresUtils.DpToPx(8);
    private static final int fTipSize = MeasuresUtils.DpToPx(10);
    private static final float[] fBackgroundColor = {0.2f, 0.2f, 0.2f, 0.9f};

    public static interface OnBubbleClickListener {
        public void onBubbleClick(GLBubble glBubble);
    }

    private MapGLSurfaceView mMapGLSurfaceView;

    private String[] mLines;
    private GEGLText[] mGEGLTexts;
    private float mX, mY, mZ;
    private float mWidth, mHeight;
    private float mCharHeight;

    private FloatBuffer mShapeBuffer;
    private FloatBuffer mTextBuffer;
    private int mTextVerticesCount;

    private OnBubbleClickListener mOnBubbleClickListener;

    public GLBubble(MapGLSurfaceView mapGLSurfaceView, Context context, String text, TextureManager textureManager, float x, float y, float z) {
        mMapGLSurfaceView = mapGLSurfaceView;
        mX = x;
        mY = y;
        mZ = z;

        mLines = (text == null ? "" : text).split("\n");
        mGEGLTexts = new GEGLText[mLines.length];
        mTextVerticesCount = 0;
        int maxLength = 0;
        for (int i = 0; i < mLines.length; i++) {
            mGEGLTexts[i] = new GEGLText(null, mLines[i], 1, 1, 1, 1);
            mTextVerticesCount += GEGLText.verticesCountForText(mLines[i]);
            maxLength = Math.max(maxLength, mLines[i].length());
        }

        // The size comes from the atlas's grid; before the GL surface exists the font is only
        // measured, with the same parameters as MapGLSurfaceView's atlas.
        GLText glText = mapGLSurfaceView.getGLText();
        if (glText == null) {
            glText = new GLText(null);
            glText.measure(null, MapGLSurfaceView.fTextSize, MapGLSurfaceView.fTextPad, MapGLSurfaceView.fTextPad);
        }
        mCharHeight = glText.mCharHeight;
        mWidth = maxLength * glText.mCharWidth + 2 * fPadding;
        mHeight = mLines.length * glText.mCharHeight + 2 * fPadding;

        mShapeBuffer = ByteBuffer.allocateDirect(7 * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextBuffer = ByteBuffer.allocateDirect(Math.max(mTextVerticesCount, 1) * GEGLText.fVertexSize * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void setOnBubbleClickListener(OnBubbleClickListener onBubbleClickListener) {
        mOnBubbleClickListener = onBubbleClickListener;
    }

    public void onClick() {
        if (mOnBubbleClickListener != null) {
            mOnBubbleClickListener.onBubbleClick(this);
        }
    }

    /**
     * Screen position of the pinned point: x, y in pixels and the depth under the ortho
     * projection.
     */
    private float[] anchor() {
        return mMapGLSurfaceView.screenVectorFromWorldVector(new float[]{mX, mY, mZ});
    }

    /**
     * The box and its tip on screen, from the top-left of the box down to the pinned point.
     */
    private RectF screenBounds(float[] anchor) {
        float bottom = anchor[1] - fTipSize;
        return new RectF(anchor[0] - mWidth / 2, bottom - mHeight, anchor[0] + mWidth / 2, anchor[1]);
    }

    /**
     * ptScreen is a screen point, as the bubble is drawn in screen pixels.
     */
    public boolean contains(PointF ptScreen) {
        return screenBounds(anchor()).contains(ptScreen.x, ptScreen.y);
    }

    /**
     * Loads the identity modelview (the projection is the pixel ortho) and turns depth testing
     * off, so bubbles lie over the map. Pair with stopDraw.
     */
    public static void startDraw() {
        GLES10.glPushMatrix();
        GLES10.glLoadIdentity();
        GLES10.glDisable(GLES10.GL_DEPTH_TEST);
        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        GLES10.glEnable(GLES10.GL_BLEND);
        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
    }

    public static void stopDraw() {
        GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glDisable(GLES10.GL_BLEND);
        GLES10.glColor4f(1, 1, 1, 1);
        GLES10.glPopMatrix();
    }

    public void draw() {
        float[] anchor = anchor();
        RectF box = screenBounds(anchor);
        float z = anchor[2];
        float bottom = box.bottom - fTipSize;

        // Box as a strip, then the tip triangle
        ((Buffer) mShapeBuffer).position(0);
        mShapeBuffer.put(box.left).put(box.top).put(z)
                .put(box.left).put(bottom).put(z)
                .put(box.right).put(box.top).put(z)
                .put(box.right).put(bottom).put(z)
                .put(anchor[0] - fTipSize).put(bottom).put(z)
                .put(anchor[0] + fTipSize).put(bottom).put(z)
                .put(anchor[0]).put(anchor[1]).put(z);
        ((Buffer) mShapeBuffer).position(0);

        GLES10.glColor4f(fBackgroundColor[0], fBackgroundColor[1], fBackgroundColor[2], fBackgroundColor[3]);
        GLES10.glVertexPointer(3, GLES10.GL_FLOAT, 0, mShapeBuffer);
        GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
        GLES10.glDrawArrays(GLES10.GL_TRIANGLES, 4, 3);

        GLText glText = GEGLText.sGLText;
        if (glText == null || glText.getTextureId() == -1 || mTextVerticesCount == 0) {
            return;
        }

        // Lines one under the other inside the padding
        float[] matrix = new float[16];
        ((Buffer) mTextBuffer).position(0);
        for (int i = 0; i < mGEGLTexts.length; i++) {
            Matrix.setIdentityM(matrix, 0);
            Matrix.translateM(matrix, 0, box.left + fPadding, box.top + fPadding + i * mCharHeight, z);
            mGEGLTexts[i].fillVBO(mTextBuffer, matrix);
        }

        GLES10.glColor4f(1, 1, 1, 1);
        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, glText.getTextureId());
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);

        int stride = GEGLText.fVertexSize * 4;
        ((Buffer) mTextBuffer).position(0);
        GLES10.glVertexPointer(3, GLES10.GL_FLOAT, stride, mTextBuffer);
        ((Buffer) mTextBuffer).position(3);
        GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, stride, mTextBuffer);
        ((Buffer) mTextBuffer).position(5);
        GLES10.glColorPointer(4, GLES10.GL_FLOAT, stride, mTextBuffer);

        // One strip per line
        int first = 0;
        for (String line : mLines) {
            int count = GEGLText.verticesCountForText(line);
            if (count > 0) {
                GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, first, count);
            }
            first += count;
        }
        ((Buffer) mTextBuffer).position(0);

        GLES10.glDisableClientState(GLES10.GL_COLOR_ARRAY);
        GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glDisable(GLES10.GL_TEXTURE_2D);
    }

    /**
     * Orders by screen depth, as GLImage does, so the farthest bubble is drawn first and the
     * nearest last, on top.
     */
    @Override
    public int compareTo(GLBubble another) {
        float size = anchor()[2] - another.anchor()[2];

        if (size < 0)
            return -1;
        else if (size > 0)
            return 1;

        return 0;
    }
}
