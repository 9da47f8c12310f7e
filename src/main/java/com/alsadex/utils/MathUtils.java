package com.alsadex.utils;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Small geometry helpers for the map: texture sizes, distances, polygon triangulation and 4x4
 * matrices stored column-major, as android.opengl.Matrix does.
 */
public class MathUtils {

    private static final float fEpsilon = 1.0E-6f;

    /**
     * The power of two closest to n, the larger one on a tie. For example, 100 gives 128, 150
     * gives 128 and 96 gives 128. Anything below 2 gives 1.
     */
    public static int nearestPowerOf2(int n) {
        if (n <= 1) {
            return 1;
        }
        int upper = Integer.highestOneBit(n);
        if (upper == n) {
            return n;
        }
        int lower = upper;
        upper <<= 1;
        return (n - lower < upper - n) ? lower : upper;
    }

    /**
     * Straight-line distance between two points, the A* estimate to the destination.
     */
    public static float getDist(Point a, Point b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Ear clipping. Returns three indices into points per triangle, or null when the polygon has
     * fewer than three points, no area, or crosses itself so that no ear is left. Either winding
     * is accepted; collinear and repeated points are dropped without a triangle.
     */
    public static int[] triangulate(PointF[] points) {
        if (points == null || points.length < 3) {
            return null;
        }
        int n = points.length;

        // Twice the signed area gives the winding: positive when x turns toward y.
        float area = 0;
        for (int p = n - 1, q = 0; q < n; p = q++) {
            area += points[p].x * points[q].y - points[q].x * points[p].y;
        }
        if (Math.abs(area) < fEpsilon) {
            return null;
        }
        float sign = area > 0 ? 1 : -1;

        int[] remaining = new int[n];
        for (int i = 0; i < n; i++) {
            remaining[i] = i;
        }
        int[] result = new int[(n - 2) * 3];
        int count = 0;
        int nv = n;

        // Each pass over the ring must clip something; 2 * nv steps without a clip means no ear
        // is left (self-crossing outline).
        int guard = 2 * nv;
        for (int v = nv - 1; nv > 2; ) {
            if (guard-- <= 0) {
                return null;
            }
            int u = v;
            if (nv <= u) u = 0;
            v = u + 1;
            if (nv <= v) v = 0;
            int w = v + 1;
            if (nv <= w) w = 0;

            PointF a = points[remaining[u]];
            PointF b = points[remaining[v]];
            PointF c = points[remaining[w]];
            float cross = sign * ((b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x));

            boolean clip;
            boolean degenerate = Math.abs(cross) < fEpsilon;
            if (degenerate) {
                // Collinear or repeated: removing b leaves the outline unchanged.
                clip = true;
            } else if (cross < 0) {
                // Reflex corner
                clip = false;
            } else {
                clip = true;
                for (int p = 0; p < nv; p++) {
                    if (p == u || p == v || p == w) continue;
                    PointF pt = points[remaining[p]];
                    if ((pt.x == a.x && pt.y == a.y) || (pt.x == b.x && pt.y == b.y) || (pt.x == c.x && pt.y == c.y)) continue;
                    if (insideTriangle(a, b, c, pt, sign)) {
                        clip = false;
                        break;
                    }
                }
            }

            if (clip) {
                if (!degenerate) {
                    result[count++] = remaining[u];
                    result[count++] = remaining[v];
                    result[count++] = remaining[w];
                }
                for (int s = v, t = v + 1; t < nv; s++, t++) {
                    remaining[s] = remaining[t];
                }
                nv--;
                guard = 2 * nv;
            }
        }

        if (count == 0) {
            return null;
        }
        if (count < result.length) {
            int[] trimmed = new int[count];
            System.arraycopy(result, 0, trimmed, 0, count);
            result = trimmed;
        }
        return result;
    }

    /**
     * True when p lies inside or on the edge of triangle abc, given in the polygon's winding.
     */
    private static boolean insideTriangle(PointF a, PointF b, PointF c, PointF p, float sign) {
        float c1 = sign * ((b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x));
        float c2 = sign * ((c.x - b.x) * (p.y - b.y) - (c.y - b.y) * (p.x - b.x));
        float c3 = sign * ((a.x - c.x) * (p.y - c.y) - (a.y - c.y) * (p.x - c.x));
        return c1 >= 0 && c2 >= 0 && c3 >= 0;
    }

    /**
     * m times (v, 1), divided by the resulting w. Used to go between world and screen.
     */
    public static float[] matrix4MultiplyAndProjectVector3(float[] m, float[] v) {
        float x = m[0] * v[0] + m[4] * v[1] + m[8] * v[2] + m[12];
        float y = m[1] * v[0] + m[5] * v[1] + m[9] * v[2] + m[13];
        float z = m[2] * v[0] + m[6] * v[1] + m[10] * v[2] + m[14];
        float w = m[3] * v[0] + m[7] * v[1] + m[11] * v[2] + m[15];
        if (w != 0 && w != 1) {
            x /= w;
            y /= w;
            z /= w;
        }
        return new float[]{x, y, z};
    }

    /**
     * m times (v, 0): v is a direction, so the translation is left out.
     */
    public static float[] matrix4MultiplyVector3(float[] m, float[] v) {
        return new float[]{
                m[0] * v[0] + m[4] * v[1] + m[8] * v[2],
                m[1] * v[0] + m[5] * v[1] + m[9] * v[2],
                m[2] * v[0] + m[6] * v[1] + m[10] * v[2]};
    }

    /**
     * A new matrix: m followed by a translation of offset in m's own axes (m * T(offset)), as
     * Matrix.translateM does in place.
     */
    public static float[] matrix4TranslateWithVector3(float[] m, float[] offset) {
        float[] ret = m.clone();
        for (int i = 0; i < 4; i++) {
            ret[12 + i] = m[i] * offset[0] + m[4 + i] * offset[1] + m[8 + i] * offset[2] + m[12 + i];
        }
        return ret;
    }
}
