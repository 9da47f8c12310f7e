/*
 * Tests the plan rules without the viewer screen. A* runs on a drawn bitmap, and Dijkstra runs
 * across plans over the database that mapEvent fills from event 1001's JSON document. The booth
 * search reads cursors, triangulation cuts booth shapes, and touch handling limits pan and zoom. A
 * tile path is built under an Arabic locale. Tests that read the database must call mapEvent
 * first: it removes the database and resets the providers before mapping, then resets them again
 * afterwards.
 */
package com.alsadex.modules.map;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alsadex.Application;
import com.alsadex.entities.AbstractGeoloc;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.greendaodatabase.APoiPoi;
import com.alsadex.greendaodatabase.Plan;
import com.alsadex.host.StandInServer;
import com.alsadex.libs.goomeo.tasks.OnCancelDownloadClickListener;
import com.alsadex.libs.goomeo.tasks.Step;
import com.alsadex.libs.goomeo.tasks.StepByStepListener;
import com.alsadex.mappers.AbstractMapper;
import com.alsadex.mappers.MapperFactory;
import com.alsadex.modules.map.gl.GLTile;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.pathfinding.DijkstraUtil;
import com.alsadex.modules.map.pathfinding.PFNode;
import com.alsadex.modules.map.pathfinding.PFTask;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.utils.MathUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the plans rest on: A*, the route across plans, the booth search, booth shapes, the touch bounds. */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /** Event 1001's document mapped into the database as the first run does. */
    private static void mapEvent() throws Exception {
        Application.setEventId(1001);
        // Providers are reset before the database is removed, so no provider keeps the previous
        // event's data.
        Application.resetAllProviders();
        InitProvider.getInstance().removeDatabase();
        AbstractMapper mapper = new MapperFactory().factory("json", MapperFactory.Part.EVENT);
        ImageRessourceProvider images = new ImageRessourceProvider(
                Application.getGoomeoApplicationContext(), Application.isStandalone(), 1001);
        images.initLoadRessources();
        mapper.setImageRessourceLoader(images);
        // The listener only keeps the current step and never reports a cancel, so the mapping runs
        // to its end.
        mapper.setTasks(new StepByStepListener() {
            private Step current;
            public void setMaxSteps(int steps) { }
            public void setCurrentStep(Step step) { current = step; }
            public void doProgress(Long... progress) { }
            public Step getCurrentStep() { return current; }
            public void notifyDownloads(boolean cancelable, OnCancelDownloadClickListener listener) { }
            public boolean isCancelled() { return false; }
        });
        // The event document is read from the stubs folder, relative to the working directory.
        mapper.map(new FileInputStream("stubs/server/data/event-1001.json"), 1001, false, -1);
        // A second reset makes the providers reread the freshly mapped data.
        Application.resetAllProviders();
    }

    /** A 40x40 floor with a wall at x = 20 from the top down to y = 29. */
    static class WalledPlan extends MapGLSurfaceView {
        WalledPlan() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public Bitmap GeneratePFBitmap(PointF start, PointF dest) {
            // This bitmap replaces the plan's pathfinding image. The test expects the path to go
            // around the black column, so black reads as wall and white as floor.
            Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            // The wall fills x = 20 for y from 0 to 29, leaving a gap from 30 to 39.
            for (int y = 0; y < 30; y++) b.setPixel(20, y, Color.BLACK);
            return b;
        }
    }

    @Test
    public void aStarTakesTheShortestWayRoundAWall() {
        final List<PFNode> found = new ArrayList<>();
        // The start is (10, 10) and the destination is (30, 10), on opposite sides of the wall.
        PFTask task = new PFTask(new WalledPlan(), 1, new PointF(10, 10), new PointF(30, 10), 0, 0, 0);
        task.setOnPFListener(new PFTask.OnPFListener() {
            public void onPFEnd(ArrayList<PFNode> result) { found.addAll(result); }
            public void onPFNotFound() { }
            public void onPFErrorStartOut() { }
            public void onPFErrorStartWall() { }
            public void onPFErrorStartSameDestination() { }
            public void onPFErrorDestinationOut() { }
            public void onPFErrorDestinationWall() { }
            public void onPFErrorUnknown() { }
        });
        // run() is called on the test thread, so the listener has filled found before the asserts.
        task.run();

        // the corners, from the destination back to the start
        assertEquals(30, found.get(0).position.x);
        assertEquals(10, found.get(found.size() - 1).position.x);
        // length sums the distances between consecutive corners; the expected value is 2 × (14.142
        // + 10) ≈ 48.28, against 20 for a straight line.
        float length = 0;
        boolean below = false;
        for (int i = 1; i < found.size(); i++) {
            length += MathUtils.getDist(found.get(i - 1).position, found.get(i).position);
            // below becomes true once a corner lies at x = 20 with y ≥ 30, meaning the path passes
            // under the wall's end.
            below |= found.get(i).position.x == 20 && found.get(i).position.y >= 30;
        }
        assertTrue(below);
        // 10 diagonal and 10 straight steps down to the wall's end, as many back up
        assertEquals(2 * (10 * Math.sqrt(2) + 10), length, 0.01);
    }

    /**
     * A booth point on the plan with the given id, which Dijkstra takes as a start or an end.
     */
    private static PathFindingPoint booth(float x, float y, long map) {
        PathFindingPoint p = new PathFindingPoint(x, y, map);
        p.setTypePoint(PathFindingPoint.TypePoint.BOOTH);
        return p;
    }

    @Test
    public void aRouteAcrossPlansGoesThroughTheirLinksAndPassesOneWayLinks() throws Exception {
        mapEvent();
        // B04 in Hall 1 to C01 in Hall 2: Hall 1 to the lift, then from the lift in Hall 2
        List<PathFindingStep> steps = DijkstraUtil.dijkstraMultiMap(booth(500, 175, 171), booth(300, 225, 172));
        // There is one step per plan crossed.
        assertEquals(2, steps.size());
        // The Hall 1 step ends at lift point 1811, typed nextStep and described with the next
        // plan's name. The Hall 2 step starts at 1812, typed prevStep.
        assertEquals(1811L, steps.get(0).getEnd().getRefID());
        assertEquals(AbstractGeoloc.Type.nextStep, steps.get(0).getEnd().getType());
        assertEquals("Hall 2", steps.get(0).getEnd().getDescription());
        assertEquals(1812L, steps.get(1).getStart().getRefID());
        assertEquals(AbstractGeoloc.Type.prevStep, steps.get(1).getStart().getType());
        assertEquals("Hall 1", steps.get(1).getStart().getDescription());
        assertEquals(172L, steps.get(1).getEnd().getMapId());

        // a way down from Hall 1's toilets (1813) to Hall 2's (1815) and none back: a dead end
        Application.getDaoSession().getAPoiPoiDao().insert(new APoiPoi(null, 1813L, 171L, 1815L, 172L, 30f));
        // The reverse route, from Hall 2 to Hall 1, cannot use the one-way link, so it still goes
        // through the lift (1812, then 1811).
        steps = DijkstraUtil.dijkstraMultiMap(booth(300, 225, 172), booth(200, 175, 171));
        assertEquals(2, steps.size());
        assertEquals(1812L, steps.get(0).getEnd().getRefID());
        assertEquals(1811L, steps.get(1).getStart().getRefID());
    }

    /**
     * This consumes the cursor, reading one column of each row as text, and closes it.
     */
    private static List<String> rows(Cursor c, int column) {
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) out.add(c.getString(column));
        c.close();
        return out;
    }

    @Test
    public void theBoothSearchMatchesExhibitorBoothAndPlanNamesIgnoringCase() throws Exception {
        mapEvent();
        MapModuleProvider maps = MapModuleProvider.getInstance();
        // An empty filter lists all three exhibitors by name (column 3). Column 4 holds the booth
        // and column 5 the plan name. "LOGICIEL" and "c0" show that case is ignored. "hall" gives
        // one row per booth, so Hall 1 appears twice. "A14" gives no row.
        assertEquals(asList("ACME Robotique", "Conseil & Formation", "Logiciel Plus"),
                rows(maps.getExhibitorsDuplicatedSortedByAlpha(""), 3));
        assertEquals(asList("Logiciel Plus"), rows(maps.getExhibitorsDuplicatedSortedByAlpha("LOGICIEL"), 3));
        assertEquals(asList("C01"), rows(maps.getExhibitorsDuplicatedSortedByAlpha("c0"), 4));
        assertEquals(asList("Hall 1", "Hall 1", "Hall 2"), rows(maps.getExhibitorsDuplicatedSortedByMap("hall"), 5));
        assertEquals(asList(), rows(maps.getExhibitorsDuplicatedSortedByAlpha("A14"), 4));
    }

    /**
     * Adds up the triangles given by index triples from from onward: half the absolute cross
     * product each. For example, (0,0), (20,0), (20,10) gives |20·10 − 0·20| / 2 = 100.
     */
    private static float area(PointF[] pts, int[] idx, int from, int count) {
        float a = 0;
        for (int t = from; t < from + count; t += 3) {
            PointF p = pts[idx[t]], q = pts[idx[t + 1]], r = pts[idx[t + 2]];
            a += Math.abs((q.x - p.x) * (r.y - p.y) - (q.y - p.y) * (r.x - p.x)) / 2;
        }
        return a;
    }

    @Test
    public void aBoothsShapeIsCutIntoTrianglesThatCoverItExactly() {
        // an L of area 300, clockwise on screen, with a reflex corner
        PointF[] l = { new PointF(0, 0), new PointF(20, 0), new PointF(20, 10), new PointF(10, 10),
                new PointF(10, 20), new PointF(0, 20) };
        int[] t = MathUtils.triangulate(l);
        // Six corners give 6 − 2 = 4 triangles, which is 12 indices.
        assertEquals(4 * 3, t.length);
        assertEquals(300, area(l, t, 0, t.length), 0.001);
        // the other way round too
        PointF[] r = { l[5], l[4], l[3], l[2], l[1], l[0] };
        assertEquals(300, area(r, MathUtils.triangulate(r), 0, 12), 0.001);
        // a shape that crosses itself, or has no area, gives none
        assertNull(MathUtils.triangulate(new PointF[] { new PointF(0, 0), new PointF(10, 10), new PointF(10, 0), new PointF(0, 10) }));
        assertNull(MathUtils.triangulate(new PointF[] { new PointF(0, 0), new PointF(5, 0), new PointF(10, 0) }));
    }

    private static void touch(MapGLSurfaceView v, int action, float... xy) {
        // xy holds one x, y pair per pointer, and pointer ids run from 0. Down time and event time
        // are the same instant.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A 1000 x 800 plan of the given max zoom on a 500 x 400 view. */
    private MapGLSurfaceView planOnScreen(Float maxZoom) {
        Plan plan = new Plan(1L);
        plan.setSizeX(1000L);
        plan.setSizeY(800L);
        plan.setMaxzoom(maxZoom);
        MapGLSurfaceView v = new MapGLSurfaceView(RuntimeEnvironment.getApplication());
        v.setMap(plan);
        // A GL10 proxy whose every method returns null lets the view size itself to 500 × 400
        // without real GL. The starting scale is then 500 / 1000 = 400 / 800 = 0.5.
        v.onSurfaceChanged((javax.microedition.khronos.opengles.GL10) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { javax.microedition.khronos.opengles.GL10.class },
                (proxy, method, args) -> null), 500, 400);
        return v;
    }

    /** Two fingers put down at the centre and spread step by step far apart. */
    private static void spread(MapGLSurfaceView v) {
        touch(v, MotionEvent.ACTION_DOWN, 240, 200);
        // The second finger goes down as pointer index 1, shifted into the action bits.
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 240, 200, 260, 200);
        // d is an int, so each *= 1.4 truncates: 20, 28, 39, 54 and so on up to 3000. The fingers
        // stay centred on x = 250.
        for (int d = 20; d < 3000; d *= 1.4) touch(v, MotionEvent.ACTION_MOVE, 250 - d / 2f, 200, 250 + d / 2f, 200);
    }

    @Test
    public void panningAndZoomingStayWithinThePlanAndItsMaxZoom() {
        MapGLSurfaceView v = planOnScreen(2f);
        assertEquals(0.5, v.scale(), 0.001);

        // a drag far to the right brings the whole plan back on screen
        touch(v, MotionEvent.ACTION_DOWN, 100, 200);
        touch(v, MotionEvent.ACTION_MOVE, 300, 200);
        touch(v, MotionEvent.ACTION_MOVE, 450, 300);
        touch(v, MotionEvent.ACTION_UP, 450, 300);
        // The matrices are marked dirty so the conversion uses the camera as left by the drag.
        v.setMatricesDirty();
        PointF centre = v.worldPointFromScreenPoint(new PointF(250, 200), 0);
        // At scale 0.5 the plan exactly fills the view, so the drag is undone and the view's
        // centre maps back to the plan's centre (500, 400).
        assertEquals(500, centre.x, 0.5);
        assertEquals(400, centre.y, 0.5);

        // fingers spread wide zoom in step by step, never past 2
        spread(v);
        assertTrue(v.scale() > 1.3 && v.scale() <= 2.001);
        // pinched in, the plan stays at least as large as the screen allows
        for (int d = 3000; d > 20; d /= 1.4) touch(v, MotionEvent.ACTION_MOVE, 250 - d / 2f, 200, 250 + d / 2f, 200);
        touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 200, 260, 200);
        touch(v, MotionEvent.ACTION_UP, 250, 200);
        // The scale returns to 0.5, the scale at which the whole plan fits the view.
        assertEquals(0.5, v.scale(), 0.001);
    }

    @Test
    public void aPlanWithoutMaxZoomStillZoomsIn() {
        // Both null and 0 are tried as "no max zoom".
        for (Float max : new Float[] { null, 0f }) {
            MapGLSurfaceView v = planOnScreen(max);
            // fingers spread wide zoom in with no limit to roll back to
            spread(v);
            assertTrue("max zoom " + max + ": " + v.scale(), v.scale() > 2);
        }
    }

    @Test
    public void aTilesPathKeepsAsciiDigitsInAnArabicLocale() {
        Locale phone = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ar", "EG"));
            // Under this locale, number formatting that follows the default locale would give
            // non-ASCII digits. The expected path keeps ASCII digits. The finally block restores
            // the phone's locale for the other tests.
            assertEquals("maps/hall_500_2_3.png", GLTile.generateTileUrl("maps/hall", ".png", 0.5f, 2, 3));
        } finally {
            Locale.setDefault(phone);
        }
    }
}
