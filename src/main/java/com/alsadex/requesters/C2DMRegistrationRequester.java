/*
 * Registers the device for push messages. It posts the default device parameters plus a token,
 * push key and sender id as a UTF-8 form to the current host's push endpoint. The body is returned
 * through execute.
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
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * Requeteur qui enregistre le téléphone comme actif
 *
 */
public class C2DMRegistrationRequester extends AbstractRequester {

    private static final String URL = "/api/send/push";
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
                List<NameValuePair> params = getDefaultParams(idEvt);
                // inputs must hold three Strings in the order token, push key, sender id. A
                // shorter array or a non-String value throws an exception that is not caught here.
                params.add(new BasicNameValuePair("token", (String) inputs[0]));
                params.add(new BasicNameValuePair("pushkey", (String) inputs[1]));
                params.add(new BasicNameValuePair("senderid", (String) inputs[2]));
                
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
            LogManager.log(Log.INFO, TAG, "NetworkException", e);
            throw new RequesterException("NetworkException", e);
        }
    }
}
