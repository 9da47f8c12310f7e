/*
 * Renders one point of interest as a textured square sprite on the map and answers hit-testing,
 * selection and navigation queries about it. setPoi must run first: it stores the Poi and its
 * AMapPoi placement, picks the normal and selected images, and precomputes the buffers, tap
 * rectangle and two model matrices that later calls read. Drawing is bracketed by the static
 * startDraw, which enables vertex and texture arrays, blending and polygon offset and turns depth
 * testing off, and stopDraw, which undoes that and turns depth testing back on in 3D mode. Between
 * them, draw paints the icon and drawFlag paints a route marker over it with the same quad and
 * matrices.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.alsadex.greendaodatabase.AMapPoi;
import com.alsadex.greendaodatabase.APoiPoi;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.greendaodatabase.Poi;
import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GLPOI extends GLObject implements MapGLSurfaceView.SelectableItem {
    /**
     * Sprite edge length from DpToPx(40), also used for the tap rectangle and each texture
     * request; being an int, fPOISize / 2 below is integer division.
     */
    public static final int fPOISize = MeasuresUtils.DpToPx(40);

    /**
     * Unit square in triangle-strip order, so (0,0),(1,0),(0,1) and (1,0),(0,1),(1,1) form the two
     * triangles; the model matrix scales it up to fPOISize.
     */
    private static final float[] fSpriteVertices = new float[]{
        0, 0,
        1, 0,
        0, 1,
        1, 1
    };

    private static final short[] fSpriteShortTexCoords = new short[]{
            0, 0,
            1, 0,
            0, 1,
            1, 1
    };

    private Poi                        mPoi;
    private AMapPoi                    mAMapPoi;

    private SelectType                 mSelectType;
    private String                     mNormalImage;
    private String                     mSelectedImage;

    /**
     * Hit box in the same coordinates as the AMapPoi position; it stays null until setPoi runs, so
     * contains returns false before then.
     */
    private RectF                      mTapRect;
    private MapGLSurfaceView            mMapGLSurfaceView;

    private FloatBuffer                mFloatBufferVertices;
    private ShortBuffer                mShortBufferTexCoords;

    /**
     * Same placement as mMatrix but with the sprite turned 180 degrees about its centre; it
     * replaces mMatrix when drawing in 3D mode.
     */
    private float[]                    mMatrixRotated;

    public GLPOI(final MapGLSurfaceView mapGLSurfaceView) {
        mMapGLSurfaceView = mapGLSurfaceView;
        mSelectType = SelectType.NONE;
    }

    public void setPoi(final Poi poi, final AMapPoi aMapPoi) {
        mPoi = poi;
        mAMapPoi = aMapPoi;
        mNormalImage = mPoi.getImage();

        // An empty or missing selected image falls back to the normal one, so a selected POI still
        // has an icon.
        if (!TextUtils.isEmpty(mPoi.getImageSelected())) {
            mSelectedImage = mPoi.getImageSelected();
        } else {
            mSelectedImage = mNormalImage;
        }

        mFloatBufferVertices = GEGLUtils.makeFloatBuffer(fSpriteVertices);
        mShortBufferTexCoords = GEGLUtils.makeShortBuffer(fSpriteShortTexCoords);

        // Worked example: fPOISize 80 and a POI at (500, 300) give the box (460, 260) to (540,
        // 340).
        mTapRect = new RectF(aMapPoi.getX() - fPOISize / 2,
                aMapPoi.getY() - fPOISize / 2,
                aMapPoi.getX() + fPOISize / 2,
                aMapPoi.getY() + fPOISize / 2);

        // Matrix calls post-multiply, so vertices receive them in reverse order: the scale applied
        // last runs first, then this translation puts the square's corner at the box's top-left,
        // lifted to wall height.
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, aMapPoi.getX() - fPOISize / 2, aMapPoi.getY() - fPOISize / 2, mMapGLSurfaceView.getWallHeight());

        mMatrixRotated = mMatrix.clone();

        // Rotate the sprite by 180 degrees around its center
        Matrix.translateM(mMatrixRotated, 0, fPOISize / 2, fPOISize / 2, mMapGLSurfaceView.getWallHeight());
        Matrix.rotateM(mMatrixRotated, 0, 180, 0, 0, 1);
        // Moving back by the same amounts, z included, keeps the turn about the sprite centre and
        // cancels the extra wall-height lift just added.
        Matrix.translateM(mMatrixRotated, 0, -fPOISize / 2, -fPOISize / 2, -mMapGLSurfaceView.getWallHeight());
        // Scaling after cloning and rotating means that, in vertex terms, the unit quad is sized
        // to fPOISize first and only then turned about (fPOISize / 2, fPOISize / 2).
        Matrix.scaleM(mMatrix, 0, fPOISize, fPOISize, 1);
        Matrix.scaleM(mMatrixRotated, 0, fPOISize, fPOISize, 1);
    }

    public static void startDraw() {
        GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glEnable(GL10.GL_TEXTURE_2D);
        GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);

        GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        GLES10.glEnable(GL10.GL_BLEND);

        GLES10.glEnable(GL10.GL_POLYGON_OFFSET_FILL);
        GLES10.glPolygonOffset(-1, -1);

        // With depth testing off, sprites are painted over the map in call order, and source-alpha
        // blending lets transparent icon pixels show the map beneath.
        GLES10.glDisable(GL10.GL_DEPTH_TEST);
    }

    public void draw(TextureManager textureManager, boolean isMode3D) {
        String toDraw = null;
        if (mSelectType != SelectType.NONE) {
            toDraw = mSelectedImage;
        } else {
            toDraw = mNormalImage;
        }

        if (toDraw != null) {
            final int resId = textureManager.loadTexture(fPOISize, toDraw, true);

            // A result of -1 means no texture is available; the view gets setDrawDirty and nothing
            // is drawn this frame.
            if (resId == -1) {
                mMapGLSurfaceView.setDrawDirty();
            } else {
                // POIs the view reports as disabled are skipped even when their texture is ready,
                // with no redraw requested.
                if (mMapGLSurfaceView.isPOIEnabled(mPoi)) {
                    GLES10.glBindTexture(GL10.GL_TEXTURE_2D, resId);

                    GLES10.glPushMatrix();
                    GLES10.glMultMatrixf(isMode3D ? mMatrixRotated : mMatrix, 0);

                    // Point to our buffers
                    GLES10.glVertexPointer(2, GL10.GL_FLOAT, 0, mFloatBufferVertices);
                    GLES10.glTexCoordPointer(2, GL10.GL_SHORT, 0, mShortBufferTexCoords);

                    // Draw the vertices as triangle strip
                    GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, fSpriteVertices.length / 2);
                    GLES10.glPopMatrix();
                }
            }

        }

    }

    /**
     * Depth testing comes back only in 3D mode; in 2D it stays off after the batch.
     */
    public static void stopDraw(final boolean ismode3d) {
        GLES10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        GLES10.glDisable(GL10.GL_TEXTURE_2D);

        GLES10.glDisable(GL10.GL_BLEND);
        GLES10.glDisable(GL10.GL_POLYGON_OFFSET_FILL);

        if(ismode3d)
        {
            GLES10.glEnable(GL10.GL_DEPTH_TEST);
        }
    }

    public Poi getPoi() {
        return mPoi;
    }

    @Override
    public boolean contains(final PointF p) {
        return (mTapRect != null && mTapRect.contains(p.x, p.y));
    }

    @Override
    public String getTitle() {
        return mPoi.getName();
    }

    @Override
    public int getNbExhibitors() {
        // POIs carry no exhibitors: the count is 0 and getExhibitors returns null rather than an
        // empty array.
        return 0;
    }

    @Override
    public boolean isPathFindable() {
        return true;
    }

    @Override
    public Exhibitor[] getExhibitors() {
        return null;
    }

    /**
     * Lists the distinct end plans of arcs starting at this POI, in arc order, keeping the first
     * arc for each end map id. Returns null when there are no arcs, otherwise at least one plan.
     * Example: arcs ending on maps 3, 5, 3 yield the plans of maps 3 and 5.
     */
    @Override
    public Plan[] getPlans() {
        final Plan[] result;

        final List<APoiPoi> apoipoiList = MapModuleProvider.getInstance().findArcsWithStart(mAMapPoi.getId());
        if (apoipoiList == null || apoipoiList.size() == 0) {
            result = null;
        } else {
            final SparseBooleanArray ids = new SparseBooleanArray();
            final List<Plan> plansList = new ArrayList<Plan>();
            for (final APoiPoi apoiPoi : apoipoiList) {
                if (!ids.get((int) apoiPoi.getMapEnd().intValue())) {
                    plansList.add(apoiPoi.getEndMap());
                    ids.put((int) apoiPoi.getMapEnd().intValue(), true);
                }
            }

            result = plansList.toArray(new Plan[]{});
        }

        return result;
    }

    /**
     * Same as getPlans but with currentMapId pre-marked, so arcs back to the current map are
     * dropped; it can return an empty array when every arc ends there, while null still means no
     * arcs at all.
     */
    @Override
    public Plan[] getPlansWithoutCurrentMapId(long currentMapId) {
        final Plan[] result;

        final List<APoiPoi> apoipoiList = MapModuleProvider.getInstance().findArcsWithStart(mAMapPoi.getId());
        if (apoipoiList == null || apoipoiList.size() == 0) {
            result = null;
        } else {
            final SparseBooleanArray ids = new SparseBooleanArray();
            ids.put((int) currentMapId, true);
            final List<Plan> plansList = new ArrayList<Plan>();
            for (final APoiPoi apoiPoi : apoipoiList) {
                if (!ids.get((int) apoiPoi.getMapEnd().intValue())) {
                    plansList.add(apoiPoi.getEndMap());
                    ids.put((int) apoiPoi.getMapEnd().intValue(), true);
                }
            }

            result = plansList.toArray(new Plan[]{});
        }

        return result;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.POI;
    }

    @Override
    public SelectType getSelectType() {
        return mSelectType;
    }

    @Override
    public void setSelectType(final SelectType selectType) {
        mSelectType = selectType;
        mMapGLSurfaceView.setDrawDirty();
    }

    /**
     * Uses the same quad and matrix as the icon; select types other than the four below return
     * before touching GL state, and a -1 texture calls setDrawDirty and skips the marker.
     */
    @Override
    public void drawFlag(TextureManager textureManager, final boolean isMode3D) {
        int resId = -1;
        switch (mSelectType) {
            case START:
                resId = textureManager.loadTexture(fPOISize, "ic_greenflag.png", true);
                break;

            case DESTINATION:
                resId = textureManager.loadTexture(fPOISize, "ic_redflag.png", true);
                break;

            case NEXT:
                resId = textureManager.loadTexture(fPOISize, "ic_feet.png", true);
                break;

            case PREVIOUS:
                resId = textureManager.loadTexture(fPOISize, "ic_feet_invert.png", true);
                break;

            default:
                // No picture
                return;
        }

        if (resId == -1) {
            mMapGLSurfaceView.setDrawDirty();
        } else {

            GLES10.glBindTexture(GL10.GL_TEXTURE_2D, resId);

            GLES10.glPushMatrix();
            GLES10.glMultMatrixf(isMode3D ? mMatrixRotated : mMatrix, 0);

            // Point to our buffers
            GLES10.glVertexPointer(2, GL10.GL_FLOAT, 0, mFloatBufferVertices);
            GLES10.glTexCoordPointer(2, GL10.GL_SHORT, 0, mShortBufferTexCoords);

            // Draw the vertices as triangle strip
            GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, fSpriteVertices.length / 2);
            GLES10.glPopMatrix();
        }
    }

	/**
	 * Position, map id and ref id come from the AMapPoi given to setPoi; calling them before
	 * setPoi throws NullPointerException.
	 */
	@Override
	public float getX() {
		return mAMapPoi.getX();
	}

	@Override
	public float getY() {
		return mAMapPoi.getY();
	}

	@Override
	public String getName() {
		return mPoi.getName();
	}

	@Override
	public long getMapId() {
		return mAMapPoi.getMapId();
	}

	@Override
	public long getRefId() {
		return mAMapPoi.getId();
	}
}
