/*
 * Signs a CES badge holder in by posting badge id, password, conference id and last name to the
 * URL in the settings_ces_badge_url string resource. The request carries the default headers, and
 * the body is returned as a stream from execute. No default device parameters are sent.
 */
package com.alsadex.requesters;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.exception.GoomeoException;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;

public class CESBadgeRequester extends AbstractRequester {

    private static final String TAG = "Requesting CES badge";
    // The service's address is the setting settings_ces_badge_url (it was https://v3.eventsapp.example/external/itn/ces).

    private static final String fKEY_LOG = "log";
    private static final String fKEY_PASS = "pass";
    private static final String fKEY_IDCONF = "idconf";
    private static final String fKEY_LASTNAME = "lastname";

    @Override
    public InputStream request(long idEvt, Object... inputs)
            throws RequesterException, NetworkException,
            GoomeoException {
        InputStream stream = null;

        // A null inputs array yields null.
        if (inputs == null)
            return null;

        String badgeId;
        String password;
        String idconf;
        String lastname;
        // All four inputs are needed; a missing one or a null one becomes GoomeoException, e.g.
        // three inputs fail at inputs[3].
        try {
            badgeId = inputs[0].toString();
            password = inputs[1].toString();
            idconf = inputs[2].toString();
            lastname = inputs[3].toString();
        } catch (Exception e) {
            throw new GoomeoException("Bad Badge Id or Password or IdConf or lastname", e);
        }

        try {
            if (checkNetwork()) {
                HttpClient client = initHttpClient();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(fKEY_LOG, badgeId));
                params.add(new BasicNameValuePair(fKEY_PASS, password));
                params.add(new BasicNameValuePair(fKEY_IDCONF, idconf));
                params.add(new BasicNameValuePair(fKEY_LASTNAME, lastname));

                HttpUriRequest request = new HttpPost(Application.getGoomeoString(R.string.settings_ces_badge_url));

                // Credentials go in the POST body as a UTF-8 URL-encoded form, not in the query
                // string.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                ((HttpPost) request).setEntity(entity);

                settDefaultHeaderOptions((AbstractHttpMessage) request);

                stream = execute(client, request, TAG);
            }
        } catch (NetworkException e) {
            // NetworkException is rethrown unchanged, whereas the push requesters wrap it in
            // RequesterException.
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException(e);
        }

        return stream;
    }

}
