/*
 * Checks what the home screen and the advert dispatcher do with adverts, through AppHost. The
 * first test opens the event's home, checks the stored adverts and the banner, taps the banner and
 * picks the expected screen from the last click statistic. The second test calls the dispatcher
 * directly with one hand-built advert per target type and reads each intent it started. The class
 * rule gives both tests the same SERVER.
 */
package com.alsadex.dispatchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.dispatchers.handlers.AdvertResultHandler;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Advert;
import com.alsadex.greendaodatabase.AdvertCfg;
import com.alsadex.greendaodatabase.AdvertDao;
import com.alsadex.greendaodatabase.Stat;
import com.alsadex.greendaodatabase.StatDao;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsActivity;
import com.alsadex.modules.product.products.ProductDetailsActivity;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsActivity;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsActivity;
import com.alsadex.modules.start.home.HomeActivity;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertDispatcherTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void theHomeShowsTheServersAdvertsAndATapOpensTheShownOnesTarget() {
        AppHost host = new AppHost();
        Activity home = Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        // Opening the home must have left exactly three adverts stored for event 1001, and the
        // bottom banner must hold a drawable.
        assertEquals(3, Application.getDaoSession().getAdvertDao().queryBuilder()
                .where(AdvertDao.Properties.Evt_id.eq(1001L)).count());
        ImageView banner = (ImageView) home.findViewById(R.id.imageView_adv_bottom);
        assertNotNull(banner.getDrawable());

        // The tap looks for the text "Advert", else for that content description, clicks the view
        // or its nearest clickable parent, then settles, so a screen it opens is already on top
        // when the checks run.
        host.tap("Advert");
        List<Stat> clicks = Application.getDaoSession().getStatDao().queryBuilder()
                .where(StatDao.Properties.Code.eq("ADVERTC")).list();
        // The newest ADVERTC statistic names the advert that was on screen at the tap, so it
        // decides which of the three outcomes to expect. For example, "4101__menu" means the
        // exhibitor screen with id 1101.
        String shown = clicks.get(clicks.size() - 1).getValue();
        if (shown.equals("4101__menu")) {
            assertTrue(host.current() instanceof ExhibitorDetailsActivity);
            assertEquals(1101L, host.current().getIntent().getLongExtra("key_exhibitor_id", 0));
        } else if (shown.equals("4102__menu")) {
            assertTrue(host.current() instanceof ScheduleDetailsActivity);
            assertEquals(1501L, host.current().getIntent().getLongExtra("key_schedule_id", 0));
        } else {
            // Any value other than the two above must be the third advert. Its link opens outside
            // the app: an intent without a component goes to host.outside(), so the newest entry
            // carries the URL.
            assertEquals("4103__menu", shown);
            assertEquals("http://127.0.0.1:8089/pages/1001/wwwlink",
                    host.outside().get(host.outside().size() - 1).getDataString());
        }
    }

    @Test
    public void eachTargetTypeOpensItsScreenAndAnUnknownItemNothing() {
        AppHost host = new AppHost();
        Activity home = Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        // No settle runs after these calls, so each started intent stays queued on the
        // application's shadow and next() takes them off one by one.
        AdvertDispatcher dispatcher = new AdvertDispatcher(home);

        // dispatch returns true when the advert's target was found and its screen started; the
        // target string becomes the long id extra of the details screen.
        assertTrue(dispatcher.dispatch(advert("exhibitor", "1101")));
        assertEquals(1101L, next(ExhibitorDetailsActivity.class).getLongExtra("key_exhibitor_id", 0));
        assertTrue(dispatcher.dispatch(advert("scheduler", "1501")));
        assertEquals(1501L, next(ScheduleDetailsActivity.class).getLongExtra("key_schedule_id", 0));
        assertTrue(dispatcher.dispatch(advert("speaker", "1401")));
        assertEquals(1401L, next(SpeakerDetailsActivity.class).getLongExtra("key_speaker_id", 0));
        assertTrue(dispatcher.dispatch(advert("product", "1301")));
        assertEquals(1301L, next(ProductDetailsActivity.class).getLongExtra("key_product_id", 0));
        assertTrue(dispatcher.dispatch(advert("url", "http://127.0.0.1:8089/pages/1001/weblink")));
        // A "url" advert starts no screen of the app: the intent is ACTION_VIEW with the link as
        // its data.
        Intent url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("http://127.0.0.1:8089/pages/1001/weblink", url.getDataString());
        // The "menu" type has no target, and its return value is not checked; the intent must
        // reach the home screen with key_event 1001.
        dispatcher.dispatch(advert("menu", null));
        assertEquals(1001L, next(HomeActivity.class).getLongExtra("key_event", 0));

        // Exhibitor 9999 must give false and start nothing. The assertNull also shows that every
        // earlier intent was taken by next(), since none is left over.
        assertFalse(dispatcher.dispatch(advert("exhibitor", "9999")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Builds a result handler for event 1001 whose advert has the given type and target string,
     * with a default AdvertCfg.
     */
    private static AdvertResultHandler advert(String type, String target) {
        AdvertResultHandler handler = new AdvertResultHandler();
        handler.setAdvert(new Advert(1L, 1001L, "advert", null, target, type, 5));
        handler.setAdvertCfg(new AdvertCfg());
        return handler;
    }

    /**
     * Takes the next intent the application started and checks that its component is the expected
     * screen. If nothing was started, the call on the null intent fails.
     */
    private static Intent next(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
