/*
 * Asks the server whether an event's data has changed by posting only the default parameters for
 * the given event id to the isupdated endpoint. It returns the raw response stream for the caller
 * to parse and null when no network is available. An encoding failure is wrapped in a
 * RequesterException.
 */
package com.alsadex.requesters;

import android.util.Log;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

/**
 * Requêteur du GOOMEOAPI
 * Check des mises à jour
 *
 */
public class CheckUpdateRequester extends AbstractRequester
{

	private static final String URL = "/api/data/isupdated";

    /**
     * Any extra args are ignored; only iEventId shapes the request body through getDefaultParams.
     */
    @Override
    public InputStream request(long iEventId, Object... args) throws RequesterException, NetworkException
    {
        try
        {
            InputStream data = null;
            if (checkNetwork())
            {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(Application.getCurrentHost() + URL);
                settDefaultHeaderOptions(request);

                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(getDefaultParams(iEventId), "UTF-8");
                request.setEntity(entity);

                // The runtime class name serves as the log tag, so a subclass logs under its own
                // name.
                data = execute(httpClient, request, getClass().getName());
            }
            else
            {
                LogManager.log(Log.INFO, getClass().getName(), "Pas de réseau");
            }

            return data;

        }
        catch (UnsupportedEncodingException e)
        {
            LogManager.log(Log.VERBOSE, getClass().getName(), "UnsupportedEncodingException", e);
            throw new RequesterException("UnsupportedEncodingException", e);
        }
    }
}
