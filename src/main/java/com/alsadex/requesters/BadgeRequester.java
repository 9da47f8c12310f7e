/*
 * Sends a badge id to the URL held in a Badge record, using that record's HTTP method, input field
 * name and extra parameters. Unlike getDefaultParams users, it sends only the id and those extras,
 * plus the default headers. The response body is returned as a stream from execute.
 */
package com.alsadex.requesters;

import com.alsadex.exception.GoomeoException;
import com.alsadex.greendaodatabase.Badge;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;

public class BadgeRequester extends AbstractRequester {

    private static final String TAG = "Requesting badge";
    private Badge mBadge = null;

    public BadgeRequester(Badge badge) {
        mBadge = badge;
    }

    @Override
    public InputStream request(long idEvt, Object... inputs)
            throws RequesterException, NetworkException, GoomeoException{
        InputStream stream = null;
        // A null inputs array yields null. An empty array or a null first element fails the
        // toString check below and becomes GoomeoException.
        if (inputs == null)
            return null;
        try {
            inputs[0].toString();
        } catch (Exception e) {
            throw new GoomeoException("Bad Badge Id", e);
        }

        try {
            if (checkNetwork()) {
                HttpClient client = initHttpClient();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair(mBadge.getInput(), inputs[0].toString()));
                if(mBadge.getParams() != null && mBadge.getParams().length() > 0) {
                    // Extras are read as a=1&b=2. A pair without '=' is dropped, and for a=b=c
                    // only a and b are kept.
                    String line[] = mBadge.getParams().split("&");
                    for(String nvp : line) {
                        if(nvp != null && nvp.length() > 0) {
                            String item[] = nvp.split("=");
                            if(item.length >= 2) {
                                params.add(new BasicNameValuePair(item[0], item[1]));
                            }
                        }
                    }
                }

                HttpUriRequest request = null;
                // Method names are matched exactly; any other value, such as "post", builds no
                // request, and null is returned.
                if(mBadge.getMethod().equals("POST")) {
                    request = new HttpPost(mBadge.getUrl());
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                    ((HttpPost) request).setEntity(entity);
                } else if(mBadge.getMethod().equals("GET")) {
                    request = new HttpGet(mBadge.getUrl() + "?" + URLEncodedUtils.format(params, "UTF-8"));
                }

                if(request != null) {
                    settDefaultHeaderOptions((AbstractHttpMessage) request);
                    stream = execute(client, request, TAG);
                }
            }
        } catch (NetworkException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException(e);
        }
        return stream;
    }
}
