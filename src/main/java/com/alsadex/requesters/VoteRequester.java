/*
 * Sends a scanned code to the vote endpoint of the current host, together with the default
 * parameters, and returns the response stream. Unlike the other requesters, it throws
 * NetworkException when there is no network instead of returning null.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class VoteRequester extends AbstractRequester {

	/**
	 * Path appended to Application.getCurrentHost().
	 */
	private static final String fUrl = "/api/send/vote";
	private static final String fTag = "Vote Requester";
	/**
	 * Name of the form field that carries the code passed as parameters[0].
	 */
	private static final String fCodeData = "gedata";

	@Override
	public InputStream request(long eventId, Object... parameters)
			throws RequesterException, NetworkException, GoomeoException {

		try {
			if (checkNetwork()) {
				HttpClient httpClient = initHttpClient();
				HttpPost httpPost = new HttpPost(Application.getCurrentHost() + fUrl);
				settDefaultHeaderOptions(httpPost);

				// The caller must pass the code as a String in the first parameter slot.
				String qrcode = (String) parameters[0];
				List<NameValuePair> nameValuePairs = getDefaultParams(eventId);
				nameValuePairs.add(new BasicNameValuePair(fCodeData, qrcode));
				
				UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				httpPost.setEntity(urlEncodedFormEntity);

				return execute(httpClient, httpPost, fTag);
			} else {
				// Lack of network is reported to the caller as an exception, so this branch never
				// produces a null result.
				throw new NetworkException();
			}
		} catch (UnsupportedEncodingException e) {
			LogManager.log(Log.VERBOSE, fTag, "UnsupportedEncodingException", e);
			throw new RequesterException("UnsupportedEncodingException", e);
		}
	}

}
