/*
 * Turns one exhibition booth record into OpenGL ES 1.x geometry and draw calls for the map. The
 * booth's polygon becomes an extruded prism, with a top ring at wall height and a bottom ring at
 * zero, plus a fitted name label, an optional exhibitor icon and a route flag. setBooth parses
 * colors, icon, name and corners; callers then read the counts and have each booth append its
 * vertices and indices to shared buffers at a running offset. fillVerticesBuffer keeps a slice of
 * the shared buffer, so later color changes rewrite the booth's vertices in place. Text and icon
 * matrices are rebuilt lazily from the bounding box whenever mMatrixDirty is set.
 */
package com.alsadex.modules.map.gl;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.alsadex.greendaodatabase.ABoothExhib;
import com.alsadex.greendaodatabase.Booth;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.MvExhibitor;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLImage;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.modules.map.gl.base.gltext.GEGLText;
import com.alsadex.modules.map.gl.base.gltext.GLText;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.utils.LogManager;
import com.alsadex.utils.MathUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each instance wraps one Booth and the surface view it draws into; the view supplies the color
 * palette, wall height, glyph metrics and redraw requests.
 */
public class GLBooth extends GLObject implements MapGLSurfaceView.SelectableItem {
    /**
     * Unit square in triangle-strip order (0,0),(1,0),(0,1),(1,1); drawIcon and drawFlag scale it
     * to icon or flag size through the current matrix.
     */
    private static final float[] fIconSpriteVertices = new float[]{
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Texture coordinates matching the square corner for corner, sent as GL_SHORT, so each corner
     * samples the matching corner of the texture.
     */
    private static final short[] fIconSpriteShortTexCoords = new short[]{
            0, 0,
            1, 0,
            0, 1,
            1, 1,
    };
    private static FloatBuffer sIconSpriteBuffer = GEGLUtils.makeFloatBuffer(fIconSpriteVertices);
    private static ShortBuffer sIconSpriteShortTexCoordsBuffer = GEGLUtils.makeShortBuffer(fIconSpriteShortTexCoords);
    protected static final float[] fPointsUV = new float[]{0, 0, 0, 0, 1, 0, 1, 0, 0, 1, 0, 1, 1, 1, 1, 1};
    private static final int fThresholdIconSize = MeasuresUtils.DpToPx((int) (15));
    private static final int fMaxIconSize = MeasuresUtils.DpToPx((int) (40));
    private static final int fMinPadIconText = MeasuresUtils.DpToPx((int) (0));
    protected static final float fDefaultLineWith = MeasuresUtils.DpToPx((int) (2));
    protected static final int fDefaultColor = Color.BLACK;
    /**
     * Floats per vertex as fillSlicedBuffer writes them: x, y, z, then fill RGBA, then border RGBA
     * (3 + 4 + 4 = 11).
     */
    public static final int fVertexSize = 11;
    public static float sScale;
    private Booth mBooth;
    private int mIBOCount;
    private int mVBOCount;
    /**
     * Polygon corners in booth order; relative to the booth's offset, index i is corner i on the
     * top ring and i + N the same corner on the bottom ring.
     */
    private PointF[] mPoints;
    /**
     * Twice the corner count (one x and one y per corner); the index fillers halve it to get N.
     */
    private int mPtsCount;
    /**
     * Axis-aligned bounds of the corners, used for hit tests, for getX/getY and to place the route
     * flag.
     */
    private RectF mTapBox;
    private RectF mBoundingBox;
    private String mName;
    private GEGLText mGEGLText;
    private int mVBOTextsCount;
    private boolean mHasIcon;
    private String mIcon;
    /**
     * Icon transform; mIconMatrixRotated is the same square turned 180 degrees about its own
     * center, for the view drawn from the opposite side.
     */
    private float[] mIconMatrix;
    private float[] mIconMatrixRotated;
    private float mColorTextRed;
    private float mColorTextGreen;
    private float mColorTextBlue;
    private float mColorTextAlpha;
    private int mColorBorder;
    private int mColorFill;
    private int mColorSelected;
    private int mCurrentColor;
    private boolean mIsHighlight;
    private boolean mIsVisit;
    private boolean mHasText;
    /**
     * Window on this booth's region of the shared vertex buffer, set by fillVerticesBuffer; while
     * it is null, color changes write no vertex data.
     */
    private FloatBuffer mSlicedBuffer;
    private float[] mTextMatrix;
    private float[] mTextMatrixRotated;
    /**
     * Set whenever booth data changes; updateMatrices does its work only while this is true and
     * clears it first.
     */
    private boolean mMatrixDirty;
    private MapGLSurfaceView mMapGLSurfaceView;
    private SelectType mSelectType;
    private boolean mPinned;
    private int mIBOBordersCount;
    private int mIBOWallsCount;
    private boolean mTriangulateSuccess;
    private GLImage mGLPin;
    /**
     * Top-face triangle indices from MathUtils.triangulate, relative to the booth's first vertex;
     * null when triangulation fails.
     */
    public int[] mIBO;

    /**
     * A null booth leaves the object empty until setBooth is called; selection starts at NONE so
     * the normal fill color rules apply.
     */
    public GLBooth(MapGLSurfaceView map, Booth booth) {
        mMapGLSurfaceView = map;
        mSelectType = SelectType.NONE;
        mPinned = false;
        if (booth != null)
            setBooth(booth);
    }

    private void updateMatrices() {
        if (mMatrixDirty) {
            mMatrixDirty = false;

            // Label size in glyph units: width is the character count of the padded name times
            // mCharWidth, and height is one glyph.
            GLText GLText = mMapGLSurfaceView.getGLText();
            float charSizeWithoutPadding = GLText.mCharWidth;

            float textHeight = mHasText ? GLText.mCharHeight : 0;
            float textWidth = mHasText ? mName.length() * charSizeWithoutPadding : 0;
            {
                RectF imageBB = new RectF(mBoundingBox);
                float imageWidth = imageBB.width();
                float imageHeight = imageBB.height();

                Matrix.setIdentityM(mTextMatrix, 0);

                float imageTx, imageTy;
                imageTx = imageBB.left;
                imageTy = imageBB.top;
                // The origin moves to the bounding box's top-left corner, lifted to the wall
                // height so the label and icon sit on the roof.
                Matrix.translateM(mTextMatrix, 0, imageTx, imageTy, mMapGLSurfaceView.getWallHeight());

                // The icon takes a square from the box and the text gets the rest. Wide booths put
                // it at the left, vertically centered; tall ones put it at the top, horizontally
                // centered. Example: a 120 by 40 box gives side min(40, 60) = 40, with the icon
                // over x 0 to 40 and the text in the 80 by 40 area to its right.
                if (mHasIcon) {
                    mIconMatrix = mTextMatrix.clone();

                    float textureSize;
                    float tx, ty;
                    if (imageWidth > imageHeight) {
                        textureSize = Math.min(imageHeight, imageWidth / 2);
                        tx = textureSize;
                        ty = 0;
                        Matrix.translateM(mTextMatrix, 0, tx, ty, 0.0f);
                        tx = 0;
                        ty = (imageHeight - textureSize) / 2;
                        Matrix.translateM(mIconMatrix, 0, tx, ty, 0.0f);

                        imageBB.left += textureSize;

                        imageWidth -= textureSize;
                    } else {
                        textureSize = Math.min(imageHeight / 2, imageWidth);
                        tx = 0;
                        ty = textureSize;
                        Matrix.translateM(mTextMatrix, 0, tx, ty, 0.0f);
                        tx = (imageWidth - textureSize) / 2;
                        ty = 0;
                        Matrix.translateM(mIconMatrix, 0, tx, ty, 0.0f);

                        imageBB.top += textureSize;

                        imageHeight -= textureSize;
                    }
                    // Translate to the square's center, rotate 180 degrees about z and translate
                    // back, so the icon turns in place; scaling comes last so the unit sprite
                    // fills textureSize.
                    mIconMatrixRotated = mIconMatrix.clone();
                    Matrix.translateM(mIconMatrixRotated, 0, textureSize / 2, textureSize / 2, 0.0f);
                    Matrix.rotateM(mIconMatrixRotated, 0, 180, 0, 0, 1);
                    Matrix.translateM(mIconMatrixRotated, 0, -textureSize / 2, -textureSize / 2, 0.0f);
                    Matrix.scaleM(mIconMatrix, 0, textureSize, textureSize, 1);
                    Matrix.scaleM(mIconMatrixRotated, 0, textureSize, textureSize, 1);
                }

                // The scale is the smaller of the two area-to-text ratios, so the whole label fits
                // without distortion; tx and ty are the leftover space in text units, halved to
                // center it. Example: a 200 by 20 area and a 50 by 10 label give coefW 4, coefH 2,
                // scale 2 and tx = 100 - 50 = 50, so the label shifts 25 text units (50 map units)
                // right.
                float coefW = imageWidth / textWidth;
                float coefH = imageHeight / textHeight;

                float tx, ty;
                float scale = Math.min(coefW, coefH);

                tx = imageWidth / scale - textWidth;
                ty = imageHeight / scale - textHeight;

                Matrix.scaleM(mTextMatrix, 0, scale, scale, 1);

                Matrix.translateM(mTextMatrix, 0, tx / 2, ty / 2, 0.0f);

                // The rotated label turns 180 degrees about its own center after fitting, so both
                // versions cover the same spot.
                mTextMatrixRotated = mTextMatrix.clone();
                Matrix.translateM(mTextMatrixRotated, 0, textWidth / 2, textHeight / 2, 0.0f);
                Matrix.rotateM(mTextMatrixRotated, 0, 180, 0, 0, 1);
                Matrix.translateM(mTextMatrixRotated, 0, -textWidth / 2, -textHeight / 2, 0.0f);
            }
        }
    }

    /**
     * Enables what drawIcon needs: vertex and texcoord arrays, 2D texturing with mipmap filtering,
     * and alpha blending. A batch of drawIcon calls goes between this and endDrawIcon, which
     * disables the same state.
     */
    public static void startDrawIcon() {
        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        GLES10.glEnable(GLES10.GL_BLEND);
    }

    public static void endDrawIcon() {
        GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glDisable(GLES10.GL_TEXTURE_2D);
        GLES10.glDisable(GLES10.GL_BLEND);
    }

    /**
     * A texture ID of -1 means the texture is not available yet; nothing is drawn and the view is
     * marked dirty, so another frame follows and the icon shows once it loads. rotated selects the
     * 180-degree variant.
     */
    public void drawIcon(TextureManager textureManager, boolean rotated) {
        if (mHasIcon) {
            int textureID = textureManager.loadTexture(1, mIcon, true);
            if (textureID != -1) {
                updateMatrices();
                GLES10.glPushMatrix();
                GLES10.glMultMatrixf(rotated ? mIconMatrixRotated : mIconMatrix, 0);

                GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, sIconSpriteBuffer);
                GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureID);
                GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);
                GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

                GLES10.glPopMatrix();
            } else {
                mMapGLSurfaceView.setDrawDirty();
            }
        }
    }


    /**
     * Work runs only for a different Booth instance (reference comparison), so passing the same
     * object again does not re-parse. initColors must run before initName because the label object
     * takes its color from the text color fields.
     */
    public void setBooth(Booth b) {
        if (mBooth != b) {
            mBooth = b;

            /* Colors */
            initColors();

            /* Icon */
            initIcon();

            /* Name */
            initName();

            initPoints();

            // Without a bounding box there is nowhere to place a label or icon, so both are
            // switched off after the init methods may have turned them on.
            mBoundingBox = mBooth.getBoundingBox();
            if (mBoundingBox == null) {
                mHasText = false;
                mHasIcon = false;
            }

            // Forces the next drawIcon or fillVBOTexts to rebuild the matrices from the new box.
            mMatrixDirty = true;
        }
    }

    /**
     * Parses "x,y;x,y;..." into corners, growing mTapBox from an inverted rectangle so the first
     * point sets all four edges. With N corners, the vertex buffer holds 2N vertices, the borders
     * need 2N indices and the walls 2N + 2; for N = 4 that is 8, 8 and 10.
     */
    private void initPoints() {
        String[] string_pts = mBooth.getPts().split(";");

        mPtsCount = string_pts.length * 2;

        if (mPtsCount > 0) {
            mTapBox = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
            mPoints = new PointF[string_pts.length];
            float[] pts;
            int i = 0;
            for (String string_pt : string_pts) {
                pts = StringUtils.convertStringArraytoFloatArray(string_pt.split(","));
                mPoints[i++] = new PointF(pts[0], pts[1]);
                mTapBox.left = Math.min(mTapBox.left, pts[0]);
                mTapBox.top = Math.min(mTapBox.top, pts[1]);
                mTapBox.right = Math.max(mTapBox.right, pts[0]);
                mTapBox.bottom = Math.max(mTapBox.bottom, pts[1]);
            }

            // A failed triangulation leaves the count fields unchanged and mTriangulateSuccess
            // false, and isTriangulateSuccess reports this.
            mIBO = MathUtils.triangulate(mPoints);
            if (mIBO == null) {
                LogManager.log(Log.VERBOSE, getClass().getName(), "Error triangulate " + mBooth.getName());
                mTriangulateSuccess = false;
            } else {
                mTriangulateSuccess = true;
                mIBOCount = mIBO.length;
                mVBOCount = mPoints.length * 2;
                mIBOWallsCount = mPoints.length * 2 + 2;
                mIBOBordersCount = mPoints.length * 2;
            }
        }
    }

    /**
     * The name is padded with a space on each side, which leaves a glyph of margin inside the
     * booth. The padded string drives both the label width in updateMatrices and the vertex count
     * from verticesCountForText. A null or empty name turns text off.
     */
    private void initName() {
        if (!TextUtils.isEmpty(mBooth.getName())) {
            mName = " " + mBooth.getName() + " ";
            mGEGLText = new GEGLText(mMapGLSurfaceView.getGLText(), mName, mColorTextRed, mColorTextGreen, mColorTextBlue, mColorTextAlpha);
            mTextMatrix = new float[16];
            mHasText = true;
        } else {
            mHasText = false;
        }

        if (mHasText) {
            mVBOTextsCount = GEGLText.verticesCountForText(mName);
        }
    }

    /**
     * Each booth color is an index into the view's global palette; when the booth has none, fixed
     * slots are used: 0 for the border, 1 for text, 2 for fill and 3 for selected.
     */
    private void initColors() {
        Short globalcolorText;

        /* Border */
        Short globalcolorBorder = mBooth.getColors_border();
        mColorBorder = mMapGLSurfaceView.getGlobalColors()[globalcolorBorder != null ? globalcolorBorder : 0];

        /* Text color */
        globalcolorText = mBooth.getColors_text();
        int colorTexti = mMapGLSurfaceView.getGlobalColors()[globalcolorText != null ? globalcolorText : 1];
        // Unpacks the ARGB int into floats from 0 to 1; for 0xFF336699 this gives red 0.2, green
        // 0.4, blue 0.6 and alpha 1.0.
        mColorTextRed = (float) ((colorTexti >> 16) & 0xFF) / 255.0f;
        mColorTextGreen = (float) ((colorTexti >> 8) & 0xFF) / 255.0f;
        mColorTextBlue = (float) ((colorTexti >> 0) & 0xFF) / 255.0f;
        mColorTextAlpha = (float) ((colorTexti >> 24) & 0xFF) / 255.0f;

        /* Fill color */
        Short globalcolorFill = mBooth.getColors_bg();
        mColorFill = mMapGLSurfaceView.getGlobalColors()[globalcolorFill != null ? globalcolorFill : 2];

        /* Selected color */
        Short globalcolorSelected = mBooth.getColors_bgselected();
        mColorSelected = mMapGLSurfaceView.getGlobalColors()[globalcolorSelected != null ? globalcolorSelected : 3];

        // Sets mCurrentColor from the visit and highlight state; false skips writing vertex data,
        // which may not exist yet.
        updateFavorite(false);
    }

    public void refresh() {
        mBooth.refresh();
        mBooth.resetExhibitors();
    }

    /**
     * Visit becomes true as soon as any exhibitor's first visit record is marked favorite, and the
     * scan stops there. Highlight flags of later exhibitors are then unread, which leaves the
     * color unchanged because visit outranks highlight in updateColors. Each exhibitor and visit
     * record is refreshed before it is read, and canVisit true rewrites the colors in the vertex
     * slice.
     */
    public void updateFavorite(boolean canVisit) {
        boolean curVisit = false, curHighlight = false;

        Exhibitor ex;
        for (ABoothExhib booth_exhibitor : mBooth.getExhibitors()) {
            ex = booth_exhibitor.getExhibitor();
            if (ex != null) {
                ex.refresh();
                ex.resetVisit();
                if (!ex.getVisit().isEmpty()) {
                    MvExhibitor vex = ex.getVisit().get(0);
                    vex.refresh();
                    if (vex.getFavorite()) {
                        curVisit = true;
                        break;
                    }
                }
                if (ex.getHighlighted() != null && ex.getHighlighted() == 1) {
                    curHighlight = true;
                }
            }
        }

        mIsVisit = curVisit;
        mIsHighlight = curHighlight;

        updateColors();

        if (canVisit) {
            fillSlicedBuffer();
        }
    }

    /**
     * Priority: any selection type, then favorite visit, then highlight, then the booth's own
     * fill. Only mCurrentColor changes here, so callers must rewrite the vertex slice for the
     * change to show.
     */
    private void updateColors() {
        if (mSelectType != SelectType.NONE) {
            mCurrentColor = mColorSelected;
        } else if (mIsVisit) {
            mCurrentColor = mMapGLSurfaceView.getColorVisit();
        } else if (mIsHighlight) {
            mCurrentColor = mMapGLSurfaceView.getColorHighlight();
        } else {
            mCurrentColor = mColorFill;
        }
    }

    /**
     * Picks one icon. The first exhibitor with an icon and a non-empty visit list wins at once;
     * otherwise the last highlighted exhibitor with an icon; otherwise the last one with an icon
     * seen before any highlighted one. Exhibitors without an icon are ignored. Example: plain A,
     * highlighted B, plain C gives B.
     */
    private void initIcon() {
        mHasIcon = false;
        Exhibitor ex;
        boolean curHighlight = false;
        for (ABoothExhib booth_exhibitor : mBooth.getExhibitors()) {
            ex = booth_exhibitor.getExhibitor();
            if (ex != null && !TextUtils.isEmpty(ex.getIcon())) {
                if (!ex.getVisit().isEmpty()) {
                    mIcon = ex.getIcon();
                    mHasIcon = true;
                    break;
                } else if (ex.getHighlighted() != null && ex.getHighlighted() == 1) {
                    curHighlight = true;
                    mIcon = ex.getIcon();
                    mHasIcon = true;
                } else if (!curHighlight) {
                    mIcon = ex.getIcon();
                    mHasIcon = true;
                }
            }
        }

        if (mHasIcon) {
            mIconMatrix = new float[16];
        }
    }

    public Booth getBooth() {
        return mBooth;
    }

    /**
     * Rewrites the slice from position 0: every corner at wall height (top ring), then every
     * corner at z 0 (bottom ring), each with the fill and border colors as RGBA floats. This order
     * must match the index fillers, which treat index i as top and i + N as bottom. N corners
     * write 2N * 11 floats.
     */
    private void fillSlicedBuffer() {
        if (mSlicedBuffer != null) {
            ((Buffer) mSlicedBuffer).position(0);
            mPtsCount = mPoints.length * 2;

            if (mPtsCount > 0) {
                for (PointF point : mPoints) {
                    mSlicedBuffer.put(point.x).put(point.y).put(mMapGLSurfaceView.getWallHeight())
                            .put((float) ((mCurrentColor >> 16) & 0xFF) / 255.0f)
                            .put((float) ((mCurrentColor >> 8) & 0xFF) / 255.0f)
                            .put((float) ((mCurrentColor >> 0) & 0xFF) / 255.0f)
                            .put((float) ((mCurrentColor >> 24) & 0xFF) / 255.0f)
                            .put((float) ((mColorBorder >> 16) & 0xFF) / 255.0f)
                            .put((float) ((mColorBorder >> 8) & 0xFF) / 255.0f)
                            .put((float) ((mColorBorder >> 0) & 0xFF) / 255.0f)
                            .put((float) ((mColorBorder >> 24) & 0xFF) / 255.0f);
                }
                for (PointF point : mPoints) {
                    mSlicedBuffer.put(point.x).put(point.y).put(0.0f)
                            .put((float) ((mCurrentColor >> 16) & 0xFF) / 255.0f)
                            .put((float) ((mCurrentColor >> 8) & 0xFF) / 255.0f)
                            .put((float) ((mCurrentColor >> 0) & 0xFF) / 255.0f)
                            .put((float) ((mCurrentColor >> 24) & 0xFF) / 255.0f)
                            .put((float) ((mColorBorder >> 16) & 0xFF) / 255.0f)
                            .put((float) ((mColorBorder >> 8) & 0xFF) / 255.0f)
                            .put((float) ((mColorBorder >> 0) & 0xFF) / 255.0f)
                            .put((float) ((mColorBorder >> 24) & 0xFF) / 255.0f);

                }
            }
        }
    }

    /**
     * slice() starts at the shared buffer's current position and shares its content, so
     * setSelectType or updateFavorite(true) can later refill this window. Advancing the shared
     * buffer by the floats written lets the next booth append right after; 4 corners advance it by
     * 88.
     */
    public void fillVerticesBuffer(FloatBuffer vbo) {
        mSlicedBuffer = vbo.slice();
        fillSlicedBuffer();
        ((Buffer) vbo).position(vbo.position() + mSlicedBuffer.position());
    }

    /**
     * Shifts the triangulated indices by offset, the index of this booth's first vertex in the
     * shared buffer; the sum must fit in a short for the cast to keep its value.
     */
    public void fillIBO(ShortBuffer ibo, int offset) {
        if (mIBO == null) {
            LogManager.log(Log.VERBOSE, getClass().getName(), "Error triangulate " + mBooth.getName());
        } else {
            for (int i : mIBO) {
                ibo.put((short) (i + offset));
            }
        }
    }

    /**
     * The strip zigzags between top vertex i and bottom vertex i + N for each corner, then repeats
     * the first pair to close the wall loop. Example: N = 3 and offset 6 give 6,9,7,10,8,11,6,9.
     */
    public void fillIBOWalls(ShortBuffer ibo, boolean useStrip, int offset) {
        int pointCount = mPtsCount / 2;
        if (useStrip) {
            for (int i = offset; i < pointCount + offset; i++) {
                ibo.put((short) i);
                ibo.put((short) (i + pointCount));
            }
            ibo.put((short) offset);
            ibo.put((short) (pointCount + offset));
        } else {
            ibo.put(ibo.get(ibo.position() - 1));
            int position = ibo.position();
            ((Buffer) ibo).position(position + 1);
            for (int i = offset; i < pointCount + offset; i++) {
                ibo.put((short) i);
                ibo.put((short) (i + pointCount));
            }
            ibo.put((short) offset);
            ibo.put((short) (pointCount + offset));
            ibo.put(position, ibo.get(position + 1));
        }
    }

    /**
     * One pair of indices per edge, joining each corner to the previous one; j starts at the last
     * corner, so the outline closes. For N = 3 and offset 0 this gives (0,2),(1,0),(2,1). Only
     * top-ring indices are used, so borders lie on the roof.
     */
    public void fillIBOBorders(ShortBuffer ibo, int offset) {
        int nbpts = mPtsCount / 2;
        int j = nbpts - 1;
        for (int i = 0; i < nbpts; j = i++) {
            ibo.put((short) (i + offset));
            ibo.put((short) (j + offset));
        }
    }

    /**
     * Appends the label's vertices twice, into vbo with the normal matrix and into selectedVBO
     * with the 180-degree one. mGEGLText exists only when initName found a name, which hasName()
     * reports.
     */
    public void fillVBOTexts(FloatBuffer vbo, FloatBuffer selectedVBO) {
        updateMatrices();
        mGEGLText.fillVBO(vbo, mTextMatrix);
        mGEGLText.fillVBO(selectedVBO, mTextMatrixRotated);
    }

    /**
     * Sequential indices offset to offset + count - 1 for the label's vertices; the non-strip
     * branch uses the same degenerate joining as fillIBOWalls.
     */
    public void fillIBOTexts(ShortBuffer ibo, boolean useStrip, int offset) {
        if (useStrip) {
            for (int i = offset; i < mVBOTextsCount + offset; i++) {
                ibo.put((short) i);
            }
        } else {
            ibo.put(ibo.get(ibo.position() - 1));
            int position = ibo.position();
            ((Buffer) ibo).position(position + 1);
            for (int i = offset; i < mVBOTextsCount + offset; i++) {
                ibo.put((short) i);
            }
            ibo.put(position, ibo.get(position + 1));
        }
    }

    public boolean isTriangulateSuccess() {
        return mTriangulateSuccess;
    }

    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public int getNbExhibitors() {
        // Counts the raw entries, including those with no exhibitor and repeated IDs that
        // getExhibitors() drops.
        return mBooth == null || mBooth.getExhibitors() == null ? 0 : mBooth.getExhibitors().size();
    }

    @Override
    public boolean isPathFindable() {
        return true;
    }

    /**
     * Removes, from the list mBooth.getExhibitors() returns, entries with no exhibitor and repeats
     * of an ID already seen, then returns the rest in list order. It returns null rather than an
     * empty array when there is no booth or the list is empty. IDs are narrowed to int as
     * SparseBooleanArray keys.
     */
    @Override
    public Exhibitor[] getExhibitors() {
        if (mBooth != null) {
            List<ABoothExhib> list = mBooth.getExhibitors();
            if (list != null && list.size() != 0) {

                SparseBooleanArray sparse = new SparseBooleanArray();
                Iterator<ABoothExhib> it = list.iterator();
                while (it.hasNext()) {
                    ABoothExhib bexh = it.next();
                    if (bexh.getExhibitor() == null || sparse.get(bexh.getExhId().intValue(), false)) {
                        it.remove();
                    } else {
                        sparse.put(bexh.getExhId().intValue(), true);
                    }
                }

                Exhibitor[] ret = new Exhibitor[list.size()];
                int idx = 0;
                for (ABoothExhib bexh : list)
                    ret[idx++] = bexh.getExhibitor();

                return ret;
            }
        }
        return null;
    }

    /**
     * Map IDs come as comma-separated text; each is trimmed, parsed with Long.parseLong (which
     * throws NumberFormatException on non-numeric text) and looked up once. Example: "3, 5,3"
     * yields the plans for 3 and 5.
     */
    @Override
    public Plan[] getPlans() {
        if (mBooth != null) {
            String mapsstr = mBooth.getMaps();
            if (!TextUtils.isEmpty(mapsstr)) {
                String[] maps_list = mapsstr.split(",");
                if (maps_list.length != 0) {
                    SparseBooleanArray sparse = new SparseBooleanArray();
                    List<Plan> list = new ArrayList<Plan>();
                    long map_id;
                    for (String map : maps_list) {
                        map_id = Long.parseLong(map.trim());
                        if (sparse.get((int) map_id) == false) {
                            list.add(MapModuleProvider.getInstance().getEntity(map_id));
                            sparse.put((int) map_id, true);
                        }
                    }
                    return list.toArray(new Plan[0]);
                }
            }
        }
        return null;
    }

    /**
     * Same parsing, but the current map ID is marked as seen in advance so it is skipped: "3, 5,3"
     * with current 5 yields only plan 3. If the current map is the only one listed, the result is
     * an empty array.
     */
    @Override
    public Plan[] getPlansWithoutCurrentMapId(long current_map_id) {
        if (mBooth == null) {
            return null;
        }
        String mapsstr = mBooth.getMaps();
        if (TextUtils.isEmpty(mapsstr)) {
            return null;
        }
        String[] maps_list = mapsstr.split(",");
        if (maps_list.length == 0) {
            return null;
        }
        SparseBooleanArray sparse = new SparseBooleanArray();
        sparse.put((int) current_map_id, true);
        List<Plan> list = new ArrayList<Plan>();
        long map_id;
        for (String map : maps_list) {
            map_id = Long.parseLong(map.trim());
            if (sparse.get((int) map_id) == false) {
                list.add(MapModuleProvider.getInstance().getEntity(map_id));
                sparse.put((int) map_id, true);
            }
        }
        return list.toArray(new Plan[0]);
    }

    @Override
    public ItemType getItemType() {
        return ItemType.BOOTH;
    }

    @Override
    public SelectType getSelectType() {
        return mSelectType;
    }

    /**
     * A change of selection recomputes the color, rewrites the vertex slice and requests a redraw;
     * setting the same type does nothing.
     */
    @Override
    public void setSelectType(SelectType selectType) {
        if (selectType != mSelectType) {
            mSelectType = selectType;
            updateColors();
            fillSlicedBuffer();
            mMapGLSurfaceView.setDrawDirty();
        }
    }

    @Override
    public void drawFlag(TextureManager textureManager, boolean isUnMirrored) {
        int pinTextureID = -1;
        switch (mSelectType) {
            case START:
                pinTextureID = textureManager.loadTexture(GLPOI.fPOISize, "ic_greenflag.png", true);
                break;
            case DESTINATION:
                pinTextureID = textureManager.loadTexture(GLPOI.fPOISize, "ic_redflag.png", true);
                break;
            case NEXT:
                pinTextureID = textureManager.loadTexture(GLPOI.fPOISize, "ic_feet.png", true);
                break;
            case PREVIOUS:
                pinTextureID = textureManager.loadTexture(GLPOI.fPOISize, "ic_feet_invert.png", true);
                break;
            default:
                return;
        }

        if (pinTextureID == -1) {
            mMapGLSurfaceView.setDrawDirty();
        } else {
            GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, pinTextureID);

            GLES10.glPushMatrix();
            float tx, ty;
            // Rotating first and then translating by the negated center plus half size maps a
            // local point p to c + s/2 - p. The flipped sprite thus spans c - s/2 to c + s/2,
            // centered on the tap box like the unrotated branch.
            if (isUnMirrored) {
                GLES10.glRotatef(180, 0, 0, 1);
                tx = -(((mTapBox.left + mTapBox.right) / 2) + GLPOI.fPOISize / 2);
                ty = -(((mTapBox.top + mTapBox.bottom) / 2) + GLPOI.fPOISize / 2);
                GLES10.glTranslatef(tx, ty, mMapGLSurfaceView.getWallHeight());
            } else {
                tx = ((mTapBox.left + mTapBox.right) / 2) - GLPOI.fPOISize / 2;
                ty = ((mTapBox.top + mTapBox.bottom) / 2) - GLPOI.fPOISize / 2;
                GLES10.glTranslatef(tx, ty, mMapGLSurfaceView.getWallHeight());
            }
            GLES10.glScalef(GLPOI.fPOISize, GLPOI.fPOISize, 1);

            GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, sIconSpriteBuffer);
            GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);
            GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

            GLES10.glPopMatrix();
        }
    }

    public PointF[] getPoints() {
        return mPoints;
    }

    public int getNbPoints() {
        return mPoints.length;
    }

    public int getIBOBordersCount() {
        return mIBOBordersCount;
    }

    public int getIBOWallsCount() {
        return mIBOWallsCount;
    }

    public int getVBOCount() {
        return mVBOCount;
    }

    public int getIBOCount() {
        return mIBOCount;
    }

    /**
     * The center of the tap box, which exists only after initPoints has run.
     */
    @Override
    public float getX() {
        return (mTapBox.left + mTapBox.right) / 2;
    }

    @Override
    public float getY() {
        return (mTapBox.top + mTapBox.bottom) / 2;
    }

    @Override
    public String getName() {
        return mBooth != null ? mBooth.getName() : null;
    }

    @Override
    public long getMapId() {
        return mBooth == null ? 0 : mBooth.getMapId();
    }

    @Override
    public long getRefId() {
        return mBooth.getId();
    }

    /**
     * The hit test uses the axis-aligned bounds, not the polygon, so a tap in a box corner outside
     * an L-shaped booth also counts; it is false before any points exist.
     */
    @Override
    public boolean contains(PointF pf) {
        return mTapBox != null && mTapBox.contains(pf.x, pf.y);
    }

    public int getVBOTextsCount() {
        return mVBOTextsCount;
    }

    public boolean hasName() {
        return mHasText;
    }

    public RectF getTapBox() {
        return mTapBox;
    }

    /**
     * True if any entry's exhibitor ID equals any requested ID; the boxed getExhId() is unboxed
     * for each comparison.
     */
    public boolean containsExhibitor(long[] idExhibitor) {
        if (mBooth != null) {
            List<ABoothExhib> exhibs = mBooth.getExhibitors();
            if (exhibs != null) {
                for (ABoothExhib exhib : exhibs) {
                    for (long id : idExhibitor) {
                        if (id == exhib.getExhId()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Works like getExhibitors() but also removes entries whose ID was not requested, again from
     * the list mBooth.getExhibitors() returns. It yields an empty array when nothing matches and
     * null only for no booth or an empty list.
     */
    public Exhibitor[] getExhibitors(long[] exhibitorsIDS) {
        if (mBooth == null) {
            return null;
        }
        List<ABoothExhib> list = mBooth.getExhibitors();
        if (list == null || list.size() == 0) {
            return null;
        }

        SparseBooleanArray sparse = new SparseBooleanArray();
        Iterator<ABoothExhib> it = list.iterator();
        boolean found;
        while (it.hasNext()) {
            ABoothExhib bexh = it.next();
            if (bexh.getExhibitor() == null) {
                it.remove();
            } else if (sparse.get(bexh.getExhId().intValue(), false)) {
                it.remove();
            } else {
                found = false;
                for (long id : exhibitorsIDS) {
                    if (id == bexh.getExhId()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    it.remove();
                } else {
                    sparse.put(bexh.getExhId().intValue(), true);
                }
            }
        }

        Exhibitor[] ret = new Exhibitor[list.size()];
        int idx = 0;
        for (ABoothExhib bexh : list)
            ret[idx++] = bexh.getExhibitor();

        return ret;
    }

    /**
     * Joins the names of matching exhibitors with newlines in booth-list order, each ID once, then
     * drops the trailing newline. It returns null when nothing matches.
     */
    public String getExhibitorsNames(long[] idExhibitor) {
        if (mBooth != null) {
            List<ABoothExhib> exhibs = mBooth.getExhibitors();
            if (exhibs != null) {
                SparseBooleanArray sparse = new SparseBooleanArray();
                StringBuilder lb = new StringBuilder();
                for (ABoothExhib exhib : exhibs) {
                    for (long id : idExhibitor) {
                        if (id == exhib.getExhId() && !sparse.get((int) id, false)) {
                            sparse.put((int) id, true);
                            lb.append(exhib.getExhibitor().getName()).append('\n');
                        }
                    }
                }
                if (lb.length() != 0) {
                    lb.deleteCharAt(lb.length() - 1);
                    return lb.toString();
                }
            }
        }
        return null;
    }
}
