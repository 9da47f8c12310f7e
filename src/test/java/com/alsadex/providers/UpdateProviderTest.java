package com.alsadex.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alsadex.host.AppHost;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateProviderTest {

    /**
     * The JSON pair for the update file's URL, shared by the answers below.
     */
    private static final String FILE = "\"file\":\"http://127.0.0.1:8089/updates/v2.json\"";

    /** An update is offered only with a file, a message and a size, and no error. */
    @Test
    public void anUpdateNeedsAFileAMessageASizeAndNoError() throws Exception {
        // The AppHost is built only for what its constructor sets up; the instance itself is not
        // kept.
        new AppHost();
        // A one-slot array lets the handler lambda read each new answer the test writes.
        String[] answer = new String[1];
        HttpServer server = serve(answer);
        try {
            answer[0] = "{" + FILE + ",\"message\":\"Nouveautés\",\"size\":\"4.4\",\"error\":null}";
            assertEquals("Nouveautés", UpdateProvider.getInstance(1001).getUpdateMessage().getMessage());
            // An error that is not null cancels the offer, though the other fields are present.
            answer[0] = "{" + FILE + ",\"message\":\"Nouveautés\",\"size\":\"4.4\",\"error\":\"Maintenance\"}";
            assertNull(UpdateProvider.getInstance(1001).getUpdateMessage());
            // Without a size there is no offer.
            answer[0] = "{" + FILE + ",\"message\":\"Nouveautés\",\"error\":null}";
            assertNull(UpdateProvider.getInstance(1001).getUpdateMessage());
            // An empty message gives no offer.
            answer[0] = "{" + FILE + ",\"message\":\"\",\"size\":\"4.4\",\"error\":null}";
            assertNull(UpdateProvider.getInstance(1001).getUpdateMessage());
            answer[0] = "{}";
            assertNull(UpdateProvider.getInstance(1001).getUpdateMessage());
        } finally {
            // stop(0) closes the server right away and frees the port for later tests.
            server.stop(0);
        }
    }

    /** Answers /api/data/isupdated with answer[0], on the app's host port once it is free. */
    private static HttpServer serve(final String[] answer) throws Exception {
        // Tries to bind up to 51 times (i from 0 to 50) at 100 ms intervals, about 5 s. The last
        // BindException is rethrown.
        for (int i = 0; ; i++) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
                server.createContext("/api/data/isupdated", exchange -> {
                    // The body is encoded as UTF-8 before sending, so its byte length is the one
                    // declared. "Nouveautés" is 10 characters but 11 bytes.
                    byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                });
                server.start();
                return server;
            } catch (BindException busy) {
                if (i == 50) throw busy;
                Thread.sleep(100);
            }
        }
    }
}
