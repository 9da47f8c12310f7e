/*
 * Reports an application error to the server's error mail endpoint, posting the message and an
 * optional stack trace with the default parameters. request stores its arguments in fields, and
 * the overridden getDefaultParams reads them back while the form is built, so the fields are
 * always set before that call. It swallows a NetworkException and discards the server response, so
 * callers get no stream back.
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

public class ErrorRequester extends AbstractRequester
{
	private static final String URL = "/api/error/mail";
	private String mErrorMessage;
	private String mStacktrace;

	/**
	 * Adds errorMessage unconditionally, even when it is null, but adds stacktrace only when one
	 * was supplied.
	 */
	@Override
	protected List<NameValuePair> getDefaultParams(long iEventId)
	{
		List<NameValuePair> params = super.getDefaultParams(iEventId);
		params.add(new BasicNameValuePair("errorMessage", mErrorMessage));
		if (mStacktrace != null)
		{
			params.add(new BasicNameValuePair("stacktrace", mStacktrace));
		}
		return params;
	}

	@Override
	public InputStream request(long iEventId, Object... args) throws RequesterException, NetworkException
	{
        InputStream data = null;

		// Both values persist in fields: a later call with one argument reuses the stack trace
		// from an earlier call.
		if (args.length > 0)
		{
			mErrorMessage = (String) args[0];
		}
		if (args.length > 1)
		{
			mStacktrace = (String) args[1];
		}

		try
		{
            if (checkNetwork())
            {
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(Application.getCurrentHost() + URL);
                settDefaultHeaderOptions(request);

                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(getDefaultParams(iEventId), "UTF-8");
                request.setEntity(entity);

                // The response stream is discarded and data stays null, so every path returns
                // null.
                execute(httpClient, request, getClass().getName());
            }
            else
            {
                LogManager.log(Log.INFO, getClass().getName(), "Pas de réseau");
            }
		}
        catch (UnsupportedEncodingException e)
        {
            LogManager.log(Log.VERBOSE, getClass().getName(), "UnsupportedEncodingException", e);
            throw new RequesterException("UnsupportedEncodingException", e);
        }
		catch (NetworkException e)
		{
			LogManager.log(Log.INFO, getClass().getName(), "Pas de réseau");
		}
        return data;
	}
}
