/*
 * Fetches an event's data from the event endpoint by posting the default parameters for the event
 * id. Two entry points build the same request. request returns only the response stream.
 * requestStreamAndLength returns the stream paired with a length through executeStreamAndLength.
 * Both return null without network and wrap encoding failures in RequesterException.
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

public class EventRequester extends AbstractRequester
{
    private static final String TAG = "InfoEventRequester";
	private static final String URL = "/api/data/event";

	public EventRequester()
	{
	}

	/**
	 * Extra args are ignored; only iEventId reaches the request body.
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

	/**
	 * Builds exactly the same POST as request and differs only in the execution call, so any
	 * change to the URL or body must be made in both methods.
	 */
	public StreamAndLength requestStreamAndLength(long iEventId) throws RequesterException, NetworkException
	{
		try
		{
			StreamAndLength lStreamAndLength = null;

			if (checkNetwork())
			{
				HttpClient httpClient = initHttpClient();
				HttpPost request = new HttpPost(Application.getCurrentHost() + URL);
				settDefaultHeaderOptions(request);

				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(getDefaultParams(iEventId), "UTF-8");
				request.setEntity(entity);

				lStreamAndLength = executeStreamAndLength(httpClient, request, TAG);
			}
			else
			{
				LogManager.log(Log.INFO, TAG, "Pas de réseau");
			}

			return lStreamAndLength;
		}
		catch (UnsupportedEncodingException e)
		{
            LogManager.log(Log.VERBOSE, TAG, "UnsupportedEncodingException", e);
			throw new RequesterException("UnsupportedEncodingException", e);
		}
	}
}
