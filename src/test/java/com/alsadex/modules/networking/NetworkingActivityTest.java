package com.alsadex.modules.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.Encounter;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.networking.encounters.NetworkingEncountersActivity;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsActivity;
import com.alsadex.modules.networking.login.NetworkingConnectionActivity;
import com.alsadex.modules.networking.webview.NetworkingWebActivity;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetworkingActivityTest.PostingWebView.class)
public class NetworkingActivityTest {

    /**
     * One server for the class; the tests read its per-request logs in StandInServer.RECEIVED.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /** The WebView of this host loads nothing: it keeps what the app posts to it. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        static String url;
        static String body;

        @Implementation
        protected void postUrl(String u, byte[] data) {
            url = u;
            body = new String(data, StandardCharsets.UTF_8);
        }
    }

    /**
     * A vCard 3.0 with CRLF line ends; the scan test draws it as a QR code.
     */
    private static final String SOPHIE = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Lambert;Sophie;;;\r\nFN:Sophie Lambert\r\n"
            + "ORG:ACME Robotique\r\nTITLE:Responsable innovation\r\nTEL:+33 4 72 00 12 12\r\n"
            + "EMAIL:sophie.lambert@example.com\r\nNOTE:B1003\r\nEND:VCARD\r\n";

    private final AppHost host = new AppHost();

    /** From the event's home, the networking's first screen. */
    private void openNetworking() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Networking");
        assertTrue(host.current() instanceof NetworkingConnectionActivity);
    }

    @Test
    public void theHomeShowsTheServersCountsAndAnEntrySendsTheCardThenPostsItsPage() throws Exception {
        openNetworking();
        host.tap("Business card");
        host.tap("type:First name=Anne");
        host.tap("type:Last name=Petit");
        host.tap("type:Company=Petit Conseil");
        host.tap("type:E-mail=anne.petit@example.com");
        host.tap("Validate");
        assertTrue(host.current() instanceof NetworkingActivity);
        // subList(1, 10) takes the nine texts after the first: three server counts, the encounter
        // count 0 and the card entry.
        assertEquals(Arrays.asList("Qui est là ?", "3", "Qui vient ?", "2", "Mes messages", "2", "My encounters", "0",
                "My business card"), host.texts().subList(1, 10));

        // Tapping "Qui vient ?" first sends the card, one new vcard.log line with empty TITLE and
        // TEL, then posts the page with idEvent first and connection=card last.
        int sent = lines("vcard").size();
        host.tap("Qui vient ?");
        assertTrue(host.current() instanceof NetworkingWebActivity);
        assertEquals(sent + 1, lines("vcard").size());
        assertTrue(lines("vcard").get(sent).contains("\"N\":\"Anne Petit\",\"ORG\":\"Petit Conseil\",\"TITLE\":\"\",\"TEL\":\"\",\"EMAIL\":\"anne.petit@example.com\""));
        assertTrue(NetworkingModuleProvider.getInstance().isCardSent());
        assertEquals("http://127.0.0.1:8089/webview/networking/whogo", PostingWebView.url);
        assertTrue(PostingWebView.body, PostingWebView.body.contains("idEvent=1001&") && PostingWebView.body.endsWith("connection=card"));
    }

    @Test
    public void aSocialSignInFillsTheCardWhoseFormIsCheckedBeforeItIsSavedAndEditedAgain() {
        openNetworking();
        // The LinkedIn sign-in returns the typed names and company into the card form for
        // checking.
        host.tap("LinkedIn");
        host.tap("type:First name=Marc");
        host.tap("type:Last name=Girard");
        host.tap("type:Company=Usine Girard");
        host.tap("Sign in");
        assertTrue(host.texts().containsAll(Arrays.asList("Marc", "Girard", "Usine Girard", "Validate")));

        // the last name is required, a phone or a mail too, and a mail and a website must be well formed
        host.tap("type:Last name=");
        host.tap("Validate");
        assertNotNull(field("Last name").getError());
        host.tap("type:Last name=Girard");
        host.tap("Validate");
        // Restoring the last name is not enough: neither a phone nor a mail is given yet, so the
        // form stays.
        assertTrue(host.current() instanceof NetworkingConnectionActivity);
        // "marc.girard@" and "usine girard" are malformed, so both fields get errors and the form
        // stays.
        host.tap("type:E-mail=marc.girard@");
        host.tap("type:Website=usine girard");
        host.tap("Validate");
        assertNotNull(field("E-mail").getError());
        assertNotNull(field("Website").getError());
        assertTrue(host.current() instanceof NetworkingConnectionActivity);

        host.tap("type:E-mail=marc.girard@example.com");
        host.tap("type:Website=http://www.usine-girard.example");
        host.tap("Validate");
        assertTrue(host.current() instanceof NetworkingActivity);
        Encounter card = NetworkingModuleProvider.getInstance().getMyVisitCard();
        assertEquals("Usine Girard", card.getCompany());
        // The card is saved and the social person keeps its connection type "ln".
        assertEquals("ln", NetworkingModuleProvider.getInstance().getSocialPerson().getConnectionType());
        host.tap("My business card");
        assertTrue(host.texts().containsAll(Arrays.asList("Marc Girard", "marc.girard@example.com",
                "http://www.usine-girard.example", "Usine Girard")));

        // the card comes back into the form to be edited
        host.tap("Menu");
        host.tap("Edit my card");
        assertTrue(host.current() instanceof NetworkingConnectionActivity);
        assertEquals("Girard", field("Last name").getText().toString());
        assertEquals("marc.girard@example.com", field("E-mail").getText().toString());
    }

    /** From the event's home, Sophie Lambert stored as met, then networking entered as a guest. */
    private Encounter metSophie() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        Encounter met = new Encounter(null, Application.getEventId(), "Sophie Lambert", "Sophie", "Lambert", "ACME Robotique",
                "Responsable innovation", null, "sophie.lambert@example.com", "+33 4 72 00 12 12", null, "B1003", false, new java.util.Date());
        Application.getDaoSession().getEncounterDao().insert(met);
        host.tap("Networking");
        host.tap("Continue as guest");
        return met;
    }

    @Test
    public void myEncountersShowOneWithItsQrCodeToShareAddItToTheContactsAndDeleteIt() throws Exception {
        metSophie();
        assertTrue(host.texts().containsAll(Arrays.asList("My encounters", "1")));
        host.tap("My encounters");
        assertTrue(host.current() instanceof NetworkingEncountersActivity);
        host.tap("Sophie Lambert");
        assertTrue(host.current() instanceof EncounterDetailsActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("+33 4 72 00 12 12", "sophie.lambert@example.com", "B1003")));
        // The QR code is decoded from the details screen's bitmap; it holds the encounter as vCard
        // text.
        String qr = read(((BitmapDrawable) ((ImageView) host.current().findViewById(R.id.image_view)).getDrawable()).getBitmap());
        assertTrue(qr, qr.contains("N:Lambert;Sophie") && qr.contains("EMAIL:sophie.lambert@example.com"));

        host.tap("Menu");
        host.tap("Share");
        // Sharing goes through a chooser, so the shared intent is the one wrapped in EXTRA_INTENT;
        // it carries the QR text and a stream.
        Intent shared = host.outside().get(host.outside().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(qr, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));

        host.tap("Menu");
        host.tap("Add to contacts");
        Intent contact = host.outside().get(host.outside().size() - 1);
        // Adding to contacts sends a contacts insert intent with the name and company.
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("Sophie Lambert", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("ACME Robotique", contact.getStringExtra(ContactsContract.Intents.Insert.COMPANY));

        host.tap("Menu");
        // Deleting returns to the emptied list and the encounter count drops to 0.
        host.tap("Delete");
        assertTrue(host.current() instanceof NetworkingEncountersActivity);
        assertTrue(host.texts().contains("No encounters yet"));
        assertEquals(0, NetworkingModuleProvider.getInstance().getEncounterCount());
    }

    @Test
    public void aScannedCardBecomesAnEncounterThatOpens() throws Exception {
        File picture = File.createTempFile("card", ".png");
        // The picture is removed when the JVM exits.
        picture.deleteOnExit();
        write(SOPHIE, picture);
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Networking");
        host.tap("Continue as guest");
        host.tap("My encounters");
        host.tap("Menu");
        host.tap("Scanner");
        // The scanner reads the picture from the typed path.
        host.tap("type:" + picture.getPath());
        host.tap("Scan");
        // A scan stores the encounter and opens its details; back shows the list with one entry.
        assertTrue(host.current() instanceof EncounterDetailsActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("Sophie Lambert", "ACME Robotique", "Responsable innovation", "B1003")));
        host.tap("back");
        assertTrue(host.current() instanceof NetworkingEncountersActivity);
        assertTrue(host.texts().contains("Sophie Lambert"));
        assertEquals(1, NetworkingModuleProvider.getInstance().getEncounterCount());
    }

    private EditText field(String hint) {
        // Walks every EditText of the current window and compares each hint with asterisks
        // removed, so "Last name*" matches "Last name"; the last match wins, and no match fails
        // with the hint as message.
        EditText found = null;
        for (EditText f : fields(host.current().getWindow().getDecorView())) {
            if (String.valueOf(f.getHint()).replace("*", "").equals(hint)) found = f;
        }
        assertNotNull(hint, found);
        return found;
    }

    /**
     * Depth-first collection of EditTexts, a view itself before its children in child order.
     */
    private static List<EditText> fields(android.view.View v) {
        List<EditText> out = new java.util.ArrayList<>();
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(fields(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * Turns the bitmap's ARGB pixels into a luminance source, binarizes it and decodes; ZXing
     * throws if no code is found.
     */
    private static String read(Bitmap bmp) throws Exception {
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
    }

    /** The QR code of the text, drawn into a PNG as a camera would see it. */
    private static void write(String text, File file) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix m = new QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300, hints);
        Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) bmp.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Reads the server's log for one request name; before that request is first logged the file is
     * missing and an empty list is returned.
     */
    private static List<String> lines(String name) throws Exception {
        File log = new File(StandInServer.RECEIVED, name + ".log");
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
    }

    @Test
    public void anEncounterDeletedBeforeItIsOpenedClosesItsScreen() {
        Encounter met = metSophie();
        host.tap("My encounters");
        // it leaves the database while the list still shows it
        Application.getDaoSession().getEncounterDao().delete(met);
        host.tap("Sophie Lambert");
        assertTrue(host.current() instanceof NetworkingEncountersActivity);
    }
}
