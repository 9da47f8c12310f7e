/*
 * Turns a text into a ZXing QR result, parses it with ResultParser, and hands both the parsed
 * handler and the raw result to QrCodeDispatcher on a plain activity. The test sends a full vCard,
 * then reads the stored encounter field by field and checks the details screen that was started
 * for it.
 */
package com.alsadex.dispatchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.libs.zxing.result.ResultHandler;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** A scanned contact card becomes an encounter of the current event, which then opens. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeDispatcherTest {

    /**
     * A plain set-up activity without AppHost, so nothing follows the starts. They stay recorded
     * on its shadow until the check at the end reads them.
     */
    private final Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();

    private boolean dispatch(String text) {
        // The result has no raw bytes and no points; only the text and the QR_CODE format matter
        // to the parser.
        Result raw = new Result(text, null, null, BarcodeFormat.QR_CODE);
        return new QrCodeDispatcher(scanner).dispatch(new ResultHandler(ResultParser.parseResult(raw)), raw);
    }

    @Test
    public void aVCardIsStoredWithItsFieldsJoinedAndItsDetailsOpen() {
        // The event id is set before dispatching, because the stored encounter must carry 1001 as
        // its evt_id.
        Application.setEventId(1001);
        assertTrue(dispatch("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Lambert;Sophie;;;\r\nFN:Sophie Lambert\r\n"
                + "ORG:ACME Robotique\r\nTITLE:Responsable innovation\r\nTEL;TYPE=WORK:+33 4 72 00 12 12\r\n"
                + "TEL;TYPE=CELL:+33 6 00 00 00 01\r\nEMAIL:sophie.lambert@example.com\r\n"
                + "ADR:;;12 rue de la Soie;Lyon;;69001;France\r\nNOTE:B1003\r\nEND:VCARD\r\n"));

        // The encounter is read as the first row of the whole table, so this test expects to find
        // no other encounter stored before it.
        Encounter e = Application.getDaoSession().getEncounterDao().loadAll().get(0);
        assertEquals(Long.valueOf(1001), e.getEvt_id());
        assertFalse(e.getMyCarte());
        assertEquals("Sophie Lambert", e.getName());
        assertEquals("Sophie", e.getFirstname());
        assertEquals("Lambert", e.getLastname());
        assertEquals("ACME Robotique", e.getCompany());
        assertEquals("Responsable innovation", e.getFunction());
        // The two TEL lines are kept in the card's order and joined with ';'.
        assertEquals("+33 4 72 00 12 12;+33 6 00 00 00 01", e.getPhone());
        // The card's ADR parts (street;city;region;postal code;country, with the region empty)
        // come out as street, postal code, city and country, separated by spaces.
        assertEquals("12 rue de la Soie 69001 Lyon France", e.getAddress());
        // The NOTE line becomes the badge. The card has no URL line, so the site stays null.
        assertEquals("B1003", e.getBadge());
        assertNull(e.getSite());

        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(EncounterDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // A default of -1 makes a missing encounter id fail the check.
        assertEquals(e.getId().longValue(), opened.getLongExtra("key_encounter_id", -1));
    }
}
