/*
 * Checks the conference web module of event 1001. Opening it from the home posts one request to
 * the confi page with the event id. The page's JavaScript confirm and prompt are answered through
 * app dialogs. A vote read from a QR code image is confirmed on the home and sent to the server,
 * which logs it. @Config installs PostingWebView as a shadow, and the URLs the web view posts are
 * collected in its POSTED list.
 */
package com.alsadex.modules.confi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alsadex.ecommercema.R;
import com.alsadex.host.AppHost;
import com.alsadex.host.Events;
import com.alsadex.host.PostingWebView;
import com.alsadex.host.StandInServer;
import com.alsadex.modules.start.home.HomeActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class ConfiActivityTest {

    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    /**
     * JUnit builds a new instance for each test, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @Test
    public void theConferencePageIsPostedWithTheEventAndItsScriptDialogsAnswer() {
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        // POSTED is static and outlives a test, so it is emptied just before the tap whose posts
        // are counted.
        PostingWebView.POSTED.clear();
        host.tap("Conférences");
        assertTrue(host.current() instanceof ConfiActivity);
        assertEquals(1, PostingWebView.POSTED.size());
        assertTrue(PostingWebView.POSTED.get(0).startsWith("http://127.0.0.1:8089/webview/confi/index?lang="));
        // The ampersands on both sides make the check match idEvent as a whole parameter between
        // others.
        assertTrue(PostingWebView.POSTED.get(0).contains("&idEvent=1001&"));

        // the page's confirm() and prompt() wait for the app's dialogs
        WebView web = (WebView) host.current().findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The receiver ignores the answer; getResult reads back what the dialog chose.
        JsResult confirm = new JsResult(r -> { });
        // Called on the chrome client the way the page's confirm() would, and settle lets the
        // dialog appear before its text is read.
        chrome.onJsConfirm(web, "", "Voter pour cette conférence ?", confirm);
        host.settle();
        assertTrue(host.texts().contains("Voter pour cette conférence ?"));
        host.tap("Cancel");
        // Cancel answers the confirm with false.
        assertFalse(confirm.getResult());
        JsPromptResult prompt = new JsPromptResult(r -> { });
        chrome.onJsPrompt(web, "", "Votre note sur 5 ?", "", prompt);
        host.settle();
        host.tap("type:4");
        host.tap("OK");
        assertTrue(prompt.getResult());
        // OK sets the result to true, and the typed 4 comes back as the prompt's string.
        assertEquals("4", prompt.getStringResult());
    }

    @Test
    public void aVoteScannedFromAQrCodeIsConfirmedOnTheHomeAndSent() throws Exception {
        // the code reads http://127.0.0.1:8089/?gevt=1001&gemodule=confi&gedata=vote;12;Atelier%20robotique
        Events.openHome(host, Events.LYON, Events.LYON_PASSWORD);
        host.tap("Scanner");
        // The scanner is given the absolute path of the QR image file to read.
        host.tap("type:" + new File("stubs/qrcodes/vote-1001.png").getAbsolutePath());
        host.tap("Scan");
        assertTrue(host.current() instanceof HomeActivity);
        assertTrue(host.texts().contains("Send your vote for \"Atelier robotique\"?"));
        host.tap("OK");
        assertTrue(host.texts().contains("Merci, votre vote a bien été pris en compte."));
        // The server writes what it received to vote.log under StandInServer.RECEIVED. The vote
        // arrives with %20 turned back into a space.
        String sent = new String(Files.readAllBytes(new File(StandInServer.RECEIVED, "vote.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(sent.contains("vote;12;Atelier robotique"));
    }
}
