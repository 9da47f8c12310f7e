/*
 * Maps JSON event documents into the database through the mappers MapperFactory builds, then reads
 * the stored data back through the module, design and advert providers. Before each test,
 * openEvent sets event 1001 and resets the providers. The private map helper then optionally wipes
 * the database, attaches an image loader and a step listener, maps, and resets the providers again
 * so the checks read the new rows. Tests cover a full import, an update merged over it, documents
 * refused or failing, skipped sections, advert configurations, a sign-in reply and a deleted
 * resource.
 */
package com.alsadex.mappers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;

import com.alsadex.Application;
import com.alsadex.entities.ScheduleDate;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.host.StandInServer;
import com.alsadex.libs.goomeo.tasks.OnCancelDownloadClickListener;
import com.alsadex.libs.goomeo.tasks.Step;
import com.alsadex.libs.goomeo.tasks.StepByStepListener;
import com.alsadex.libs.goomeo.widgets.lazylist.FileCache;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.providers.AdvertProvider;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.ExhibitorModuleProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.providers.moduleproviders.ProductModuleProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.alsadex.providers.moduleproviders.SpeakerModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ExhibitorModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The event document mapped as InitProvider maps it, and read back through the module providers. */
@RunWith(RobolectricTestRunner.class)
public class JsonMapperTest {

    /**
     * Started once for the whole class by JUnit and shared by all its tests.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * Event id passed to every mapping and file cache here; the data files are named after it.
     */
    private static final long EVENT = 1001;
    /**
     * A relative path, so it resolves against the working directory the tests are run from.
     */
    private static final String DATA = "stubs/server/data/";

    /** Follows the steps without a screen; never cancelled. */
    static class Steps implements StepByStepListener {
        /**
         * Kept only so getCurrentStep can hand back what setCurrentStep last received; the other
         * callbacks drop their input.
         */
        private Step current;

        public void setMaxSteps(int steps) { }
        public void setCurrentStep(Step step) { current = step; }
        public void doProgress(Long... progress) { }
        public Step getCurrentStep() { return current; }
        public void notifyDownloads(boolean cancelable, OnCancelDownloadClickListener listener) { }
        /**
         * Always false, so the mapper never sees a cancel request.
         */
        public boolean isCancelled() { return false; }
    }

    /**
     * Runs before each test so a test does not start with providers built for the data another
     * test left.
     */
    @Before
    public void openEvent() {
        Application.setEventId(EVENT);
        Application.resetAllProviders();
    }

    /** InitProvider.parseData: an empty database, then the EVENT part with its image loader. */
    private static int map(InputStream document, boolean update) throws Exception {
        // A fresh import (update false) empties the database first. An update maps over what is
        // already there, which anUpdateKeepsWhatItDoesNotReplace depends on.
        if (!update) InitProvider.getInstance().removeDatabase();
        AbstractMapper mapper = new MapperFactory().factory("json", MapperFactory.Part.EVENT);
        ImageRessourceProvider images = new ImageRessourceProvider(
                Application.getGoomeoApplicationContext(), Application.isStandalone(), EVENT);
        // The loader is initialised before it is handed to the mapper. The first test's file cache
        // check reads what it fetched during mapping.
        images.initLoadRessources();
        mapper.setImageRessourceLoader(images);
        mapper.setTasks(new Steps());
        // Returns the document's version, which the tests compare: 1 for event-1001.json, 2 for
        // its update, and 0 when the document is refused or cut off.
        int version = mapper.map(document, EVENT, update, -1);
        // Reset again after mapping, so providers created by the assertions read the rows just
        // written.
        Application.resetAllProviders();
        return version;
    }

    /**
     * Opens a file under DATA, so map("event-1001.json", false) reads
     * stubs/server/data/event-1001.json.
     */
    private static int map(String file, boolean update) throws Exception {
        return map(new FileInputStream(DATA + file), update);
    }

    /**
     * Encodes inline JSON or an edited document as UTF-8, the same encoding the files are read
     * with in variant.
     */
    private static InputStream json(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The stand-in file's text with one piece replaced, which must be there. */
    private static String variant(String file, String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(DATA + file)), StandardCharsets.UTF_8);
        // Fails, with the missing piece as the message, when from is absent. Otherwise replace
        // would do nothing silently and a test would run against the unedited document.
        assertTrue(from, text.contains(from));
        return text.replace(from, to);
    }

    /**
     * Calls the named public no-argument getter on each element by reflection, keeping list order,
     * so entities can be compared with plain ids or names. For example, values(days, "getCount")
     * gives [3, 3]. A wrong getter name throws and fails the test.
     */
    private static List<Object> values(List<?> list, String getter) throws Exception {
        List<Object> out = new ArrayList<>();
        for (Object o : list) out.add(o.getClass().getMethod(getter).invoke(o));
        return out;
    }

    @Test
    public void theEventDocumentIsReadBackThroughTheModuleProviders() throws Exception {
        // A fresh import of the stored document reports version 1.
        assertEquals(1, map("event-1001.json", false));
        // The hall thumbnail was downloaded into event 1001's file cache while the document was
        // mapped.
        assertTrue(new FileCache(Application.getGoomeoApplicationContext(), EVENT)
                .getFile("http://127.0.0.1:8089/img/1001/hall1_thumb.png").length() > 0);

        HomeProvider home = HomeProvider.getInstance();
        assertEquals(15, home.getHomeButtons().size());
        assertEquals("Europe/Paris", home.getEventTimeZone().getID());
        ExhibitorModuleDesignProvider design = ExhibitorModuleDesignProvider.getInstance();
        assertEquals(0xFF222222, design.getTextColor());

        ExhibitorModuleProvider exhibitors = ExhibitorModuleProvider.getInstance();
        assertEquals(asList("Technologies", "Services"), values(exhibitors.getCategories(0), "getName"));
        assertEquals(asList(1102L), values(exhibitors.getAlphaExhibitors(111), "getId"));
        // Hall order for the three exhibitors; after the update test maps version 2, 1104 is
        // expected at the end.
        assertEquals(asList(1101L, 1102L, 1103L), values(exhibitors.getSortHallExhibitors(0), "getId"));
        assertEquals(asList(110L, 112L), values(exhibitors.getEntity(1101).getCategories(), "getCateId"));
        assertEquals(asList(1301L, 1302L), values(exhibitors.getEntity(1101).getProducts(), "getPdtId"));
        assertEquals(asList("A12"), values(exhibitors.getExhibitorBooths(1101), "getName"));
        // getSorts gives an array, hence asList around it instead of values.
        assertEquals(asList("alpha", "hall", "country"), asList(exhibitors.getSorts()));

        ProductModuleProvider products = ProductModuleProvider.getInstance();
        assertEquals(4, products.getAlphaProducts(0).size());
        assertEquals(asList(1101L), values(products.getEntity(1301).getExhibitors(), "getExhId"));
        assertEquals(asList("Robots de service", "Robots industriels"), values(products.getCategories(130), "getName"));

        SpeakerModuleProvider speakers = SpeakerModuleProvider.getInstance();
        assertEquals(3, speakers.getSpeakers().size());
        assertEquals(asList(1501L, 1503L), values(speakers.getEntity(1401).getSchedulers(), "getSchId"));

        SchedulerModuleProvider programme = SchedulerModuleProvider.getInstance();
        List<ScheduleDate> days = programme.getDates();
        assertEquals(2, days.size());
        // Two days with three programme items each, six in all, the count findScheduleItems("")
        // returns in later tests.
        assertEquals(asList(3, 3), values(days, "getCount"));
        assertEquals(asList("Conférences", "Ateliers"), values(programme.getCategories(0, days.get(0)), "getName"));
        assertEquals(asList("Amphithéâtre A", "Salle 2", "Salle 3"),
                values(programme.getPlaceScheduleItems(0, days.get(1)), "getLocation"));
        assertEquals(asList(1401L), values(programme.getEntity(1501).getSpeakers(), "getSpkId"));

        MapModuleProvider maps = MapModuleProvider.getInstance();
        assertEquals(asList("Hall 1", "Hall 2"), values(maps.getPlans(), "getTitle"));
        assertEquals(3, maps.getEntity(171).getBoothList().size());
        assertEquals(5, maps.getEntity(171).getWallList().size());
        assertEquals(asList("Ascenseur", "Toilettes", "Accueil"), values(maps.getPois(171L), "getName"));
        // Arcs come ordered by map id; their starting points of interest are 1811 and 1812.
        assertEquals(asList(1811L, 1812L), values(maps.getArcsOrderByMapId(), "getPoiStart"));
        assertEquals(171, maps.getGlobalMap());
        assertNotNull(maps.getLatLonBox(171));

        MediaModuleProvider media = MediaModuleProvider.getInstance();
        assertEquals(asList("picture", "movie", "other"), media.getTypes());
        assertEquals(asList(1901L, 1902L), values(media.getMedia(0, "picture"), "getId"));
        assertEquals(asList(1903L), values(media.getMedia(195, "movie"), "getId"));

        InfoModuleProvider info = InfoModuleProvider.getInstance();
        info.initData();
        assertTrue(info.hasDescription());
        assertEquals(2, info.getPartners().size());
        assertEquals(asList("news", "twitter"), LiveModuleProvider.getInstance().getOrderedTypes());
        assertEquals("http://127.0.0.1:8089/pages/1001/weblink", WebLinkModuleProvider.getInstance().getLink());

        assertEquals(asList("whothere", "whogo", "msge"),
                values(NetworkingModuleProvider.getInstance().getItems(), "getType"));
        assertEquals("demo-agenda", MyAgendaModuleProvider.getInstance().getDriver());
        assertEquals(asList("badge", "pin"), values(MyAgendaModuleProvider.getInstance().getFormFields(), "getFieldId"));
        assertEquals("demo-visit", MyVisitModuleProvider.getInstance().getDriver());
        assertEquals("http://127.0.0.1:8089/api/badge", BadgeModuleProvider.getInstance().getBadge().getUrl());

        // the adverts come in their own part, asked for once the event is there
        ((AdvertProvider) AdvertProvider.getInstance()).updateAdverts();
        // Compared as sets, so only which bottom adverts appear is checked, not their order.
        assertEquals(new HashSet<Object>(asList(4101L, 4102L, 4103L)),
                new HashSet<>(values(HomeProvider.getInstance().getAdvertsBot(), "getId")));
        assertEquals(asList(4101L), values(exhibitors.getAdvertsTop(), "getId"));
    }

    @Test
    public void aVersionOfZeroOrABrokenDocumentWipesTheDatabase() throws Exception {
        DaoSession session = Application.getDaoSession();
        // The full document is imported first so the refused update has rows it could wipe.
        map("event-1001.json", false);
        // A version 0 update returns 0 and leaves no exhibitors, and no badge even though it
        // carries a badge section.
        assertEquals(0, map(new ByteArrayInputStream(
                "{\"event\":{\"version\":0,\"badge\":{\"type\":\"x\"}}}".getBytes("UTF-8")), true));
        assertEquals(0, session.getExhibitorDao().count());
        assertEquals(0, session.getBadgeDao().count());

        // Imported again so the second case also starts from filled tables.
        map("event-1001.json", false);
        // A document cut off inside an object also gives 0 through the EVENT mapper without
        // throwing, and the event info table ends up empty.
        assertEquals(0, map(new ByteArrayInputStream("{\"event\":{\"version\":2,\"data\":{\"id\":".getBytes("UTF-8")), true));
        assertEquals(0, session.getInfoEventDao().count());
    }

    @Test
    public void aMalformedDocumentRaisesMapperException() throws Exception {
        try {
            // The LIST_EVENTS part uses the single-argument map. Unlike the EVENT part above, a
            // truncated document surfaces here as MapperException.
            new MapperFactory().factory("json", MapperFactory.Part.LIST_EVENTS)
                    .map(new ByteArrayInputStream("{\"events\":[{\"id\":1001,".getBytes("UTF-8")));
            fail("no MapperException");
        } catch (MapperException expected) {
        }
    }

    @Test
    public void anUpdateKeepsWhatItDoesNotReplace() throws Exception {
        map("event-1001.json", false);
        // Mapped with update true, so version 2 is merged into the version 1 rows instead of
        // replacing them.
        assertEquals(2, map("event-1001-v2.json", true));

        ExhibitorModuleProvider exhibitors = ExhibitorModuleProvider.getInstance();
        // Exhibitor 1104 is appended in hall order while the categories, speaker count and hall
        // 171's three booths stay as first imported.
        assertEquals(asList(1101L, 1102L, 1103L, 1104L), values(exhibitors.getSortHallExhibitors(0), "getId"));
        assertEquals(asList("Technologies", "Services"), values(exhibitors.getCategories(0), "getName"));
        assertEquals("Amphithéâtre B", SchedulerModuleProvider.getInstance().getEntity(1504).getLocation());
        assertEquals(6, SchedulerModuleProvider.getInstance().findScheduleItems("").size());
        assertEquals(3, SpeakerModuleProvider.getInstance().getSpeakers().size());
        // Of the two pictures imported in version 1, only 1901 is left, so an update removes
        // entries too.
        assertEquals(asList(1901L), values(MediaModuleProvider.getInstance().getMedia(0, "picture"), "getId"));
        assertEquals(asList("C01", "C02"), values(MapModuleProvider.getInstance().getEntity(172).getBoothList(), "getName"));
        assertEquals(3, MapModuleProvider.getInstance().getEntity(171).getBoothList().size());
        assertEquals("Actualités du salon", LiveModuleProvider.getInstance().getNewsName());
    }

    @Test
    public void sectionsAndValuesTheMappersCannotUseAreSkipped() throws Exception {
        // a section no branch reads, holding an object, is stepped over whole
        assertEquals(3, map(json("{\"event\":{\"extra\":{\"a\":1},\"version\":3}}"), false));

        // an exhibitor's and a programme item's location with an empty part
        String locs = variant("event-1001.json", "\"171,200,175\"", "\"171,,175\"");
        // The second location must also be present, otherwise the replace below would change
        // nothing.
        assertTrue(locs.contains("\"171,850,300\""));
        // Both locations now have an empty middle part. The document still maps at version 1, and
        // all three exhibitors and six programme items remain.
        assertEquals(1, map(json(locs.replace("\"171,850,300\"", "\"171,,300\"")), false));
        assertEquals(asList(1101L, 1102L, 1103L),
                values(ExhibitorModuleProvider.getInstance().getSortHallExhibitors(0), "getId"));
        assertEquals(6, SchedulerModuleProvider.getInstance().findScheduleItems("").size());

        // an event without a time zone
        assertEquals(1, map(json(variant("event-1001.json", "\"timezone\": \"Europe/Paris\",", "")), false));
        // Without the timezone key the provider gives null, not a default zone.
        assertNull(HomeProvider.getInstance().getEventTimeZone());

        // a map whose lat/lon box comes before its booths
        String box = variant("event-1001.json", "]},\n         \"latLonBox\": \"45.7330,45.7305,4.9500,4.9465,0\", \"3d\": 0,", "]}, \"3d\": 0,");
        // The box is cut from after the booths and reinserted right after the map's id, so the
        // mapper meets it first. Its first value is then read back as north.
        assertEquals(1, map(json(box.replace("{\"id\": 171, ", "{\"id\": 171, \"latLonBox\": \"45.7330,45.7305,4.9500,4.9465,0\", ")), false));
        // Delta 0 asks for the exact parsed value.
        assertEquals(45.7330, MapModuleProvider.getInstance().getLatLonBox(171).getNorth(), 0);

        // a resource link with h=, w= and l= in it that is no tiled map
        assertEquals(1, map(json(variant("event-1001.json", "splash_l.png?ratio=l\"",
                "splash_l.png?ratio=l&width=480&show=1&label=x\"")), false));
    }

    @Test
    public void advertConfigurationsSurviveABrokenListAndComeOnePerLocation() throws Exception {
        // This first adverts update stores configuration 4201 for the home and 4202 for
        // exhibitors, as the checks after the failure show.
        map("event-1001.json", false);
        ((AdvertProvider) AdvertProvider.getInstance()).updateAdverts();
        // The ADVERTS part is mapped with the three-argument map and update true.
        AbstractMapper adverts = new MapperFactory().factory("json", MapperFactory.Part.ADVERTS);
        try {
            // The second configuration's id is a string, so the list fails with MapperException.
            // The checks below show 4201 and 4202 are still in force, not replaced by 4203.
            adverts.map(json("{\"cfg\":[{\"id\":4203,\"mod\":\"menu\",\"rotate\":1,\"loc\":\"BOT\",\"adv\":\"4101\"},"
                    + "{\"id\":\"x\"}]}"), EVENT, true);
            fail("no MapperException");
        } catch (MapperException expected) {
        }
        assertEquals(4201L, (long) HomeProvider.getInstance().getAdvertConfig().getId());
        assertEquals(4202L, (long) ExhibitorModuleProvider.getInstance().getAdvertConfig().getId());

        // Four configurations, one TOP and one BOT for each module. Each provider then reports
        // adverts and gives a single configuration.
        adverts.map(json("{\"cfg\":[{\"id\":4201,\"mod\":\"menu\",\"rotate\":1,\"loc\":\"BOT\",\"adv\":\"4101\"},"
                + "{\"id\":4203,\"mod\":\"menu\",\"rotate\":1,\"loc\":\"TOP\",\"adv\":\"4102\"},"
                + "{\"id\":4202,\"mod\":\"exhibitor\",\"rotate\":1,\"loc\":\"TOP\",\"adv\":\"4101\"},"
                + "{\"id\":4204,\"mod\":\"exhibitor\",\"rotate\":1,\"loc\":\"BOT\",\"adv\":\"4103\"}]}"), EVENT, true);
        assertTrue(HomeProvider.getInstance().hasAdverts());
        assertNotNull(HomeProvider.getInstance().getAdvertConfig());
        assertTrue(ExhibitorModuleProvider.getInstance().hasAdverts());
        assertNotNull(ExhibitorModuleProvider.getInstance().getAdvertConfig());
    }

    @Test
    public void aSignInReplyReadsTheCardPastItsBookmarks() throws Exception {
        // The bookmarks object comes before tsu_n, so the mapper has to step past it to reach the
        // card's name.
        new MapperFactory().factory("json", MapperFactory.Part.VISIT_CONNECTED).map(json(
                "{\"tsu_bookmark\":{\"exhibitors\":\"1101\"},\"tsu_timestamp\":1781000000,\"tsu_n\":\"Marie Durand\"}"),
                EVENT, true);
        assertEquals("Marie Durand", NetworkingModuleProvider.getInstance().getMyVisitCard().getName());
    }

    @Test
    public void theProvidersReadMissingValuesAndDoubleLinks() throws Exception {
        // With hbgColor removed, the action bar average colour falls back to Color.RED.
        assertEquals(1, map(json(variant("event-1001.json", "\"hbgColor\": \"1F4E79,2E75B6\",", "")), false));
        assertEquals(Color.RED, ModuleDesignProvider.getInstance().getActionBarAvgColor());
        assertEquals(0, ProductModuleProvider.getInstance().getExtraProducts(0, 2).size());
        // linked to the category and to one of its children, listed once
        assertEquals(asList(1101L, 1102L), values(ExhibitorModuleProvider.getInstance().getAlphaExhibitors(110), "getId"));
        // Likewise, products 1301 and 1302 appear once under category 130.
        assertEquals(asList(1301L, 1302L), values(ProductModuleProvider.getInstance().getAlphaProducts(130), "getId"));

        // a resource marked for removal by an update is removed
        File thumb = new FileCache(Application.getGoomeoApplicationContext(), EVENT)
                .getFile("http://127.0.0.1:8089/img/1001/hall1_thumb.png");
        // The file exists after the fresh import, so the deletion below is observable.
        assertTrue(thumb.exists());
        // An update with an empty load list whose del names the cached thumbnail returns version 2
        // and removes that file.
        assertEquals(2, map(json("{\"event\":{\"ressources\":{\"load\":[],"
                + "\"del\":[\"http://127.0.0.1:8089/img/1001/hall1_thumb.png\"]},\"version\":2}}"), true));
        assertFalse(thumb.exists());
    }
}
