/*
 * Opens the practical info module from the event's home and walks through its tabs. It checks the
 * description's HTML, the access tab's text, its map marker, the centre and directions menu
 * entries, and a partner's details. Marker and camera are read through call(), which invokes
 * non-public GoogleMap getters by reflection. The test ends by removing the maps app and building
 * a fresh InfoAdapter, to show that the access tab is dropped.
 */
package com.alsadex.modules.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.alsadex.ecommercema.R;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.libs.goomeo.widgets.CustomViewPager;
import com.alsadex.modules.info.partners.PartnerDetailsActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoModuleActivityTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    private final AppHost host = new AppHost();

    @Test
    public void infoShowsItsTabsTheAccessMapWithItsMenuAndAPartner() throws Exception {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Infos pratiques");
        assertTrue(host.current() instanceof InfoModuleActivity);
        List<String> texts = host.texts();
        // Index 0 of the texts is skipped; the three tab titles follow it in order.
        assertEquals(Arrays.asList("Le salon", "Accès", "Partenaires"), texts.subList(1, 4));
        WebView desc = (WebView) host.current().findViewById(R.id.textView_module_info_desc);
        // The description is loaded as data with a base URL, and the shadow keeps the last such
        // load.
        assertTrue(shadowOf(desc).getLastLoadDataWithBaseURL().data.contains("Deux jours pour découvrir"));

        // the access tab: its text, the marker at the event's position, its menu
        host.tap("Accès");
        assertTrue(host.texts().contains("Tramway T5, arrêt Eurexpo. Navettes gratuites depuis la gare de Lyon "
                + "Part-Dieu toutes les 20 minutes. Parking P1 (1 500 places) ouvert dès 8 h."));
        GoogleMap map = ((MapView) host.current().findViewById(R.id.map)).getMap();
        // The first marker sits at the event's position, within 1e-4 degrees.
        LatLng marker = ((List<MarkerOptions>) call(map, "getMarkers")).get(0).getPosition();
        assertEquals(45.7317, marker.latitude, 1e-4);
        assertEquals(4.9483, marker.longitude, 1e-4);
        // The camera is first moved to (0, 0), so that only the "Center the map" action can bring
        // its target back to 45.7317.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
        host.tap("Menu");
        host.tap("Center the map");
        assertEquals(45.7317, ((LatLng) call(map, "getTarget")).latitude, 1e-4);
        host.tap("Menu");
        host.tap("Go there");
        // The most recent outside intent is the directions request.
        Intent directions = host.outside().get(host.outside().size() - 1);
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertTrue(directions.getDataString().startsWith("http://maps.google.com/maps?daddr="));
        assertTrue(directions.getDataString().contains("Boulevard de l'Europe"));

        host.tap("Partenaires");
        host.tap("Région Démo");
        assertTrue(host.current() instanceof PartnerDetailsActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Soutient l'innovation des entreprises régionales.",
                "contact@region-demo.example", "+33 4 26 00 00 10")));

        // without the maps app the access tab is left out, the others keep their places
        host.tap("back");
        // The maps package is removed from the shadow package manager before the adapter is built,
        // so the new adapter sees it missing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.apps.maps");
        InfoAdapter tabs = new InfoAdapter(((FragmentActivity) host.current()).getSupportFragmentManager(),
                (CustomViewPager) host.current().findViewById(R.id.viewPager_info_module));
        // With two tabs left, the partners tab moves from index 2 to index 1 and keeps its title.
        assertEquals(2, tabs.getCount());
        assertEquals(InfoAdapter.DESC, tabs.getType(0));
        assertEquals(InfoAdapter.PARTNERS, tabs.getType(1));
        assertEquals("Partenaires", tabs.getPageTitle(1));
    }

    /** The stand-in map keeps its markers and camera to itself. */
    private static Object call(GoogleMap map, String name) throws Exception {
        // getDeclaredMethod finds the no-argument getter whatever its access, and setAccessible
        // lets invoke reach it.
        Method m = GoogleMap.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(map);
    }
}
