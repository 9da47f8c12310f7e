/*
 * Drives the floor plan viewer from the event's home: the plan list, switching plans from the
 * menu, 3D, routes across plans, routes set from outside, favourites' bubbles, and QR positions.
 * tapPlan projects a world point to the screen with the plan's current matrices before sending a
 * down and an up. The viewer computes paths off the main thread, so waitForThePath polls until the
 * plan holds one.
 */
package com.alsadex.modules.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alsadex.ecommercema.R;
import com.alsadex.dispatchers.modules.MapModuleDispatcher;
import com.alsadex.greendaodatabase.GEExhibitorBooth;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsActivity;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.list.MapModuleActivity;
import com.alsadex.modules.map.viewer.MapViewerActivity;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsActivity;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The floor plans from the home of event 1001: Hall 1 (booths A12, B04, A14) and Hall 2 (C01, C02). */
@RunWith(RobolectricTestRunner.class)
public class MapViewerTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    private final AppHost host = new AppHost();

    private MapGLSurfaceView plan() {
        // The view is looked up on whichever activity is current, so it follows plan switches.
        return (MapGLSurfaceView) host.current().findViewById(R.id.tileMapView1);
    }

    /** A finger put down and lifted on the plan over the world point (x, y), then the tap's wait. */
    private void tapPlan(float x, float y) {
        MapGLSurfaceView plan = plan();
        // as each frame does, the screen is measured with the camera as it is now
        plan.setMatricesDirty();
        // The world point is projected at the wall height, using the camera as it stands now.
        float[] p = plan.screenVectorFromWorldVector(new float[] { x, y, plan.getWallHeight() });
        long t = SystemClock.uptimeMillis();
        plan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        // The up comes 50 ms after the down at the same point, so the pair reads as a tap rather
        // than a drag.
        plan.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        // The main looper is run forward one second for the tap's delayed handling, then the host
        // settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.settle();
    }

    @Test
    public void theListOfPlansOpensTheChosenPlanWhoseBoothsAnswerATap() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Plans");
        assertTrue(host.current() instanceof MapModuleActivity);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Hall 1", "Hall 2")));
        host.tap("Hall 1");
        assertTrue(host.current() instanceof MapViewerActivity);
        // Hall 1 is plan 171.
        assertEquals(171L, host.current().getIntent().getLongExtra(MapViewerActivity.KEY_MAP_ID, 0));

        // (200, 175) lies inside booth A12's shape, which spans 100–300 by 100–250.
        tapPlan(200, 175);
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("A12", "ACME Robotique")));

        // the other plan from the menu, seen in 3D, its walls 30 high
        host.tap("Menu");
        host.tap("Hall 2");
        assertEquals(172L, host.current().getIntent().getLongExtra(MapViewerActivity.KEY_MAP_ID, 0));
        host.tap("3D");
        assertTrue(plan().isMode3D());
        // In 3D the tap at (600, 225) still lands on booth C02.
        tapPlan(600, 225);
        assertTrue(host.texts().toString(), host.texts().contains("C02"));
    }

    @Test
    public void aRouteFromABoothFoundInHall1ToOneInHall2GoesOnThroughTheLift() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Plans");
        host.tap("Hall 1");
        host.tap("Route");
        host.tap("Start");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("ACME Robotique", "Logiciel Plus", "Conseil & Formation")));
        // Typed text filters the booth list, case ignored.
        host.tap("type:logiciel");
        assertTrue(host.texts().contains("Logiciel Plus"));
        assertTrue(!host.texts().contains("ACME Robotique"));
        host.tap("Logiciel Plus");
        assertTrue(host.texts().contains("B04"));

        host.tap("End");
        host.tap("Conseil & Formation");
        MapViewerActivity viewer = (MapViewerActivity) host.current();
        // On plan 171, the route step runs from the start booth to lift point 1811, which leads to
        // Hall 2.
        assertEquals(171L, viewer.getPathFindingStep(171).getStart().getMapId());
        assertEquals(1811L, viewer.getPathFindingStep(171).getEnd().getRefID());
        assertEquals("Hall 2", viewer.getPathFindingStep(171).getEnd().getDescription());
        waitForThePath();

        // the lift, the way on to the next plan
        tapPlan(960, 700);
        assertEquals(172L, viewer.getIntent().getLongExtra(MapViewerActivity.KEY_MAP_ID, 0));
        assertEquals(1721L, viewer.getPathFindingStep(172).getEnd().getRefID());
        waitForThePath();
        // and back from the lift of Hall 2
        tapPlan(960, 700);
        assertEquals(171L, viewer.getIntent().getLongExtra(MapViewerActivity.KEY_MAP_ID, 0));
    }

    @Test
    public void theRouteChosenOnExhibitorsDetailsIsDrawnOnItsStartPlan() {
        Activity home = Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        // as the exhibitor details' route actions leave them, then "Show route"
        MapModuleProvider.getInstance().setExternalStart(new GEExhibitorBooth(1101L, 1711L, 171L,
                "ACME Robotique", "A12", "Hall 1", "100,100;300,100;300,250;100,250"));
        MapModuleProvider.getInstance().setExternalDestination(new GEExhibitorBooth(1103L, 1721L, 172L,
                "Conseil & Formation", "C01", "Hall 2", "200,150;400,150;400,300;200,300"));
        // "draw_pf" asks the viewer to draw the route set above, starting on plan 171.
        home.startActivity(new Intent(home, MapViewerActivity.class).putExtra("map_key", 171L).putExtra("draw_pf", true));
        host.settle();
        MapViewerActivity viewer = (MapViewerActivity) host.current();
        // The Hall 1 step starts at booth 1711, the one set as the external start.
        assertEquals(1711L, viewer.getPathFindingStep(171).getStart().getRefID());
        waitForThePath();
    }

    @Test
    public void myFavouritesArePinnedOnThePlanAndTheirBubblesOpenThem() {
        Activity home = Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        // as My visit's lists open the plan on which their favourites are located
        home.startActivity(new Intent(home, MapViewerActivity.class).putExtra("map_key", 171L)
                .putExtra("mv_exh_ids", new long[] { 1101 }).putExtra("mv_sch_ids", new long[] { 1501 }));
        host.settle();

        // the bubble of session 1501, above its point (800, 600)
        tapPlan(800, 590);
        assertTrue(host.current() instanceof ScheduleDetailsActivity);
        assertEquals(1501L, host.current().getIntent().getLongExtra("key_schedule_id", 0));
        host.tap("back");

        // the bubble of ACME Robotique, above its booth A12
        tapPlan(200, 170);
        assertTrue(host.current() instanceof ExhibitorDetailsActivity);
        assertEquals(1101L, host.current().getIntent().getLongExtra("key_exhibitor_id", 0));
    }

    @Test
    public void aPlanPositionFromAQrCodeOpensThatPlanOnThatPoint() {
        Activity home = Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        // The code is read as plan id, x and y separated by "|". dispatch returns true here.
        assertTrue(new MapModuleDispatcher(home).dispatch("172|600|225"));
        host.settle();
        assertEquals(172L, host.current().getIntent().getLongExtra(MapViewerActivity.KEY_MAP_ID, 0));
        MapGLSurfaceView plan = plan();
        plan.setMatricesDirty();
        PointF centre = plan.worldPointFromScreenPoint(new PointF(plan.getWidth() / 2f, plan.getHeight() / 2f), 0);
        assertEquals(600, centre.x, 1);
        assertEquals(225, centre.y, 1);
        // The plan opens centred on (600, 225) within one unit, at scale 2.
        assertEquals(2, plan.scale(), 0.01);
    }

    /** The A* of the plan's step runs on its own thread; its path is handed to the plan. */
    private void waitForThePath() {
        // Polls up to 100 times, 100 ms apart (about ten seconds), reading the plan's private path
        // field through ReflectionHelpers.
        for (int i = 0; i < 100 && org.robolectric.util.ReflectionHelpers.getField(plan(), "mGLPath") == null; i++) {
            SystemClock.sleep(100);
            host.settle();
        }
        assertTrue(org.robolectric.util.ReflectionHelpers.getField(plan(), "mGLPath") != null);
    }
}
