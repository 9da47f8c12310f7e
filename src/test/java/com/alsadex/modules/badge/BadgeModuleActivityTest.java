/*
 * Checks the badge module two ways. Through the screens, an unknown code brings an error message,
 * while a known one opens BadgeModuleActivity with the code and holder's name as text and a QR
 * bitmap. Directly, BadgeModuleProvider.retrieveInfos is called against a Badge row inserted by
 * hand. The row's params are switched from a wrong key to the right one, and its type from
 * techevent to ces. Each GoomeoException message is compared word for word.
 */
package com.alsadex.modules.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.Badge;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BadgeModuleActivityTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void anUnknownIdIsRefusedThenTheBadgeIsFetchedAndShownWithItsCode() {
        AppHost host = new AppHost();
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Mon badge");
        host.tap("type:B9999");
        host.tap("Submit");
        assertTrue(host.texts().contains("This badge does not exist."));

        host.tap("Mon badge");
        host.tap("type:B1001");
        host.tap("Submit");
        assertTrue(host.current() instanceof BadgeModuleActivity);
        TextView holder = (TextView) host.current().findViewById(R.id.textView_badge_QR);
        // The QR caption holds the code and the holder's name on two lines; trim drops the
        // whitespace around them.
        assertEquals("B1001\nMarie Durand", holder.getText().toString().trim());
        ImageView code = (ImageView) host.current().findViewById(R.id.imageView_badge_QR);
        // The cast fails the test if the QR image is not a BitmapDrawable, and the bitmap must be
        // non-null.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
    }

    /** The badge services' answers, techevent (XML) and ces (text), on the stand-in server. */
    @Test
    public void theBadgeAnswersErrorsAreReportedAndAHolderIsRead() throws Exception {
        // Created only for the app set-up its constructor does; the instance is not kept.
        new AppHost();
        Application.setEventId(1001);
        Badge badge = new Badge();
        badge.setEvt_id(1001L);
        badge.setType("techevent");
        badge.setInput("badge");
        badge.setMethod("POST");
        badge.setUrl("http://127.0.0.1:8089/api/badge");
        badge.setParams("event=1001&key=wrong-key");
        Application.getDaoSession().getBadgeDao().insert(badge);
        BadgeModuleProvider provider = BadgeModuleProvider.getInstance();

        assertError(provider, "Wrong login or password.", "B1001");
        badge.setParams("event=1001&key=demo-badge");
        // update writes the new params back to the stored row before the next calls.
        badge.update();
        assertError(provider, "This badge does not exist.", "B9999");
        // A blank code gets its own message, distinct from the one for an unknown code.
        assertError(provider, "The badge could not be read.", " ");

        badge.setType("ces");
        badge.update();
        // The ces calls pass the code, "pin", "42" and a surname. Only the surname differs between
        // this refused call and the accepted one below.
        assertError(provider, "Wrong login or password.", "B1002", "pin", "42", "Durand");
        GenericBadge ces = provider.retrieveInfos("B1002", "pin", "42", "Martin");
        assertEquals("B1002", ces.getCode());
        assertEquals("Paul Martin", ces.getName());
        // After the successful read, the provider reports the code it has just read.
        assertEquals("B1002", provider.getBadgeId());
    }

    /**
     * Passes only when retrieveInfos throws GoomeoException with exactly this message; params[0]
     * names the code in the failure text.
     */
    private static void assertError(BadgeModuleProvider provider, String message, String... params) {
        try {
            provider.retrieveInfos(params);
            fail("no error for " + params[0]);
        } catch (GoomeoException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
