/*
 * Renders an exhibition floor plan with OpenGL ES 1.0 and acts as its own GLSurfaceView renderer.
 * onSurfaceCreated builds tiles, booths and POIs from the plan given to setMap, and
 * onSurfaceChanged fits the camera to the screen. onDrawFrame draws tiles, booths, POIs, the path,
 * flags and pins in the world projection, then bubbles in a screen-pixel projection. Touch input
 * is handed to MapDetector, and the public handleTap, setPan, setScale, setRotate and setTilt
 * entry points edit one camera matrix, whose inverse is the view matrix, then call setDrawDirty to
 * ask for one render. Screen/world conversions use cached matrices that onDrawFrame marks stale at
 * the start of every frame. Selection and path-finding roles live on the booth and POI objects,
 * which are collected in a copy-on-write list that the GL thread reads to draw flags.
 */
package com.alsadex.modules.map.gl;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.greendaodatabase.AMapExhibitor;
import com.alsadex.greendaodatabase.AMapPoi;
import com.alsadex.greendaodatabase.AMapScheduleItem;
import com.alsadex.greendaodatabase.Booth;
import com.alsadex.greendaodatabase.Exhibitor;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.greendaodatabase.Poi;
import com.alsadex.greendaodatabase.ScheduleItem;
import com.alsadex.greendaodatabase.Wall;
import com.alsadex.modules.map.gl.base.GLImage;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.modules.map.gl.base.gltext.GEGLText;
import com.alsadex.modules.map.gl.base.gltext.GLText;
import com.alsadex.modules.map.pathfinding.PFNode;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.alsadex.utils.MathUtils;
import com.alsadex.utils.MeasuresUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Subclass and renderer in one, so the GL-thread callbacks read the same camera, plan and
 * selection fields that the touch entry points change.
 */
public class MapGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Plan being shown. It must be set before the surface is created, because initMap, resetView
     * and most click and colour helpers dereference it.
     */
    private Plan mMap;

    /**
     * Glyph size in pixels for the text atlas loaded in onSurfaceCreated, converted from 20 dp.
     */
    public static final int fTextSize = MeasuresUtils.DpToPx(20);
    /**
     * Padding passed twice to GLText.load; zero here.
     */
    public static final int fTextPad = MeasuresUtils.DpToPx(0);

    // Camera bounds

    private static final float fZMin = 100.0f;
    /**
     * Initial camera height in 3D. resetView puts the camera at the bottom centre of the plan at
     * this z before pitching it.
     */
    private static final float fZInit3D = 300.0f;
    /**
     * Camera z in 2D. World plane z = 0 then sits 3900 units in front of the eye, inside the
     * 1..4000 depth range of the 2D orthographic projection.
     */
    private static final float fZInit2D = 3900.0f;
    private static final float fZMax = 1000.0f;

    /**
     * Allowed range for camera matrix entry 10 during setTilt. A tilt step that pushes it below
     * this value or above fTiltMax is undone.
     */
    private static final float fTiltMin = 0.45f;
    private static final float fTiltMax = 1.0f;

    /**
     * Near and far planes of the 3D frustum. worldPointFromScreenPoint also uses them as the two
     * screen depths that define a picking ray.
     */
    private static final float fZNear = 50.0f;
    private static final float fZFar = 4000.0f;

    /**
     * Tolerance in fixBounds, so float drift of a fraction of a pixel does not trigger an edge
     * correction.
     */
    private static final float fEpsilon = 1.0E-6f;

    /**
     * Cached world-to-screen-pixel matrix built by matrix3dTo2d. The same array is reused across
     * recomputes.
     */
    private float[] mMatrix3dTo2d;
    /**
     * Cached inverse of mMatrix3dTo2d, mapping screen pixels plus depth back to world space.
     */
    private float[] mMatrix2dTo3d;
    /**
     * Set whenever the forward matrix is rebuilt, so matrix2dTo3d knows its inverse is out of
     * date.
     */
    private boolean mInvMatrixDirty;

    /**
     * mProjMatrix projects the world scene; mOrthoMatrix maps screen pixels to clip space (y
     * down). It is used for bubbles and, inverted, to turn clip coordinates back into pixels.
     */
    private float[] mProjMatrix, mOrthoMatrix;

    // Positioning & travel

    private boolean mFirstDraw;

    /**
     * Camera transform in world space. Pan, zoom, rotate, tilt and fixBounds all edit this matrix
     * and mark its inverse dirty, and that inverse is loaded as the model-view.
     */
    private GLObject mCamera;

    // Dimensions

    private int mScreenWidth, mScreenHeight;

    // POI visibility

    private SparseBooleanArray mPOIsEnabled;

    // Data

    private float mMapSizeX, mMapSizeY;
    /**
     * World z of booth tops. Taps are unprojected onto this height, and booth bubbles are anchored
     * at it. It is taken from the plan's 3D height, or 0.
     */
    private float mWallHeight;

    /**
     * Pixels per world unit at which the whole plan fits the screen, computed in resetView and
     * overwritten by fixBounds when it has to zoom in.
     */
    private float mMinScale;


    /**
     * Text atlas created on the GL thread and also published through GEGLText.sGLText.
     */
    private GLText mGLText;
    /**
     * Cleared while a gesture runs and set when one ends. Together with mMemoryAvailable it
     * decides canDrawText.
     */
    private boolean mDrawText;

    // States & GL parameters

    private boolean mMatricesDirty;
    /**
     * Chooses the perspective frustum and tilted camera (true) or the pixel orthographic
     * projection and flat camera (false).
     */
    private boolean mMode3D;

    /**
     * Set by setDrawDirty and cleared at the start of onDrawFrame, so a burst of changes between
     * frames issues a single requestRender.
     */
    private boolean mRedrawAlreadyAsked;

    /**
     * Millisecond time of the latest frame start, written in onSurfaceCreated and onDrawFrame.
     */
    private long oldFps;

    /**
     * Colour palette indexed by the plan's colour ids. The six-entry fallback in initMap puts the
     * default highlight at index 4 and the default visit colour at index 5.
     */
    private int[] mGlobalColors;

    // Resources

    private TextureManager mTextureManager, mResourcesTextureManager;

    /**
     * Touch listener that receives this view and is kept informed of the 3D mode.
     */
    private MapDetector mMapDetector;

    /**
     * While true, onDrawFrame skips all drawing, including the clear, and setDrawDirty requests
     * nothing.
     */
    private boolean mDrawOnPause;

    // Tiles

    private GLThumb mThumb;

    /**
     * Number of tile corners per axis, one more than the tile count. A 600-unit-wide plan has 3
     * tiles and 4 corners.
     */
    private int mTileMaxX, mTileMaxY;
    /**
     * Number of 256-unit tiles per axis, the ceiling of the plan size divided by 256.
     */
    private int mTileCountX, mTileCountY;

    /**
     * Tile grid indexed [column][row], built by resetTiles.
     */
    private GLTile[][] mTiles;
    /**
     * Screen position (x, y, z) of every tile corner, recomputed each frame from world coordinates
     * (x*256, y*256, 0).
     */
    private float[][][] mTiles2D;

    /**
     * Screen length of the edge from each corner to its right neighbour (mTilesWidth) and to its
     * lower neighbour (mTilesHeight). These are 0 on the last column or row, which has no
     * neighbour.
     */
    private float[][] mTilesWidth;
    private float[][] mTilesHeight;

    /**
     * For each tile, the shortest of its four edges on screen. drawTiles derives the detail level
     * from it.
     */
    private float[][] mMinSizes;

    /**
     * True when the app's memory class is at least 48 MB, which lets text keep drawing during
     * gestures.
     */
    private boolean mMemoryAvailable;

    // Booths & POIs

    private GLBoothsGroup[] mGLBoothsGroups;
    /**
     * Wrapped booths in plan order. mGLBoothsGroups holds subList views of this list, so the list
     * must not change size after resetBooths.
     */
    private List<GLBooth> mBooths;

    /**
     * Wrapped POIs in plan order. handleTap scans them from the end, so later entries win where
     * POIs overlap.
     */
    private GLPOI[] mPOIs;

    // Pins

    private List<GLBubble> mGLBubbles;
    /**
     * Images drawn in the world pass. In 3D they are sorted in place each frame before drawing.
     */
    private List<GLImage> mGLPins;

    // Path Finding
    private GLPath mGLPath;

    /**
     * World pivot for the current tilt gesture, taken once from the screen point 80% down the
     * centre line and cleared by handleEndGesture.
     */
    private PointF mTiltPoint;

    // Point to open the plan on, until the first view is set
    private PointF mLocation;

    // OnMapMovedListener

    private OnMapMovedListener mOnMapMovedListener;

    // SelectionListener
    private OnSelectableItemSelectedListener mOnSelectableItemSelectedListener;

    // InitializeEndListener
    private OnInitializeEndListener mOnInitializeEndListener;

    /**
     * Items that carry a selection or path-finding role. It is copy-on-write so the GL thread can
     * iterate it while taps add to it. Taps add without checking for an existing entry, whereas
     * the path-finding setters check first.
     */
    private CopyOnWriteArrayList<SelectableItem> mSelectableList;


    /**
     * Both constructors run init, so a view built in code and one inflated from layout start in
     * the same state.
     */
    public MapGLSurfaceView(Context context) {
        super(context);

        init();

    }

    public MapGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Resets both texture managers: the first serves the thumb, tiles and booth icons, the second
     * serves POIs, the path, flags, pins and bubbles.
     */
    public void resetTextures() {
        mTextureManager.reset();
        mResourcesTextureManager.reset();
    }

    /**
     * Sets up everything that needs no GL context. Because mFirstDraw is true and the screen size
     * is still -1, the setMode3D(false) call at the end only records the mode and tells the
     * detector, without building a view.
     */
    @SuppressWarnings("ConstantConditions")
    private void init() {

        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Memory class is in megabytes; the 48 threshold feeds canDrawText.
        mMemoryAvailable = activityManager.getMemoryClass() >= 48;

        mDrawOnPause = false;

        mTiltPoint = null;

        // -1 guarantees the first onSurfaceChanged sees both dimensions change and therefore
        // resets the view.
        mScreenWidth = -1;
        mScreenHeight = -1;

        mPOIsEnabled = new SparseBooleanArray();

        mMatricesDirty = true;

        mFirstDraw = true;

        mCamera = new GLObject();

        mProjMatrix = new float[16];
        mOrthoMatrix = new float[16];

        mSelectableList = new CopyOnWriteArrayList<SelectableItem>();

        mTextureManager = new TextureManager(getContext(), this, true);
        mResourcesTextureManager = new TextureManager(getContext(), this, false);

        // The detector must exist before setMode3D, which forwards the mode to it.
        mMapDetector = new MapDetector(this);
        setOnTouchListener(mMapDetector);

        setMode3D(false);

        getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);
    }

    /**
     * Runs on the GL thread once a context exists. It loads the glyph atlas, builds the map
     * objects from mMap and then notifies the init listener, still on the GL thread.
     */
    @Override
    public void onSurfaceCreated(GL10 g, EGLConfig config) {
        oldFps = System.currentTimeMillis();

        mGLText = new GLText(getContext().getAssets());
        mGLText.load(null, fTextSize, fTextPad, fTextPad);
        GEGLText.sGLText = mGLText;

        g.glShadeModel(GL10.GL_SMOOTH);

        // Requires setMap to have been called, since tile, booth and POI building all read mMap.
        initMap();

        if (mOnInitializeEndListener != null) {
            mOnInitializeEndListener.onInitializeEnd();
        }

    }

    /**
     * Adjusts the viewport to a new surface size and either rebuilds the view or only clamps it.
     */
    @Override
    public void onSurfaceChanged(GL10 g, int width, int height) {

        if (height == 0) {
            height = 1; // Prevent a divide-by-zero error
        }

        // A full reset happens only when both width and height change. Turning 1080x1920 into
        // 1920x1080 resets, while a change of height alone keeps the current view and just
        // re-clamps it.
        mFirstDraw = mScreenWidth != width && mScreenHeight != height;

        mScreenWidth = width;
        mScreenHeight = height;

        g.glViewport(0, 0, width, height);

        if (mFirstDraw) {
            resetView(width, height);
        } else {
            fixBounds();
        }

        // Cleared so that later setMode3D calls rebuild the view through resetView.
        mFirstDraw = false;
    }

    /**
     * Rebuilds the projections and puts the camera back at its starting pose for the current mode,
     * fitting the plan to width x height. The plan size used is the larger of the plan's declared
     * size and the booth extent gathered by resetBooths.
     */
    private void resetView(int width, int height) {

        mMapSizeX = mMap.getSizeX() != null ? Math.max(mMap.getSizeX(),
                mMapSizeX) : mMapSizeX;
        mMapSizeY = mMap.getSizeY() != null ? Math.max(mMap.getSizeY(),
                mMapSizeY) : mMapSizeY;

        // With no known size the previous matrices stay as they are and nothing is notified.
        if (mMapSizeX == 0 || mMapSizeY == 0) {
            return;
        }

        // Example: a 1000 x 500 plan on a 1080 x 1920 screen gives min(1.08, 3.84) = 1.08, so the
        // plan fills the width.
        mMinScale = (float) Math.min(width / mMapSizeX, height / mMapSizeY);

        if (mMode3D) {

            float fViewAngle = 60.0f;
			float fRatio = (float) width / (float) height;
            // The constant converts degrees to radians and halves the angle, so fH = 50 * tan(30°)
            // ≈ 28.9, the half-height of the view at the near distance for a 60-degree field of
            // view.
            float fH = 50 * (float) Math.tan(fViewAngle * 0.00872664625997164768);
            float fW = fH * fRatio;
            float fAspect;

            // Screen-pixel projection with y pointing down, used later for bubbles and for turning
            // clip coordinates into pixels.
            Matrix.orthoM(mOrthoMatrix, 0, 0.0f, width, height, 0.0f, -fZFar, 0.0f);

            // Equal to fW / fH, the screen ratio, so the frustum's horizontal half-extent becomes
            // fW.
            fAspect = -fW / -fH;

            // Top and bottom are swapped (bottom = fH, top = -fH) so world y grows downward on
            // screen, as it does in 2D.
            Matrix.frustumM(mProjMatrix, 0, fAspect * -fH, fAspect * fH, fH, -fH, fZNear, fZFar);

        } else {

            // In this branch mMode3D is false, so the near plane is 1.
            Matrix.orthoM(mOrthoMatrix, 0, 0.0f, width, height, 0.0f, mMode3D ? fZNear : 1.0f, fZFar);
            // In 2D the scene projection is the same pixel ortho. A clone keeps the two arrays
            // separate so neither can change through the other.
            mProjMatrix = mOrthoMatrix.clone();

        }

        Matrix.setIdentityM(mCamera.matrix(), 0);

        if (mMode3D) {

            // The camera starts over the bottom-centre edge of the plan at height fZInit3D and is
            // pitched about the x axis to look across the plan.
            Matrix.translateM(mCamera.matrix(), 0, mMapSizeX / 2, mMapSizeY, fZInit3D);
            Matrix.rotateM(mCamera.matrix(), 0, (float) Math.toDegrees(-0.8975979010256552), 1.0f, 0.0f, 0.0f);

            mCamera.setInvMatrixDirty(true);
        } else {

            // Scaling the camera by 1/mMinScale makes its inverse, the view, scale the world by
            // mMinScale. A 1000-unit plan at 1.08 therefore spans 1080 px.
            Matrix.scaleM(mCamera.matrix(), 0, 1 / mMinScale, 1 / mMinScale, 1);
            Matrix.translateM(mCamera.matrix(), 0, 0.0f, 0.0f, fZInit2D);

            mCamera.setInvMatrixDirty(true);

            // Centres the fitted plan before an optional jump to mLocation.
            fixBounds();

            if (mLocation != null) {
                // Zoomed in as far as the plan allows, the point at the centre of the screen
                float fScale = mMap.getMaxzoom() != null && mMap.getMaxzoom() > 0 ? mMap.getMaxzoom() : 1;
                Matrix.setIdentityM(mCamera.matrix(), 0);
                // Puts the camera origin half a screen, in world units, before the target. With a
                // 1080 px width, scale 2 and x = 500, the camera x is 500 - 270 = 230, so units
                // 230..770 are visible around 500.
                Matrix.translateM(mCamera.matrix(), 0, mLocation.x - width / (2 * fScale), mLocation.y - height / (2 * fScale), fZInit2D);
                Matrix.scaleM(mCamera.matrix(), 0, 1 / fScale, 1 / fScale, 1);
                mCamera.setInvMatrixDirty(true);
                // Consumed once; later resets show the whole plan again.
                mLocation = null;
                // May shift the view back if the target lies near a plan edge.
                fixBounds();
            }
        }

        mCamera.setInvMatrixDirty(true);

        setDrawDirty();

        if (mOnMapMovedListener != null) {
            mOnMapMovedListener.onMapMoved();
        }
    }

    /**
     * Draws one frame on the GL thread. The first layers use the world projection and camera
     * inverse; the projection is then switched to the pixel ortho for bubbles.
     */
    @Override
    public void onDrawFrame(GL10 g) {

        long time = System.currentTimeMillis();

        oldFps = time;

        // Clearing the flag first lets any change made during this frame request the next one.
        mRedrawAlreadyAsked = false;
        // Marks the conversion matrices stale, so every screen/world conversion until the next
        // recompute reflects the camera being drawn now.
        mMatricesDirty = true;

        if (!mDrawOnPause && mMap != null) {


            // Clears to fully transparent black.
            GLES10.glClearColor(0, 0, 0, 0);
            GLES10.glClear(GLES10.GL_DEPTH_BUFFER_BIT | GLES10.GL_COLOR_BUFFER_BIT);


            GLES10.glMatrixMode(GLES10.GL_PROJECTION);
            GLES10.glLoadMatrixf(mProjMatrix, 0);

            GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
            GLES10.glLoadMatrixf(mCamera.invMatrix(), 0);


            if (mMode3D) {
                // Only 3D uses depth testing; in 2D the layers simply paint over one another in
                // call order.
                GLES10.glEnable(GLES10.GL_DEPTH_TEST);
            }


            // Computed once and passed to every booth, POI, flag and pin draw call.
            boolean bDrawPL = isRotated();

            drawTiles();

            drawBooths(bDrawPL);

            drawPOIs(bDrawPL);

            drawPF(bDrawPL);

            drawPins(bDrawPL);

            GLES10.glMatrixMode(GLES10.GL_PROJECTION);
            GLES10.glLoadMatrixf(mOrthoMatrix, 0);

            GLES10.glMatrixMode(GLES10.GL_MODELVIEW);

            drawBubbles();

            GLES10.glDisable(GLES10.GL_DEPTH_TEST);
        }


    }

    /**
     * Draws the thumb, then each tile at a detail level chosen from its on-screen size. The level
     * is floor(128 / shortest edge in pixels), capped at the plan's coarsest level. A 256 px edge
     * gives 0 (full detail), 100 px gives 1, 40 px gives 3, and a 0 px edge gives infinity, which
     * the cast and cap turn into the last level.
     */
    private void drawTiles() {

        // Depth testing is off so the tiles simply cover the thumb drawn first.
        GLES10.glDisable(GLES10.GL_DEPTH_TEST);

        if (mThumb != null) {
            GLThumb.startDraw();
            mThumb.draw(mTextureManager);
            GLThumb.stopDraw();
        }

        if (mTileMaxX > 0 && mTileMaxY > 0 && mTiles != null) {

            // These arrays are allocated on first use and reused on later frames.
            if (mTiles2D == null)
                mTiles2D = new float[mTileMaxX][mTileMaxY][3];

            if (mMinSizes == null)
                mMinSizes = new float[mTileMaxX - 1][mTileMaxY - 1];

            if (mTilesHeight == null)
                mTilesHeight = new float[mTileMaxX][mTileMaxY];

            if (mTilesWidth == null)
                mTilesWidth = new float[mTileMaxX][mTileMaxY];

            // Corner (x, y) sits at world (x*256, y*256) on the z = 0 plane.
            for (int x = 0; x < mTileMaxX; ++x)
                for (int y = 0; y < mTileMaxY; ++y)
                    mTiles2D[x][y] = screenVectorFromWorldVector(new float[]{x * 256, y * 256, 0});

            for (int x = 0; x < mTileMaxX; ++x)
                for (int y = 0; y < mTileMaxY; ++y) {

                    PointF segment;
                    float fWidth = 0, fHeight = 0;

                    // The last column has no right neighbour, so its width stays 0; the same holds
                    // below for the last row and height.
                    if (x < mTileMaxX - 1) {
                        segment = new PointF(mTiles2D[x][y][0] - mTiles2D[x + 1][y][0],
                                mTiles2D[x][y][1] - mTiles2D[x + 1][y][1]);
                        fWidth = FloatMath.sqrt(segment.x * segment.x + segment.y * segment.y);
                    }

                    if (y < mTileMaxY - 1) {
                        segment = new PointF(mTiles2D[x][y][0] - mTiles2D[x][y + 1][0],
                                mTiles2D[x][y][1] - mTiles2D[x][y + 1][1]);
                        fHeight = FloatMath.sqrt(segment.x * segment.x + segment.y * segment.y);
                    }

                    mTilesWidth[x][y] = fWidth;
                    mTilesHeight[x][y] = fHeight;
                }

            for (int x = 0; x < mTileMaxX - 1; ++x)
                for (int y = 0; y < mTileMaxY - 1; ++y) {
                    // The four edges of tile (x, y) are: top = width at (x, y), left = height at
                    // (x, y), right = height at (x+1, y), and bottom = width at (x, y+1).
                    mMinSizes[x][y] = Math.min(mTilesWidth[x][y], mTilesHeight[x][y]);
                    mMinSizes[x][y] = Math.min(mMinSizes[x][y], mTilesHeight[x + 1][y]);
                    mMinSizes[x][y] = Math.min(mMinSizes[x][y], mTilesWidth[x][y + 1]);
                }

            GLTile.startDraw();

            // Null rows are skipped. Each tile's column and row index mMinSizes, which has one
            // entry per tile.
            for (GLTile[] tiles1D : mTiles) {
                if (tiles1D != null) {
                    for (GLTile tile : tiles1D) {
                        int lod = (int) (Math.floor(128 / mMinSizes[tile.getCol()][tile.getRow()]));
                        // Levels run from 0 to lod - 1, matching the texture list built in
                        // resetTiles.
                        lod = Math.min(lod, mMap.getLod() - 1);

                        tile.draw(mTextureManager, lod);
                    }
                }
            }

            GLTile.endDraw();
        }

        // Depth testing is turned back on for the layers that follow, in either mode; onDrawFrame
        // turns it off again at the end of the frame.
        GLES10.glEnable(GLES10.GL_DEPTH_TEST);
    }

    /**
     * Draws booth shapes in groups of up to 500, then each booth's icon using the tile texture
     * manager.
     */
    private void drawBooths(boolean bDrawPL) {
        if (mGLBoothsGroups != null) {
            GLBoothsGroup.startDraw();
            for (GLBoothsGroup glBoothsGroup : mGLBoothsGroups) {
                glBoothsGroup.draw(mMode3D, bDrawPL);
            }
            GLBoothsGroup.endDraw();
        }
        if (mBooths != null) {
            GLBooth.startDrawIcon();
            for (GLBooth glBooth : mBooths) {
                glBooth.drawIcon(mTextureManager, bDrawPL);
            }
            GLBooth.endDrawIcon();
        }
    }

    /**
     * Draws every POI with the resource texture manager between GLPOI's shared state setup and
     * teardown.
     */
    private void drawPOIs(boolean bDrawPL) {
        if (mPOIs != null && mPOIs.length > 0) {
            GLPOI.startDraw();
            for (GLPOI poi : mPOIs) {
                poi.draw(mResourcesTextureManager, bDrawPL);
            }
            GLPOI.stopDraw(mMode3D);
        }
    }

    /**
     * Draws the current path, then a flag for every item in the selection list. The copy-on-write
     * list gives this loop a snapshot that is unaffected by taps adding items.
     */
    private void drawPF(boolean bDrawPL) {

        // Path

        if (mGLPath != null) {
            GLPath.startDraw();

            mGLPath.draw(mResourcesTextureManager);

            GLPath.stopDraw(mMode3D);
        }

        // Flags

        if (mSelectableList != null && !mSelectableList.isEmpty()) {
            startDrawFlags();

            for (com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem gp : mSelectableList) {
                gp.drawFlag(mResourcesTextureManager, bDrawPL);
            }
            stopDrawFlags(mMode3D);
        }
    }

    /**
     * Sets up alpha-blended, textured quads. The polygon offset pulls them toward the viewer, and
     * depth testing is turned off so flags stay visible over booths and walls.
     */
    private static void startDrawFlags() {

        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);

        GLES10.glEnable(GLES10.GL_TEXTURE_2D);

        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);

        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);

        GLES10.glEnable(GLES10.GL_BLEND);

        GLES10.glEnable(GLES10.GL_POLYGON_OFFSET_FILL);

        GLES10.glPolygonOffset(-1, -1);

        GLES10.glDisable(GLES10.GL_DEPTH_TEST);
    }

    /**
     * Undoes the startDrawFlags state and turns depth testing back on only in 3D.
     */
    private static void stopDrawFlags(boolean m3D) {

        GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);

        GLES10.glDisable(GLES10.GL_TEXTURE_2D);

        GLES10.glDisable(GLES10.GL_BLEND);

        GLES10.glDisable(GLES10.GL_POLYGON_OFFSET_FILL);

        if (m3D)
            GLES10.glEnable(GLES10.GL_DEPTH_TEST);
    }

    /**
     * Sorts the shared pin list in place before drawing in 3D, using GLImage's natural ordering.
     */
    private void drawPins(boolean bDrawPL) {
        if (mGLPins != null && !mGLPins.isEmpty()) {

            if (mMode3D) {
                Collections.sort(mGLPins);
            }

            GLImage.startDraw();
            for (GLImage pin : mGLPins) {
                pin.draw(mResourcesTextureManager, mMode3D);
            }
            GLImage.stopDraw();
        }
    }

    /**
     * Runs in the pixel projection. Sorting and drawing hold the same lock that the bubble-adding
     * methods and handleTap use, so the list cannot change in the middle of a frame.
     */
    private void drawBubbles() {
        if (mGLBubbles != null && !mGLBubbles.isEmpty()) {
            synchronized (mGLBubbles) {
                // Leaves the list in draw order, which handleTap relies on when it searches from
                // the end for the topmost bubble.
                Collections.sort(mGLBubbles);

                GLBubble.startDraw();
                for (GLBubble gpb : mGLBubbles) {
                    gpb.draw();
                }
                GLBubble.stopDraw();
            }
        }
    }

    public GLText getGLText() {
        return mGLText;
    }

    public int[] getGlobalColors() {
        return mGlobalColors;
    }


    /**
     * Returns the palette entry named by the plan's visit colour id, or index 5 when none is set.
     * An id beyond the palette's length throws ArrayIndexOutOfBoundsException.
     */
    public int getColorVisit() {

        Short sColor = mMap.getColorV();

        return sColor != null ? mGlobalColors[sColor] : mGlobalColors[5];
    }

    /**
     * Same as getColorVisit for the highlight colour, falling back to index 4.
     */
    public int getColorHighlight() {

        Short sColor = mMap.getColorH();

        return sColor != null ? mGlobalColors[sColor] : mGlobalColors[4];
    }

    /**
     * Before the first surface size is known, this only stores the mode. Afterwards it rebuilds
     * the projections and the camera pose, discarding the current pan and zoom.
     */
    public void setMode3D(boolean m3D) {

        this.mMode3D = m3D;
        mMapDetector.setMode3D(m3D);

        if (!mFirstDraw) {
            resetView(mScreenWidth, mScreenHeight);
        }
    }

    /**
     * Unknown ids read as false from SparseBooleanArray, so a POI counts as disabled, and
     * handleTap ignores it, until setPOIEnabled turns it on.
     */
    public boolean isPOIEnabled(Poi poi) {
        return mPOIsEnabled.get(poi.getId().intValue());
    }

    public void setPOIEnabled(Poi poi, boolean enable) {
        mPOIsEnabled.put(poi.getId().intValue(), enable);
        setDrawDirty();
    }

    /**
     * Plan extent used for fitting and bounds. resetView raises it to the plan's declared size,
     * and resetBooths raises it to cover booth tap boxes.
     */
    public float getCurrentSizeX() {
        return mMapSizeX;
    }

    public float getCurrentSizeY() {
        return mMapSizeY;
    }

    /**
     * Overrides the extent. The next resetView still takes the maximum with the plan's declared
     * size.
     */
    public void setCurrentSizeX(float fSizeX) {
        mMapSizeX = fSizeX;
    }

    public void setCurrentSizeY(float fSizeY) {
        mMapSizeY = fSizeY;
    }

    /**
     * The first view of the plan shows this world point instead of the whole plan (2D only).
     */
    public void setLocation(float x, float y) {
        // Stays pending until a 2D resetView consumes and clears it.
        mLocation = new PointF(x, y);
    }

    /**
     * Passing the current plan again does nothing. Tiles, booths and POIs are built from the plan
     * only in onSurfaceCreated, and the wall height defaults to 0 when the plan has none.
     */
    public void setMap(Plan map) {
        if (map != mMap) {
            mWallHeight = map.getHeight3d() == null ? 0 : map.getHeight3d();

            mMap = map;
        }
    }

    /**
     * Adds one clickable bubble per match, without clearing earlier ones. When booths are loaded,
     * each booth whose name lookup for the ids is non-null gets a bubble at its position and wall
     * height. Otherwise each exhibitor's placements on this plan get a bubble at z = 0.
     */
    public void notifyExhibitorsPinned(final long[] exhibitorIDs) {

        // Both lists are created lazily; mGLPins is only created here, not filled.
        if (mGLBubbles == null) mGLBubbles = new ArrayList<GLBubble>();
        if (mGLPins == null) mGLPins = new ArrayList<GLImage>();

        if (mBooths != null && !mBooths.isEmpty()) {
            for (final GLBooth glBooth : mBooths) {
                String strNames = glBooth.getExhibitorsNames(exhibitorIDs);
                if (strNames != null) {
                    GLBubble gpb = new GLBubble(this, getContext(), strNames, mResourcesTextureManager,
                            glBooth.getX(), glBooth.getY(), getWallHeight());

                    gpb.setOnBubbleClickListener(new GLBubble.OnBubbleClickListener() {
                        @Override
                        public void onBubbleClick(GLBubble glBubble) {
                            // One matching exhibitor is reported directly. Several select the
                            // booth instead: it is added to the selection list, marked SELECTED
                            // unless it already has a path-finding role, and reported as selected.
                            final Exhibitor[] exhs = glBooth.getExhibitors(exhibitorIDs);
                            if (exhs != null && exhs.length > 0) {
                                if (exhs.length == 1) {
                                    if (mOnSelectableItemSelectedListener != null) {
                                        mOnSelectableItemSelectedListener.onExhibitorBubbleClick(exhs[0]);
                                    }
                                } else {
                                    mSelectableList.add(glBooth);
                                    if (glBooth.getSelectType() == SelectableItem.SelectType.NONE) {
                                        glBooth.setSelectType(SelectableItem.SelectType.SELECTED);
                                    }
                                    if (mOnSelectableItemSelectedListener != null) {
                                        mOnSelectableItemSelectedListener.onSelectableItemSelected(glBooth);
                                    }
                                }
                            }
                        }
                    });

                    // Locks the list because drawBubbles and handleTap iterate it under the same
                    // lock.
                    synchronized (mGLBubbles) {
                        mGLBubbles.add(gpb);
                    }
                }
            }
        } else {
            // Fallback when no booths are loaded: exhibitors are looked up by id and placed from
            // their per-plan coordinates.
            List<Exhibitor> mExhibitors = ExhibitorModuleProvider.getInstance().getExhibitors(exhibitorIDs);

            if (mExhibitors != null) {
                for (final Exhibitor exhibitor : mExhibitors) {
                    List<AMapExhibitor> mMapExhibitors = exhibitor.getMaps();

                    if (mMapExhibitors != null) {
                        for (AMapExhibitor mapExhibitor : mMapExhibitors) {
                            // Only placements whose plan id equals the shown plan's id, compared
                            // as ints, produce a bubble.
                            if (mapExhibitor.getMapId().intValue() == mMap.getId().intValue()) {
                                GLBubble mGLBubble = new GLBubble(this, getContext(), exhibitor.getName(), mResourcesTextureManager,
                                        mapExhibitor.getX(), mapExhibitor.getY(), 0);

                                mGLBubble.setOnBubbleClickListener(new GLBubble.OnBubbleClickListener() {
                                    @Override
                                    public void onBubbleClick(GLBubble bubble) {
                                        if (mOnSelectableItemSelectedListener != null)
                                            mOnSelectableItemSelectedListener.onExhibitorBubbleClick(exhibitor);
                                    }
                                });

                                synchronized (mGLBubbles) {
                                    mGLBubbles.add(mGLBubble);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a bubble for each placement of the given schedule items on this plan, at z = 0,
     * reporting clicks through onScheduleItemBubbleClick. Earlier bubbles are kept. Null
     * placements are skipped, and plan ids are compared as longs.
     */
    public void notifySchedulersPinned(final long[] scheduleItemIDs) {
        if (mGLBubbles == null) mGLBubbles = new ArrayList<GLBubble>();
        if (mGLPins == null) mGLPins = new ArrayList<GLImage>();

        List<ScheduleItem> mScheduleItems = SchedulerModuleProvider.getInstance().getScheduleItems(scheduleItemIDs);

        if (mScheduleItems != null) {
            for (final ScheduleItem scheduleItem : mScheduleItems) {
                List<AMapScheduleItem> mMapScheduleItems = scheduleItem.getMaps();

                if (mMapScheduleItems != null) {
                    for (AMapScheduleItem mapScheduleItem : mMapScheduleItems) {
                        if (mapScheduleItem != null) {
                            if (mapScheduleItem.getMapId().longValue() == mMap.getId().longValue()) {
                                GLBubble mGLBubble = new GLBubble(this, getContext(), scheduleItem.getName(), mResourcesTextureManager,
                                        mapScheduleItem.getX(), mapScheduleItem.getY(), 0);

                                mGLBubble.setOnBubbleClickListener(new GLBubble.OnBubbleClickListener() {
                                    @Override
                                    public void onBubbleClick(GLBubble bubble) {
                                        if (mOnSelectableItemSelectedListener != null)
                                            mOnSelectableItemSelectedListener.onScheduleItemBubbleClick(scheduleItem);
                                    }
                                });

                                synchronized (mGLBubbles) {
                                    mGLBubbles.add(mGLBubble);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives the path-finding role of one step point to every POI or booth whose ref id matches,
     * adding each to the selection list once. The loop does not stop at the first match. Point
     * types outside the four cases leave the role unchanged.
     */
    private void setPathFindingStepPoint(PathFindingPoint point) {

        if (point.getTypePoint() == PathFindingPoint.TypePoint.POI) {
            for (GLPOI pois : mPOIs) {
                if (pois.getRefId() == point.getRefID()) {
                    if (!mSelectableList.contains(pois)) {
                        mSelectableList.add(pois);
                    }
                    switch (point.getType()) {
                        case start:
                            pois.setSelectType(SelectableItem.SelectType.START);
                            break;
                        case end:
                            pois.setSelectType(SelectableItem.SelectType.DESTINATION);
                            break;
                        case nextStep:
                            pois.setSelectType(SelectableItem.SelectType.NEXT);
                            break;
                        case prevStep:
                            pois.setSelectType(SelectableItem.SelectType.PREVIOUS);
                            break;
                    }
                }
            }
        } else if (point.getTypePoint() == PathFindingPoint.TypePoint.BOOTH) {
            for (GLBooth booth : mBooths) {
                if (booth.getRefId() == point.getRefID()) {
                    if (!mSelectableList.contains(booth)) {
                        mSelectableList.add(booth);
                    }
                    switch (point.getType()) {
                        case start:
                            booth.setSelectType(SelectableItem.SelectType.START);
                            break;
                        case end:
                            booth.setSelectType(SelectableItem.SelectType.DESTINATION);
                            break;
                        case nextStep:
                            booth.setSelectType(SelectableItem.SelectType.NEXT);
                            break;
                        case prevStep:
                            booth.setSelectType(SelectableItem.SelectType.PREVIOUS);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Applies the step's start point first, then its end point; roles set by earlier steps are not
     * cleared here.
     */
    public void setPathFindingStep(PathFindingStep pathFindingStep) {
        setPathFindingStepPoint(pathFindingStep.getStart());
        setPathFindingStepPoint(pathFindingStep.getEnd());
    }

    /**
     * Replaces any previous path with a new one built from the plan's origin and scale; the next
     * frame draws it.
     */
    public void setPathFinding(ArrayList<PFNode> pathFinsdingPath) {
        mGLPath = new GLPath(this, mMap.getOriginX(), mMap.getOriginY(), mMap.getScale());
        mGLPath.setPath(pathFinsdingPath);
    }

    /**
     * Finds the map's own booth or POI with the same ref id as the given item and marks it START,
     * adding it to the selection list only if absent. The passed object itself is not stored.
     */
    public void setStart(SelectableItem start) {
        if (start.getItemType() == SelectableItem.ItemType.BOOTH) {
            for (GLBooth booth : mBooths) {
                if (booth.getRefId() == start.getRefId()) {
                    if (!mSelectableList.contains(booth)) {
                        mSelectableList.add(booth);
                    }
                    booth.setSelectType(SelectableItem.SelectType.START);
                }
            }
        } else if (start.getItemType() == SelectableItem.ItemType.POI) {
            for (GLPOI pois : mPOIs) {
                if (pois.getRefId() == start.getRefId()) {
                    if (!mSelectableList.contains(pois)) {
                        mSelectableList.add(pois);
                    }
                    pois.setSelectType(SelectableItem.SelectType.START);
                }
            }
        }
    }

    /**
     * Same lookup as setStart, marking matches DESTINATION.
     */
    public void setDestination(SelectableItem destination) {
        if (destination.getItemType() == SelectableItem.ItemType.BOOTH) {
            for (GLBooth booth : mBooths) {
                if (booth.getRefId() == destination.getRefId()) {
                    if (!mSelectableList.contains(booth)) {
                        mSelectableList.add(booth);
                    }
                    booth.setSelectType(SelectableItem.SelectType.DESTINATION);
                }
            }
        } else if (destination.getItemType() == SelectableItem.ItemType.POI) {
            for (GLPOI pois : mPOIs) {
                if (pois.getRefId() == destination.getRefId()) {
                    if (!mSelectableList.contains(pois)) {
                        mSelectableList.add(pois);
                    }
                    pois.setSelectType(SelectableItem.SelectType.DESTINATION);
                }
            }
        }
    }

    /**
     * Drops the PREVIOUS, NEXT and START roles and the drawn path, keeping DESTINATION. Items stay
     * in the selection list with role NONE, and no redraw is requested here.
     */
    public void removePrevNextStart() {
        for (SelectableItem sItem : mSelectableList) {
            if (sItem.getSelectType() == SelectableItem.SelectType.PREVIOUS ||
                    sItem.getSelectType() == SelectableItem.SelectType.NEXT ||
                    sItem.getSelectType() == SelectableItem.SelectType.START) {
                sItem.setSelectType(SelectableItem.SelectType.NONE);
            }
        }
        mGLPath = null;
    }

    /**
     * Mirror of removePrevNextStart: drops PREVIOUS, NEXT and DESTINATION and the path, keeping
     * START.
     */
    public void removePrevNextDest() {
        for (SelectableItem sItem : mSelectableList) {
            if (sItem.getSelectType() == SelectableItem.SelectType.PREVIOUS ||
                    sItem.getSelectType() == SelectableItem.SelectType.NEXT ||
                    sItem.getSelectType() == SelectableItem.SelectType.DESTINATION) {
                sItem.setSelectType(SelectableItem.SelectType.NONE);
            }
        }
        mGLPath = null;
    }

    /**
     * Loads the palette, with a six-colour fallback, then builds tiles, booths and POIs.
     * resetBooths must finish before onSurfaceChanged's resetView, because it can enlarge the map
     * size that the fit uses.
     */
    private void initMap() {

        mGlobalColors = MapModuleProvider.getInstance().getGlobalColors();

        if (mGlobalColors == null) {
            mGlobalColors = new int[]{0xFF000000, 0xFF333333, 0xFFCCCCCC,
                    0xFF999999, 0xFFE9EC00, 0xFF00FF00};
        }

        resetTiles();
        resetBooths();
        resetPOIs();

        setDrawDirty();
    }

    /**
     * Builds the tile grid only when the plan has an image name and both sizes; the thumb is
     * optional. Each tile gets one texture name per detail level. Level l uses zoom 1/2^l and
     * indices x >> l, y >> l, so tile (5, 3) with 3 levels uses (5, 3) at 1, (2, 1) at 0.5 and (1,
     * 0) at 0.25.
     */
    private void resetTiles() {

        if (!TextUtils.isEmpty(mMap.getImg()) && mMap.getSizeY() != null
                && mMap.getSizeX() != null) {

            if (!TextUtils.isEmpty(mMap.getThumb()))
                mThumb = new GLThumb(this, mMap.getThumb(),
                        mMap.getSizeX().intValue(), mMap.getSizeY().intValue());
            else
                mThumb = null;

            int maxX = mMap.getSizeX().intValue();
            int maxY = mMap.getSizeY().intValue();

            if (maxX > 0 && maxY > 0) {

                // Tiles are 256 pixels wide
                mTileMaxX = ((maxX - 1) / 256) + 2;
                // Example: size 600 gives (599 / 256) + 2 = 4 corners and, below, 3 tiles; size
                // 256 gives 2 corners and 1 tile.
                mTileMaxY = ((maxY - 1) / 256) + 2;

                mTileCountX = ((maxX - 1) / 256) + 1;
                mTileCountY = ((maxY - 1) / 256) + 1;

                String strPath = mMap.getImg();
                String strExtension = "";
                // "plan.png" splits into "plan" and ".png". With no dot, or a dot at index 0, the
                // whole name is the path and the extension stays empty.
                int nDotIndex = mMap.getImg().lastIndexOf('.');
                if (nDotIndex > 0) {
                    strPath = mMap.getImg().substring(0, nDotIndex);
                    strExtension = mMap.getImg().substring(nDotIndex);
                }

                mTiles = new GLTile[mTileCountX][mTileCountY];

                int lod = mMap.getLod();

                for (int x = 0; x < mTileCountX; ++x) {
                    for (int y = 0; y < mTileCountY; ++y) {

                        GLTile tile = new GLTile(this, x, y, lod);

                        int tileZoom = 1;

                        String[] allTileTextures = new String[lod];

                        for (int l = 0; l < lod; l++) {
                            allTileTextures[l] = GLTile.generateTileUrl(
                                    strPath, strExtension, (float) 1 / tileZoom,
                                    x / tileZoom, y / tileZoom);
                            // Doubling the zoom divisor each level halves the tile indices and the
                            // scale handed to generateTileUrl.
                            tileZoom <<= 1;
                        }

                        tile.setTextures(allTileTextures);

                        mTiles[x][y] = tile;
                    }
                }
            }
        }
    }

    /**
     * Wraps every booth, grows the map size to cover each tap box, and splits the list into draw
     * groups of at most 500.
     */
    private void resetBooths() {

        List<Booth> boothList = mMap.getBoothList();

        if (boothList != null) {
            mBooths = new ArrayList<GLBooth>(boothList.size());

            for (Booth booth : mMap.getBoothList()) {

                GLBooth glBooth = new GLBooth(this, booth);

                mBooths.add(glBooth);

                if (glBooth.getTapBox().right > mMapSizeX)
                    mMapSizeX = glBooth.getTapBox().right;
                if (glBooth.getTapBox().bottom > mMapSizeY)
                    mMapSizeY = glBooth.getTapBox().bottom;
            }

            // 1234 booths give ceil(2.468) = 3 groups of 500, 500 and 234; zero booths give an
            // empty group array.
            int nbGroups = (int) Math.ceil(mBooths.size() / 500.0f);

            mGLBoothsGroups = new GLBoothsGroup[nbGroups];

            int remainingBooths = mBooths.size();

            for (int i = 0; i < nbGroups; ++i) {

                mGLBoothsGroups[i] = new GLBoothsGroup();

                int nbBooths = Math.min(500, remainingBooths);

                // Each group holds a subList view, not a copy, of mBooths.
                mGLBoothsGroups[i].setBooths(mBooths.subList(i * 500, i * 500
                        + nbBooths));

                remainingBooths -= nbBooths;
            }
        }
    }

    /**
     * Creates one GLPOI per plan POI entry, in plan order, each bound to its POI and placement.
     */
    private void resetPOIs() {
        if (mMap.getPoi() != null) {
            mPOIs = new GLPOI[mMap.getPoi().size()];

            int i = 0;
            for (AMapPoi amPoi : mMap.getPoi()) {
                mPOIs[i] = new GLPOI(this);
                mPOIs[i++].setPoi(amPoi.getPoi(), amPoi);
            }
        }
    }

    /**
     * Only requests a redraw.
     */
    public void handleDoubleTap(MotionEvent e) {
        setDrawDirty();
    }

    /**
     * Hit-tests a tap in priority order: bubbles in screen pixels from the topmost down, items
     * holding a path-finding role, enabled POIs from the last one, then booths from the first. The
     * first hit wins, and a miss reports onClearSelection. Before testing, plain selections are
     * reset while path-finding roles are kept.
     */
    public void handleTap(MotionEvent e) {

        PointF point = new PointF(e.getX(), e.getY());

        // Recomputes the conversion matrices, because the camera may have moved since the last
        // frame.
        setMatricesDirty();
        // Unprojects onto the booth-top height, so in 3D a tap on a raised booth lands on its top
        // face.
        PointF worldPoint = worldPointFromScreenPoint(point, getWallHeight());

        clearSelection(false, false, false);

        boolean bClicked = false;

        if (mGLBubbles != null && !mGLBubbles.isEmpty()) {

            synchronized (mGLBubbles) {
                // Searches from the end, the last-drawn and therefore topmost bubble after
                // drawBubbles' sort, and stops at the first bubble containing the point.
                final ListIterator<GLBubble> glit = mGLBubbles.listIterator(mGLBubbles.size());
                GLBubble gpb;
                while (glit.hasPrevious()) {
                    if ((gpb = glit.previous()).contains(point)) {
                        bClicked = true;
                        gpb.onClick();
                        break;
                    }
                }
            }
        }

        if (!bClicked && mSelectableList != null) {
            for (SelectableItem mSItem : mSelectableList) {
                // Only START, DESTINATION, PREVIOUS and NEXT items qualify here; plain selections
                // were reset above.
                if (mSItem.getSelectType() != SelectableItem.SelectType.NONE) {
                    if (mSItem.getSelectType() != SelectableItem.SelectType.SELECTED) {
                        if (mSItem.contains(worldPoint)) {
                            bClicked = true;
                            performPFClick(mSItem);
                            break;
                        }
                    }
                }
            }
        }

        if (!bClicked && mPOIs != null) {
            for (int i = mPOIs.length - 1; i >= 0; --i) {
                GLPOI gpoi = mPOIs[i];

                if (gpoi.contains(worldPoint)) {
                    // A hit on a disabled POI is ignored, and the search continues to earlier POIs
                    // and then booths.
                    if (mPOIsEnabled.get(gpoi.getPoi().getId().intValue())) {
                        bClicked = true;

                        if (gpoi.getSelectType() == SelectableItem.SelectType.NONE) {
                            gpoi.setSelectType(SelectableItem.SelectType.SELECTED);
                        }

                        // The POI is appended even if already listed, so repeated taps can leave
                        // duplicate entries.
                        mSelectableList.add(gpoi);

                        if (mOnSelectableItemSelectedListener != null) {
                            mOnSelectableItemSelectedListener.onSelectableItemSelected(gpoi);
                        }

                        break;
                    }
                }
            }
        }

        if (!bClicked && mBooths != null) {
            for (GLBooth booth : mBooths) {
                if (booth.contains(worldPoint)) {

                    bClicked = true;

                    mSelectableList.add(booth);

                    if (booth.getSelectType() == SelectableItem.SelectType.NONE) {
                        booth.setSelectType(SelectableItem.SelectType.SELECTED);
                    }

                    if (mOnSelectableItemSelectedListener != null) {
                        mOnSelectableItemSelectedListener.onSelectableItemSelected(booth);
                    }

                    break;
                }
            }
        }

        if ( !bClicked && mOnSelectableItemSelectedListener != null ) {
            mOnSelectableItemSelectedListener.onClearSelection();
        }

        setDrawDirty();

    }

    /**
     * Reports the item only when it holds a path-finding role; any other role does nothing.
     */
    private void performPFClick(SelectableItem selectableItemClicked) {
        switch (selectableItemClicked.getSelectType()) {
            case PREVIOUS:
            case NEXT:
            case DESTINATION:
            case START:
                if (mOnSelectableItemSelectedListener != null) {
                    mOnSelectableItemSelectedListener.onSelectableItemSelected(selectableItemClicked);
                }
                break;
        }
    }

    /**
     * Unprojects the finger position before and after the move onto z = 0 and shifts the camera by
     * the world difference. The world point under the finger follows it under rotation and tilt
     * too. At 2 px per unit, a 100 px delta moves the camera 50 units.
     */
    public void setPan(MotionEvent e, float fdX, float fdY) {

        PointF ptFrom = worldPointFromScreenPoint(new PointF(e.getX(), e.getY()), 0);

        PointF ptTo = worldPointFromScreenPoint(new PointF(e.getX() - fdX, e.getY() - fdY), 0);

        float[] matrix1 = new float[16];

        Matrix.setIdentityM(matrix1, 0);

        Matrix.translateM(matrix1, 0, ptFrom.x - ptTo.x, ptFrom.y - ptTo.y, 0);

        // Pre-multiplying applies the shift in world axes. The clone is needed because
        // Matrix.multiplyMM gives undefined results when the output overlaps an input.
        Matrix.multiplyMM(mCamera.matrix(), 0, matrix1, 0, mCamera.matrix()
                .clone(), 0);

        mCamera.setInvMatrixDirty(true);

        setDrawDirty();

        if (mOnMapMovedListener != null) {
            mOnMapMovedListener.onMapMoved();
        }
    }

    /**
     * In 3D, moves the camera along its own view axis: factor 2 gives -900 (closer) and factor 0.5
     * gives +900, so in and out are symmetric, and fixBounds then holds z at 100 or more. In 2D,
     * scales about mFocal in camera-local units, which are screen pixels under the pixel ortho, so
     * that point stays put. A result beyond the plan's max zoom is undone. Bounds in 2D are
     * enforced later by handleEndGesture.
     */
    public void setScale(PointF mFocal, float fScaleFactor) {
        if (mMode3D) {
            float fMult = 900;

            float fZMove;

            if (fScaleFactor > 1) {
                fZMove = (1 - fScaleFactor) * fMult;
            } else {
                fZMove = -(1 - 1 / fScaleFactor) * fMult;
            }

            Matrix.translateM(mCamera.matrix(), 0, 0, 0, fZMove);
            mCamera.setInvMatrixDirty(true);

            fixBounds();
        } else {

            float[] matrixBak = mCamera.matrix().clone();

            Matrix.translateM(mCamera.matrix(), 0, mFocal.x, mFocal.y, 0);
            Matrix.scaleM(mCamera.matrix(), 0, 1 / fScaleFactor, 1 / fScaleFactor, 1);
            Matrix.translateM(mCamera.matrix(), 0, -mFocal.x, -mFocal.y, 0);



            if (mMap.getMaxzoom() != null && mMap.getMaxzoom() > 0 && scale() > mMap.getMaxzoom())
                mCamera.setMatrix(matrixBak);

            mCamera.setInvMatrixDirty(true);
        }

        setDrawDirty();
    }

    /**
     * Rotates the camera about the world z axis through the world point under ptCenter, keeping
     * that point fixed on screen. Pre-multiplying applies the rotation in world space. The
     * map-moved listener is not called here.
     */
    public void setRotate(PointF ptCenter, double fAngle) {

        PointF ptWorldCenter = worldPointFromScreenPoint(new PointF(ptCenter.x, ptCenter.y), 0);

        float[] matrix1 = new float[16];

        Matrix.setIdentityM(matrix1, 0);

        Matrix.translateM(matrix1, 0, ptWorldCenter.x, ptWorldCenter.y, 0);
        Matrix.rotateM(matrix1, 0, (float) -Math.toDegrees(fAngle), 0, 0, 1);
        Matrix.translateM(matrix1, 0, -ptWorldCenter.x, -ptWorldCenter.y, 0);

        Matrix.multiplyMM(mCamera.matrix(), 0, matrix1, 0, mCamera.matrix()
                .clone(), 0);

        mCamera.setInvMatrixDirty(true);

        setDrawDirty();
    }

    /**
     * Rotates the camera about its own x axis through the gesture's world pivot. The angle in
     * degrees is 360 * variation / (2 * bounds height), so 100 px on a 1000 px tall plan gives
     * 18°. The step is undone when matrix entry 6 turns positive or entry 10 leaves [0.45, 1].
     */
    public void setTilt(float fTiltVariation) {

        float[] cameraTempMatrix = new float[16];

        Matrix.setIdentityM(cameraTempMatrix, 0);

        PointF tptTiltPoint;

        if (mTiltPoint == null) {
            PointF ptTilt = new PointF(mScreenWidth / 2.0f, mScreenHeight / 1.25f);
            mTiltPoint = worldPointFromScreenPoint(ptTilt, 0);
        }

        tptTiltPoint = mTiltPoint;

        float[] m = mCamera.matrix().clone();

        float fOffset = fTiltVariation / mapBounds().height() / 2;

        Matrix.translateM(cameraTempMatrix, 0, tptTiltPoint.x, tptTiltPoint.y, 0);
        // Columns 0..2 of the camera matrix hold the camera's x axis in world space, the axis the
        // tilt turns about.
        Matrix.rotateM(cameraTempMatrix, 0, 360 * fOffset, mCamera.matrix()[0], mCamera.matrix()[1], mCamera.matrix()[2]);
        Matrix.translateM(cameraTempMatrix, 0, -tptTiltPoint.x, -tptTiltPoint.y, 0);

        Matrix.multiplyMM(mCamera.matrix(), 0, cameraTempMatrix, 0, mCamera.matrix().clone(), 0);

        mCamera.setInvMatrixDirty(true);

        if (mCamera.matrix()[6] > 0 || mCamera.matrix()[10] > fTiltMax || mCamera.matrix()[10] < fTiltMin) {
            mCamera.setMatrix(m);
            mCamera.setInvMatrixDirty(true);
        }

        setDrawDirty();

        if (mOnMapMovedListener != null) {
            mOnMapMovedListener.onMapMoved();
        }

    }

    /**
     * Maps the plan's four corners at z = 0 through the view matrix and returns their bounding
     * box. In 2D, where the projection is the pixel ortho, this is the plan's on-screen box in
     * pixels.
     */
    private RectF mapBounds() {

        float[] fTR = {mMapSizeX, 0, 0};
        float[] fTL = {0, 0, 0};
        float[] fBL = {0, mMapSizeY, 0};
        float[] fBR = {mMapSizeX, mMapSizeY, 0};

        fTL = MathUtils.matrix4MultiplyAndProjectVector3(viewMatrix(), fTL);
        fTR = MathUtils.matrix4MultiplyAndProjectVector3(viewMatrix(), fTR);
        fBL = MathUtils.matrix4MultiplyAndProjectVector3(viewMatrix(), fBL);
        fBR = MathUtils.matrix4MultiplyAndProjectVector3(viewMatrix(), fBR);

        return new RectF(
                Math.min(Math.min(fTL[0], fTR[0]), Math.min(fBL[0], fBR[0])),
                Math.min(Math.min(fTL[1], fTR[1]), Math.min(fBL[1], fBR[1])),
                Math.max(Math.max(fTL[0], fTR[0]), Math.max(fBL[0], fBR[0])),
                Math.max(Math.max(fTL[1], fTR[1]), Math.max(fBL[1], fBR[1])));

    }

    /**
     * Text is allowed when no gesture is running, or at any time on devices with enough memory, as
     * long as the atlas exists. mDrawText starts false, so devices below 48 MB show no text until
     * the first gesture ends.
     */
    public boolean canDrawText() {
        return (mDrawText || mMemoryAvailable) && mGLText != null;
    }

    /**
     * Asks for at most one render between frames. If requestRender throws, the exception is
     * ignored and the flag stays set, so further calls request nothing until a frame runs.
     */
    public void setDrawDirty() {
        if (!mDrawOnPause && !mRedrawAlreadyAsked) {
            mRedrawAlreadyAsked = true;
            try {
                requestRender();
            } catch (Exception e) {
            }
        }
    }

    /**
     * From now on frames draw nothing and draw requests are dropped.
     */
    public void setDrawOnPause() {
        mDrawOnPause = true;
    }

    /**
     * Lifts the pause and asks for a frame.
     */
    public void setDrawOnResume() {
        mDrawOnPause = false;
        setDrawDirty();
    }

    /**
     * Forces the next conversion to rebuild both cached matrices.
     */
    public void setMatricesDirty() {
        mMatricesDirty = true;
    }

    public void handleStartGesture() {
        mDrawText = false;
    }

    /**
     * Restores text, forgets the tilt pivot so the next tilt picks a new one, and clamps the view
     * to the plan.
     */
    public void handleEndGesture() {
        mDrawText = true;
        mTiltPoint = null;
        fixBounds();
    }

    /**
     * 3D keeps the camera at or above z = 100. In 2D the plan's screen box is adjusted: if it fits
     * inside the screen on both axes it is first zoomed about the screen centre until one axis
     * fills. Then each axis is centred when smaller than the screen, or shifted so no gap shows at
     * either edge. Example: 1080 x 1920 screen, box 540 x 500: fS = min(2, 3.84) = 2, giving 1080
     * x 1000, and the height is then centred with a 460 px margin.
     */
    public void fixBounds() {
        if (mMode3D) {
            if (mCamera.matrix()[14] < fZMin) {
                mCamera.matrix()[14] = fZMin;
            }

        } else {

            RectF mb = mapBounds();

            float fW = mScreenWidth / mb.width();
            float fH = mScreenHeight / mb.height();
            float fS = Math.min(fW, fH);

            // Cap on minimum scale

            if (fS > 1) {
                float[] ptCenter = {mScreenWidth / 2.0f, mScreenHeight / 2.0f};
                Matrix.translateM(mCamera.matrix(), 0, ptCenter[0], ptCenter[1],
                        0);
                Matrix.scaleM(mCamera.matrix(), 0, 1 / fS, 1 / fS, 1);
                Matrix.translateM(mCamera.matrix(), 0, -ptCenter[0],
                        -ptCenter[1], 0);

                mCamera.setInvMatrixDirty(true);

                // Bounds are measured again after the zoom, because the edge checks below depend
                // on the new box.
                mb = mapBounds();
                mMinScale = fS;
            }

            // X borders

            if (mb.width() < mScreenWidth) {
                // The offset is the gap between the box and the centred position; with left = 0
                // and width 540 on 1080 px it is -270, which slides the plan to 270..810.
                float[] fOffset = {mb.left - (mScreenWidth - mb.width()) / 2,
                        0, 0};
                mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(
                        mCamera.matrix(), fOffset));
            } else {
                // A left edge inside the screen is moved back to 0; otherwise a right edge short
                // of the screen's right side is moved out to it.
                if (mb.left > fEpsilon) {
                    float[] fOffset = {mb.left, 0, 0};
                    mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(
                            mCamera.matrix(), fOffset));
                } else if (mb.left + mb.width() < mScreenWidth - fEpsilon) {
                    float[] fOffset = {
                            mb.left + mb.width() - mScreenWidth, 0,
                            0};
                    mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(
                            mCamera.matrix(), fOffset));
                }
            }

            // Y borders
            if (mb.height() < mScreenHeight) {
                float[] fOffset = {0,
                        mb.top - (mScreenHeight - mb.height()) / 2, 0};
                mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(
                        mCamera.matrix(), fOffset));
            } else {
                if (mb.top > fEpsilon) {
                    float[] fOffset = {0, mb.top, 0};
                    mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(
                            mCamera.matrix(), fOffset));
                } else if (mb.top + mb.height() < mScreenHeight - fEpsilon) {
                    float[] fOffset = {0,
                            mb.top + mb.height() - mScreenHeight, 0};
                    mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(
                            mCamera.matrix(), fOffset));
                }
            }
        }

        setDrawDirty();

        // Marked after the edits above, which replace the camera matrix directly.
        mCamera.setInvMatrixDirty(true);

        if (mOnMapMovedListener != null) {
            mOnMapMovedListener.onMapMoved();
        }
    }

    /**
     * Maps (0, 1, 0) through the view matrix and reports whether its screen y comes out negative;
     * every booth, POI, flag and pin draw call receives the result.
     */
    public boolean isRotated() {
        float[] fTL = {0, 1, 0};
        fTL = MathUtils.matrix4MultiplyVector3(viewMatrix(), fTL);

        return (fTL[1] < 0);
    }

    public boolean isMode3D() {
        return mMode3D;
    }

    public Plan getMap() {
        return mMap;
    }

    public float getWallHeight() {
        return mWallHeight;
    }

    public void setWallHeight(float value) {
        mWallHeight = value;
    }

    /**
     * Resets roles without removing items from the list. NONE and SELECTED are always reset; NEXT
     * and PREVIOUS only with clearSteps; START and DESTINATION only with withPF, which resets
     * everything. clearSteps also drops the drawn path. handleTap calls this with all false, so
     * path-finding roles survive ordinary taps.
     */
    public void clearSelection(boolean notifyListener, boolean withPF, boolean clearSteps) {
        if (mSelectableList != null) {
            Iterator<SelectableItem> selectablesIt = mSelectableList.iterator();
            while (selectablesIt.hasNext()) {
                final SelectableItem selectable = selectablesIt.next();
                if (withPF ||
                        selectable.getSelectType() == SelectableItem.SelectType.NONE ||
                        selectable.getSelectType() == SelectableItem.SelectType.SELECTED ||
                        ((selectable.getSelectType() == SelectableItem.SelectType.NEXT ||
                                selectable.getSelectType() == SelectableItem.SelectType.PREVIOUS) &&
                                clearSteps)) {
                    selectable.setSelectType(SelectableItem.SelectType.NONE);
                }
            }
        }
        if (notifyListener && mOnSelectableItemSelectedListener != null) {
            mOnSelectableItemSelectedListener.onClearSelection();
        }
        if (clearSteps) {
            mGLPath = null;
        }
        setDrawDirty();
    }

    /**
     * Resets every role, drops the path and notifies the listener.
     */
    public void clearSelectionAndPF() {
        clearSelection(true, true, true);
    }

    /**
     * Reuses one array and recomputes while mMatricesDirty is set or after the forward matrix has
     * been recomputed. It calls matrix3dTo2d
     * first, which recomputes the forward matrix and clears the shared flag, and then inverts that
     * result.
     */
    public float[] matrix2dTo3d() {

        // The same array is returned until onDrawFrame or setMatricesDirty marks it stale again,
        // so callers share it rather than get a copy.
        if (mMatricesDirty || mInvMatrixDirty || mMatrix2dTo3d == null) {
            mMatrix2dTo3d = mMatrix2dTo3d == null ? new float[16] : mMatrix2dTo3d;
			Matrix.invertM(mMatrix2dTo3d, 0, matrix3dTo2d(), 0);
            mMatricesDirty = false;
            mInvMatrixDirty = false;
        }
        return mMatrix2dTo3d;
    }

    /**
     * Builds world-to-pixel as inverse(ortho) * proj * view: proj * view takes world to clip
     * space, and the inverted pixel ortho turns clip back into screen pixels. Between frames it
     * keeps returning the matrix of the frame on screen unless setMatricesDirty is called.
     */
    public float[] matrix3dTo2d() {

        if (mMatricesDirty || mMatrix3dTo2d == null) {
            // Rebuilding the forward matrix forces the next matrix2dTo3d call to invert it again.
            mInvMatrixDirty = true;
            mMatrix3dTo2d = mMatrix3dTo2d == null ? new float[16] : mMatrix3dTo2d;
			Matrix.multiplyMM(mMatrix3dTo2d, 0, invOrthoMatrix(), 0, projViewMatrix(), 0);
            mMatricesDirty = false;
        }
        return mMatrix3dTo2d;
    }

    /**
     * Returns a new array on every call, so callers may keep or change it.
     */
    public float[] invOrthoMatrix() {

        final float[] invM = new float[16];

        Matrix.invertM(invM, 0, mOrthoMatrix, 0);

        return invM;

    }

    /**
     * Returns a new array holding projection times view.
     */
    public float[] projViewMatrix() {

        final float[] ret = new float[16];

        Matrix.multiplyMM(ret, 0, mProjMatrix, 0, viewMatrix(), 0);

        return ret;

    }

    /**
     * The view is the camera's inverse, kept by GLObject and refreshed after setInvMatrixDirty.
     */
    public float[] viewMatrix() {
        return mCamera.invMatrix();
    }

    /**
     * Length of the view matrix's first column, which is unchanged by rotation. In 2D this equals
     * pixels per world unit, for example 1.08 after fitting a 1000-unit plan onto 1080 px.
     */
    public float scale() {

        float[] viewm = viewMatrix();

        return FloatMath.sqrt(viewm[0] * viewm[0] + viewm[1] * viewm[1] + viewm[2] * viewm[2]);
    }

    /**
     * Maps a world point to screen pixels (x, y, depth) through the cached forward matrix.
     */
    public float[] screenVectorFromWorldVector(float[] worldVector) {

        return MathUtils.matrix4MultiplyAndProjectVector3(matrix3dTo2d(), worldVector);

    }

    /**
     * Unprojects the pixel at two depths to get a viewing ray, then intersects it with the plane z
     * = fDuckZ. A ray from (10, 20, 100) to (10, 30, -100) meets z = 0 at t = 0.5, giving (10,
     * 25). A ray parallel to the plane divides by zero and yields infinite or NaN coordinates.
     */
    public PointF worldPointFromScreenPoint(PointF screenPoint, float fDuckZ) {

        float[] ptP1 = {screenPoint.x, screenPoint.y, fZNear};
        float[] ptP2 = {screenPoint.x, screenPoint.y, fZFar};

        ptP1 = MathUtils.matrix4MultiplyAndProjectVector3(matrix2dTo3d(), ptP1);
        ptP2 = MathUtils.matrix4MultiplyAndProjectVector3(matrix2dTo3d(), ptP2);

        float[] v = {ptP2[0] - ptP1[0], ptP2[1] - ptP1[1], ptP2[2] - ptP1[2]};

        float t = (fDuckZ - ptP1[2]) / v[2];

        float x = v[0] * t + ptP1[0];
        float y = v[1] * t + ptP1[1];

        return new PointF(x, y);
    }

    /**
     * Called after resetView, setPan, setTilt and fixBounds; setRotate and the 2D branch of
     * setScale do not call it.
     */
    public static interface OnMapMovedListener {
        public void onMapMoved();
    }

    /**
     * Called on the GL thread at the end of onSurfaceCreated, after tiles, booths and POIs exist.
     */
    public static interface OnInitializeEndListener {
        public void onInitializeEnd();
    }

    public void setOnMapMovedListener(OnMapMovedListener onMapMovedListener) {
        mOnMapMovedListener = onMapMovedListener;
    }

    /**
     * Receives bubble clicks, items selected by taps or multi-exhibitor bubbles, and taps that hit
     * nothing.
     */
    public static interface OnSelectableItemSelectedListener {
        void onExhibitorBubbleClick(Exhibitor mExhibitor);
        void onScheduleItemBubbleClick(ScheduleItem scheduleItem);
        void onSelectableItemSelected(SelectableItem selectableItem);
        void onClearSelection();
    }

    public void setOnSelectableItemSelectedListener(OnSelectableItemSelectedListener mOnSelectableItemSelectedListener) {
        this.mOnSelectableItemSelectedListener = mOnSelectableItemSelectedListener;
    }

    public void setOnInitializeEndListener(OnInitializeEndListener mOnInitializeEndListener) {
        this.mOnInitializeEndListener = mOnInitializeEndListener;
    }


    /**
     * A booth or POI that can be selected or take part in path finding. Its SelectType is the role
     * shown by its flag and changed by taps and the path-finding setters. Its ItemType picks which
     * list setStart and setDestination search, and getRefId is the key they match on.
     */
    public interface SelectableItem {
        enum SelectType {NONE, SELECTED, START, DESTINATION, PREVIOUS, NEXT}

        enum ItemType {POI, BOOTH}

        public String getName();

        public String getTitle();

        public float getX();

        public float getY();

        public boolean isPathFindable();

        public Exhibitor[] getExhibitors();

        public ItemType getItemType();

        public int getNbExhibitors();

        public Plan[] getPlans();

        public Plan[] getPlansWithoutCurrentMapId(long idMap);

        public boolean contains(PointF ptWorld);

        public void drawFlag(TextureManager tm, boolean bDrawPinLine);

        public long getMapId();

        public void setSelectType(SelectType select);

        public SelectType getSelectType();

        public long getRefId();
    }


    /**
     * Rasterises the plan for path finding into a white bitmap. Booths become black filled shapes,
     * except those holding a path-finding role or containing either end point, which stay white.
     * Walls are then filled and outlined in black. Points map as (p - origin) * scale, so with
     * origin (100, 50) and scale 0.5, (300, 250) lands at (100, 100).
     */
    public Bitmap GeneratePFBitmap(PointF startpoint, PointF destpoint) {
        // Origin de la map
        PointF originPoint = new PointF(mMap.getOriginX(), mMap.getOriginY());
        // Map scale
        float scale = mMap.getScale();

        // Sizes are truncated to ints, so a scaled size below 1 becomes 0 and the method returns
        // null.
        int bmpWidth = (int) (mMap.getSizePfX() * scale);
        int bmpHeight = (int) (mMap.getSizePfY() * scale);

        Bitmap bmp = null;
        if (scale != 0 && bmpWidth != 0 && bmpHeight != 0) {
            Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
            bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, conf); // this creates a MUTABLE bitmap
            Canvas canvas = new Canvas(bmp);
            Path forme = new Path();
            Paint forme_paint = new Paint();
            forme_paint.setColor(Color.BLACK);
            canvas.drawColor(Color.WHITE);

            // Excluded booths stay white so the start, the destination and the current steps
            // remain reachable in the raster.
            for (GLBooth booth : mBooths) {
                if (booth.getSelectType() == SelectableItem.SelectType.DESTINATION ||
                        booth.getSelectType() == SelectableItem.SelectType.START ||
                        booth.getSelectType() == SelectableItem.SelectType.NEXT ||
                        booth.getSelectType() == SelectableItem.SelectType.PREVIOUS ||
                        booth.contains(startpoint) ||
                        booth.contains(destpoint))
                    continue;
                forme.reset();
                // The first point opens the outline, later points extend it, and close joins it
                // back to the start.
                boolean init = true;
                for (PointF point : booth.getPoints()) {
                    if (init) {
                        forme.moveTo((point.x - originPoint.x) * scale, (point.y - originPoint.y) * scale);
                        init = false;
                    } else {
                        forme.lineTo((point.x - originPoint.x) * scale, (point.y - originPoint.y) * scale);
                    }
                }
                forme.close();
                canvas.drawPath(forme, forme_paint);
            }

            // The style is changed only after the booths, so booths keep the default fill while
            // walls also get a 1 px outline that keeps thin walls visible.
            forme_paint.setStrokeWidth(1);
            forme_paint.setStyle(Paint.Style.FILL_AND_STROKE);

            List<Wall> walls = mMap.getWallList();

            if (walls != null) {
                for (Wall wall : walls) {
                    forme.reset();
                    boolean init = true;
                    for (PointF point : wall.getListPoints()) {
                        if (init) {
                            forme.moveTo((point.x - originPoint.x) * scale, (point.y - originPoint.y) * scale);
                            init = false;
                        } else {
                            forme.lineTo((point.x - originPoint.x) * scale, (point.y - originPoint.y) * scale);
                        }
                    }
                    forme.close();
                    canvas.drawPath(forme, forme_paint);
                }
            }
        }
        return bmp;
    }
}
