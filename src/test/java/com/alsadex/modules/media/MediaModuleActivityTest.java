package com.alsadex.modules.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alsadex.ecommercema.R;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.media.TypesAdapter.MediaListType;
import com.alsadex.modules.start.home.HomeActivity;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;

import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaModuleActivityTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * JUnit builds a new test instance per test method, so each test gets its own host with no
     * taps or outgoing intents left over.
     */
    private final AppHost host = new AppHost();

    /**
     * Returns the most recent intent the host recorded as sent outside the app; it throws
     * IndexOutOfBoundsException if none was recorded yet.
     */
    private Intent lastOutside() {
        return host.outside().get(host.outside().size() - 1);
    }

    @Test
    public void mediaGoDownTheirCategoriesToTheGalleryAndTheViewersAndBackUp() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Médias");
        assertTrue(host.current() instanceof MediaModuleActivity);
        // The text at index 0 is skipped; indexes 1 to 3 must be exactly the three tab titles, in
        // this order.
        assertEquals(Arrays.asList("Pictures", "Videos", "Files"), host.texts().subList(1, 4));

        // a picture of a category opens the gallery on the category's pictures, at the one tapped
        host.tap("Photos");
        assertTrue(host.texts().containsAll(Arrays.asList("Inauguration du salon", "Le stand ACME")));
        host.tap("Le stand ACME");
        assertTrue(host.current() instanceof GEGalleryActivity);
        assertEquals("Photos", host.texts().get(0));
        ViewPager gallery = (ViewPager) host.current().findViewById(R.id.viewpager_gallery);
        // The "Photos" category holds two pictures, "Inauguration du salon" first, so tapping "Le
        // stand ACME" opens the pager on page 1 of 2.
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(1, gallery.getCurrentItem());
        assertTrue(host.current().findViewById(R.id.viewpagerindicator_gallery).isShown());
        gallery.setCurrentItem(0);
        // settle lets pending UI work run before the page index is read again.
        host.settle();
        assertEquals(0, gallery.getCurrentItem());
        // The first back leaves the gallery, the second leaves the category's picture list, so the
        // category names are shown again and the picture title is not.
        host.tap("back");
        host.tap("back");
        assertTrue(host.texts().containsAll(Arrays.asList("Inauguration", "Stands")));
        assertFalse(host.texts().contains("Le stand ACME"));

        host.tap("Videos");
        host.tap("Vidéos");
        host.tap("Teaser du salon");
        assertEquals(Intent.ACTION_VIEW, lastOutside().getAction());
        assertEquals("http://127.0.0.1:8089/pages/1001/video", lastOutside().getDataString());
        assertEquals("video/*", lastOutside().getType());

        host.tap("Files");
        host.tap("Documents");
        host.tap("Plan d'accès");
        assertEquals("http://127.0.0.1:8089/pages/1001/plan-acces", lastOutside().getDataString());
        // Two backs from the file category reach the home activity, closing the media module.
        host.tap("back");
        host.tap("back");
        assertTrue(host.current() instanceof HomeActivity);
    }

    @Test
    public void aPagesStackGoesBackUpItsCategoriesToItsRoot() {
        // The stacks start with root category 0 and the categories-list type; addCategory and
        // addType push a new top.
        MediaListType type = new MediaListType(MediaListType.TYPE_CATEGORIES_LIST, 0);
        type.addCategory(190);
        type.addType(MediaListType.TYPE_MEDIA_LIST);
        assertEquals(190, type.getCurrentCategory());
        assertEquals(MediaListType.TYPE_MEDIA_LIST, type.getCurrentType());

        // A pop removes the top and returns the element now on top: after pushing 190 over 0,
        // popCategory returns 0.
        assertEquals(Long.valueOf(0), type.popCategory());
        assertEquals(Integer.valueOf(MediaListType.TYPE_CATEGORIES_LIST), type.popType());
        // at the root there is nothing left to go back to
        assertNull(type.popCategory());
        assertNull(type.popType());
        assertEquals(0, type.getCurrentCategory());
    }

    @Test
    public void eachTabKeepsItsOwnStackWhoseRootStaysWhenBackIsPressedThere() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        // The provider's types come from the opened event and fix the tab order: pictures, movies,
        // other.
        List<String> types = MediaModuleProvider.getInstance().getTypes();
        assertEquals(Arrays.asList("picture", "movie", "other"), types);
        // Only the types list is given; the other two constructor arguments are null.
        TypesAdapter tabs = new TypesAdapter(null, types, null);
        // the pager asks for the videos' page before the pictures' one
        tabs.getItem(1);
        tabs.getItem(0);
        tabs.setCurrentPosition(1);
        // Each tab's stack holds only its root here, so backPressed returns false and back is left
        // to the activity.
        assertFalse(tabs.backPressed());
        // at a tab's root back is left to the screen, and the page can still be built
        tabs.setCurrentPosition(0);
        assertFalse(tabs.backPressed());
        assertNotNull(tabs.getItem(0));
        assertNotNull(tabs.getItem(1));
    }
}
