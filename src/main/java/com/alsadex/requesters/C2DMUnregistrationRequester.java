/*
 * Removes the device from push delivery by posting only the default device parameters to the
 * current host's nopush endpoint. The inputs are ignored.
 */
package com.alsadex.requesters;

import android.util.Log;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

/**
 * 
 * Requeteur qui supprime le téléphone de la liste des appareils actifs
 *
 */
public class C2DMUnregistrationRequester extends AbstractRequester {

    private static final String URL = "/api/send/nopush";
    /**
     * Log lines use the registration requester's class name as their tag.
     */
    private static final String TAG = C2DMRegistrationRequester.class.getName();

    @Override
    public InputStream request(long idEvt, Object... inputs)
            throws RequesterException {
        try {
            InputStream stream = null;
            if (checkNetwork()) {
                HttpClient client = initHttpClient();
                HttpPost request = new HttpPost(Application.getCurrentHost() + URL);
                settDefaultHeaderOptions(request);
                // No fields are added; the default parameters, idPhone among them, make up the
                // whole form body.
                List<NameValuePair> params = getDefaultParams(idEvt);

                UrlEncodedFormEntity entity;
                entity = new UrlEncodedFormEntity(params, "UTF-8");
                request.setEntity(entity);
                stream = execute(client, request, TAG);
            } else {
                LogManager.log(Log.INFO, TAG, "Pas de réseau");
            }
            return stream;
        } catch (UnsupportedEncodingException e) {
            LogManager.log(Log.VERBOSE, TAG, "UnsupportedEncodingException", e);
            throw new RequesterException("UnsupportedEncodingException", e);
        } catch (NetworkException e) {
            // A connectivity failure is wrapped, so callers only see RequesterException.
            LogManager.log(Log.INFO, TAG, "NetworkException", e);
            throw new RequesterException("NetworkException", e);
        }
    }
}
