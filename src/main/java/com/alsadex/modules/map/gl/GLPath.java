/*
 * Builds and draws a route as a textured ribbon following a list of pathfinding nodes, with its
 * texture scrolling along the route. setPath turns each pair of consecutive node positions into
 * one quad, stored as an interleaved vertex buffer plus an index buffer, and draw renders that
 * mesh under a translation to the origin and a 1/scale zoom fixed at construction. The static
 * startDraw enables client arrays, texturing and blending, disables depth testing and advances the
 * shared scroll offset fTranslation; stopDraw disables them, resets the colour and restores depth
 * testing in 3D mode. draw calls setDrawDirty each time a mesh exists, whether or not its texture
 * loaded.
 */
package com.alsadex.modules.map.gl;

import android.graphics.Point;
import android.opengl.GLES10;
import android.util.FloatMath;

import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.modules.map.pathfinding.PFNode;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class GLPath extends GLObject {
    /**
     * Half-width of the ribbon after draw's 1/mScale scaling; setPath multiplies it by mScale so
     * the two cancel.
     */
    private static float    fPfSize = MeasuresUtils.DpToPx(10);

    /**
     * Texture scroll offset shared by every path, growing by 0.05 on each startDraw call.
     */
    private static float fTranslation = 0;

    private ArrayList<PFNode>  mPath;
    private float              mPathLength;

    private ShortBuffer        mIndicesBuffer;
    private FloatBuffer        mFloatBuffer;
    private short[]            mIndices;
    private float[]            mVertices;

    private float              mOriginX;
    private float              mOriginY;
    private float              mScale;

    private MapGLSurfaceView    mMapGLSurfaceView;

    public GLPath(final MapGLSurfaceView mapGLSurfaceView, final float originX, final float originY, final float scale) {
        mMapGLSurfaceView = mapGLSurfaceView;

        mOriginX = originX;
        mOriginY = originY;

        mScale = scale;
    }

    /**
     * Rebuilds only for a different list reference; passing the same list again, even after
     * changing it, keeps the old mesh. An empty list gives a negative array size, one node gives
     * empty arrays, and 3 nodes give 12 indices and 32 floats.
     */
    public void setPath(final ArrayList<PFNode> path) {
        if (path != mPath) {
            float pfSize = fPfSize * mScale;

            mPath = path;

            int nbPoints = path.size();

            mIndices = new short[(nbPoints - 1) * 6];
            mVertices = new float[(nbPoints - 1) * 4 * 4];

            Point currPos = null;
            Point nextPos = null;

            int indicesPos = 0;
            int verticesPos = 0;
            float[] v = new float[2];

            boolean first = true;
            Iterator<PFNode> nodesIterator = mPath.iterator();
            while (nodesIterator.hasNext()) {
                PFNode node = nodesIterator.next();
                if (first) {
                    currPos = node.position;
                    first = false;
                    mPathLength = 0;
                    continue;
                }

                nextPos = node.position;

                // Perpendicular to the segment (turned 90 degrees) with the segment's own length.
                v[0] = currPos.y - nextPos.y;
                v[1] = nextPos.x - currPos.x;

                float vSize = FloatMath.sqrt(v[0] * v[0] + v[1] * v[1]);

                mPathLength += vSize;

                currPos = nextPos;
            }

            first = true;
            nodesIterator = mPath.iterator();
            while (nodesIterator.hasNext()) {
                PFNode node = nodesIterator.next();
                if (first) {
                    currPos = node.position;
                    first = false;
                    continue;
                }

                nextPos = node.position;

                v[0] = currPos.y - nextPos.y;
                v[1] = nextPos.x - currPos.x;

                float vSize = FloatMath.sqrt(v[0] * v[0] + v[1] * v[1]);

                // Scaled to length pfSize so the ribbon spans 2 * pfSize around the centre line; a
                // zero-length segment makes vSize 0 and these values non-finite.
                v[0] *= pfSize / vSize;
                v[1] *= pfSize / vSize;

                // Each vertex: x, y, texture u, texture v (v continues from the previous vertex)
                mIndices[indicesPos++] = (short)(verticesPos / 4);
                mVertices[verticesPos++] = currPos.x + v[0];
                mVertices[verticesPos++] = currPos.y + v[1];
                mVertices[verticesPos++] = 0;
                // Only the very first vertex starts v at 0; later segments copy v from the
                // previous segment's last vertex, so the texture is continuous across joints.
                mVertices[verticesPos] = (verticesPos-4 < 0 ? 0 : mVertices[verticesPos-4]);
                verticesPos++;

                mIndices[indicesPos++] = (short)(verticesPos / 4);
                mVertices[verticesPos++] = currPos.x - v[0];
                mVertices[verticesPos++] = currPos.y - v[1];
                // u is 0 on the +v side and 1 on the -v side, spanning the texture across the
                // width.
                mVertices[verticesPos++] = 1;
                mVertices[verticesPos] = mVertices[verticesPos-4];
                verticesPos++;

                mIndices[indicesPos++] = (short)(verticesPos / 4);
                mVertices[verticesPos++] = nextPos.x + v[0];
                mVertices[verticesPos++] = nextPos.y + v[1];
                mVertices[verticesPos++] = 0;
                // v advances by segment length over ribbon width, keeping texels square: with
                // pfSize 10 and a 40-long segment v goes from 0 to 2, so the texture repeats
                // twice.
                mVertices[verticesPos] = mVertices[verticesPos-4] + (vSize/(2*pfSize));
                verticesPos++;

                mIndices[indicesPos++] = (short)(verticesPos / 4);
                mVertices[verticesPos++] = nextPos.x - v[0];
                mVertices[verticesPos++] = nextPos.y - v[1];
                mVertices[verticesPos++] = 1;
                mVertices[verticesPos] = mVertices[verticesPos-4];
                verticesPos++;

                // The second triangle reuses the middle vertices: segment k yields 4k, 4k+1, 4k+2
                // and then 4k+3, 4k+2, 4k+1.
                mIndices[indicesPos++] = (short)(verticesPos / 4 - 2);
                mIndices[indicesPos++] = (short)(verticesPos / 4 - 3);

                currPos = nextPos;
            }

            mIndicesBuffer = GEGLUtils.makeShortBuffer(mIndices);
            mFloatBuffer = GEGLUtils.makeFloatBuffer(mVertices);

            mMapGLSurfaceView.setDrawDirty();
        }
    }

    public static void startDraw() {
        GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        GLES10.glEnable(GL10.GL_BLEND);
        GLES10.glEnable(GL10.GL_TEXTURE_2D);
        GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glColor4f(1, 1, 1, 1);
        fTranslation += 0.05f;

        GLES10.glDisable(GL10.GL_DEPTH_TEST);
    }

    public void draw(TextureManager textureManager) {
        if (mFloatBuffer != null && mIndices != null) {
            final int resId = textureManager.loadTexture(16, "texture_path.png", true);

            if (resId != -1) {
                GLES10.glPushMatrix();

                GLES10.glTranslatef(mOriginX, mOriginY, mMapGLSurfaceView.getWallHeight());
                // Undoes mScale from setPath: with fPfSize 10 and mScale 2 the mesh is built 20
                // units either side of the line and drawn 10 either side.
                GLES10.glScalef(1/mScale, 1/mScale, 1);

                // Scrolling through the texture matrix shifts texture v without touching the mesh;
                // GL_REPEAT lets v exceed 1 and tile, and this matrix is popped before switching
                // back to modelview.
                GLES10.glMatrixMode(GL10.GL_TEXTURE);
                {
                    GLES10.glPushMatrix();

                    GLES10.glLoadIdentity();
                    GLES10.glTranslatef(0, fTranslation, 0);

                    GLES10.glBindTexture(GL10.GL_TEXTURE_2D, resId);

                    GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
                    GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

                    mFloatBuffer.position(0);
                    // The 16-byte stride is one vertex of four floats; positions start at float 0
                    // and texture coordinates at float 2, so the position is reset to 0 before
                    // each draw.
                    GLES10.glVertexPointer(2, GL10.GL_FLOAT, 16, mFloatBuffer);
                    mFloatBuffer.position(2);
                    GLES10.glTexCoordPointer(2, GL10.GL_FLOAT, 16, mFloatBuffer);

                    // Draw the vertices as triangles
                    GLES10.glDrawElements(GL10.GL_TRIANGLES, mIndices.length, GL10.GL_UNSIGNED_SHORT, mIndicesBuffer);

                    GLES10.glPopMatrix();
                }

                GLES10.glMatrixMode(GL10.GL_MODELVIEW);

                GLES10.glPopMatrix();
            }

            mMapGLSurfaceView.setDrawDirty();
        }
    }

    public static void stopDraw(final boolean isMode3D) {
        GLES10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        GLES10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glDisable(GL10.GL_TEXTURE_2D);
        GLES10.glDisable(GL10.GL_BLEND);
        GLES10.glColor4f(1, 1, 1, 1);

        if(isMode3D)
        {
            GLES10.glEnable(GL10.GL_DEPTH_TEST);
        }
    }
}
