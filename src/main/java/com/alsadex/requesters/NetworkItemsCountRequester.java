/*
 * Requests a count of network items for an event by posting the default parameters for the event
 * id to the countntwg endpoint. It returns the raw response stream for the caller to read, and
 * logs and returns null when no network is available. An encoding failure is rethrown as a
 * RequesterException.
 */
package com.alsadex.requesters;

import android.util.Log;

import com.alsadex.Application;
import com.alsadex.exception.GoomeoException;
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
 */
public class NetworkItemsCountRequester extends AbstractRequester
{
	private static final String AUTH_URL = "/api/data/countntwg";
	private static final String TAG = "NetworkItemsCount Requester";

	public NetworkItemsCountRequester()
	{
	}

	/**
	 * Extra arguments are ignored; iEventId alone determines the request body.
	 */
	@Override
	public InputStream request(long iEventId, Object... args) throws RequesterException, NetworkException, GoomeoException
    {
        try
        {
            InputStream data = null;
            if (checkNetwork())
            {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(Application.getCurrentHost() + AUTH_URL);
                settDefaultHeaderOptions(request);
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(getDefaultParams(iEventId), "UTF-8");
                request.setEntity(entity);
                // TAG identifies this requester in any log output from execute.
                data = execute(httpClient, request, TAG);
            }
            else
            {
                LogManager.log(Log.INFO, TAG, "Pas de réseau");
            }

            return data;
        }
        catch (UnsupportedEncodingException e)
        {
            LogManager.log(Log.VERBOSE, TAG, "UnsupportedEncodingException", e);
            throw new RequesterException("UnsupportedEncodingException", e);
        }
    }
}
