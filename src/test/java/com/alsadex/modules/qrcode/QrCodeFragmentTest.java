/*
 * Checks where a scanned code leads. First the scanner screen decodes a named picture and opens
 * that exhibitor's details. Next, the test hands raw texts straight to QrCodeDispatcher, as the
 * scanner would, and reads the last activity each one starts. Event-1001 links open the screen
 * named by gemodule, with the gedata value. A link for another event, or any other web link, leads
 * to an ACTION_VIEW intent. A vCard adds an encounter row and opens its details. The helper opened
 * wraps each text in a ZXing QR_CODE Result, dispatches it and drains the started-activity queue.
 */
package com.alsadex.modules.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dispatchers.QrCodeDispatcher;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.libs.zxing.result.ResultHandler;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsActivity;
import com.alsadex.modules.map.viewer.MapViewerActivity;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsActivity;
import com.alsadex.modules.product.products.ProductDetailsActivity;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsActivity;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrCodeFragmentTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * The event-1001 link prefix; each use appends a module name and then its gedata parameter.
     */
    private static final String LINK = "http://127.0.0.1:8089/?gevt=1001&gemodule=";

    @Test
    public void theScannerReadsTheNamedPictureAndOpensItsExhibitorThenEachKindOfCodeGoesToItsPlace() {
        AppHost host = new AppHost();
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Scanner");
        host.tap("type:stubs/qrcodes/exhibitor-1101.png");
        host.tap("Scan");
        assertTrue(host.current() instanceof ExhibitorDetailsActivity);
        assertEquals(1101L, host.current().getIntent().getLongExtra("key_exhibitor_id", 0));

        // The same activity is used as the source for every dispatch below.
        Activity from = host.current();
        assertEquals(ProductDetailsActivity.class.getName(), opened(from, LINK + "product&gedata=1301").getComponent().getClassName());
        assertEquals(SpeakerDetailsActivity.class.getName(), opened(from, LINK + "speaker&gedata=1401").getComponent().getClassName());
        assertEquals(ScheduleDetailsActivity.class.getName(), opened(from, LINK + "scheduler&gedata=1501").getComponent().getClassName());
        // %7C is the URL encoding of a vertical bar, so gedata holds three bar-separated fields,
        // and the first field, 172, becomes map_key.
        Intent map = opened(from, LINK + "map&gedata=172%7C120%7C80");
        assertEquals(MapViewerActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(172L, map.getLongExtra("map_key", 0));
        // For the url module, the dispatcher opens the gedata address itself as the intent data.
        assertEquals("http://127.0.0.1:8089/pages/1001/acme", opened(from, LINK + "url&gedata=http://127.0.0.1:8089/pages/1001/acme").getDataString());
        // another event's link, and any other web link, open in the browser
        Intent other = opened(from, "http://127.0.0.1:8089/?gevt=1002&gemodule=exhibitor&gedata=2101");
        // gevt=1002 does not match the open event 1001, so the link is viewed as an ordinary web
        // link and not dispatched in the app.
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("http://example.org/salon", opened(from, "http://example.org/salon").getDataString());

        Intent card = opened(from, "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Martin;Paul\r\nFN:Paul Martin\r\nTEL:+33605060708\r\nEMAIL:paul.martin@example.com\r\nEND:VCARD\r\n");
        assertEquals(EncounterDetailsActivity.class.getName(), card.getComponent().getClassName());
        // The test takes the last row loadAll returns as the one the card created.
        List<Encounter> met = Application.getDaoSession().getEncounterDao().loadAll();
        assertEquals("paul.martin@example.com", met.get(met.size() - 1).getMail());
    }

    /** The screen (or outside app) that the code opens when the dispatcher gets it as the scanner does. */
    private static Intent opened(Activity from, String text) {
        // Only the text and the QR_CODE format are set; the raw bytes and result points are null.
        Result raw = new Result(text, null, null, BarcodeFormat.QR_CODE);
        // The text is used as the assertion message, so a failed dispatch names the code that
        // failed.
        assertTrue(text, new QrCodeDispatcher(from).dispatch(new ResultHandler(ResultParser.parseResult(raw)), raw));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Drains the queue and keeps only the last started intent, so earlier starts are skipped
        // and the next call begins with an empty queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }
}
