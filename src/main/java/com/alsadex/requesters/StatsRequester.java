/*
 * Posts a statistics string to the stats endpoint of the current host and returns the server's
 * response stream. The body is the base class's default parameters plus a "stats" field. When
 * there is no network it only logs and returns null.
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
import org.apache.http.protocol.HTTP;

/**
 * Send statistics to API.
 */
public class StatsRequester extends AbstractRequester {

	/**
	 * Relative path, appended to Application.getCurrentHost() when the request is built.
	 */
	private static final String URL = "/api/send/stats";
	private static final String TAG = StatsRequester.class.getName(); 
	
	@Override
	public InputStream request(long eventId, Object... parameters)
			throws RequesterException, NetworkException {
		InputStream response = null;
		try {
			if (checkNetwork()) {
				HttpClient httpClient = initHttpClient();
				HttpPost httpPost = new HttpPost(Application.getCurrentHost() + URL);
				settDefaultHeaderOptions(httpPost);

				List<NameValuePair> nameValuePairs = getDefaultParams(eventId);
				// parameters[0] must be a String; a missing or non-String argument ends up in the
				// generic catch below, and the method returns null.
				nameValuePairs.add(new BasicNameValuePair("stats", (String) parameters[0]));

				UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				httpPost.setEntity(urlEncodedFormEntity);

				response = execute(httpClient, httpPost, TAG);
			} else {
				LogManager.log(Log.INFO, TAG, "Pas de réseau");
			}
		} catch (UnsupportedEncodingException e) {
			LogManager.log(Log.VERBOSE, TAG, "UnsupportedEncodingException", e);
			throw new RequesterException("UnsupportedEncodingException", e);
		} catch (NetworkException e) {
			LogManager.log(Log.INFO, TAG, "NetworkException", e);
			throw new RequesterException("NetworkException", e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
