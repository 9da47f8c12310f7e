package com.alsadex.modules.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alsadex.ecommercema.R;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.list.MapModuleActivity;
import com.alsadex.modules.map.viewer.MapViewerActivity;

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
        return (MapGLSurfaceView) host.current().findViewById(R.id.tileMapView1);
    }

    /** A finger put down and lifted on the plan over the world point (x, y), then the tap's wait. */
    private void tapPlan(float x, float y) {
        MapGLSurfaceView plan = plan();
        float[] p = plan.screenVectorFromWorldVector(new float[] { x, y, plan.getWallHeight() });
        long t = SystemClock.uptimeMillis();
        plan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        plan.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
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
        assertEquals(171L, host.current().getIntent().getLongExtra(MapViewerActivity.KEY_MAP_ID, 0));

        tapPlan(200, 175);
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("A12", "ACME Robotique")));
    }
}
