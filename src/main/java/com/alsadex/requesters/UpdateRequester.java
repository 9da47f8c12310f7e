/*
 * Posts the base class's default parameters to an absolute URL that the caller supplies. request
 * returns the response stream, while requestStreamAndLength returns it through the base class's
 * executeStreamAndLength together with its length. Both methods return null when there is no
 * network. A NetworkException raised during execution propagates to the caller.
 */
package com.alsadex.requesters;

import android.util.Log;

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
import org.apache.http.protocol.HTTP;

/**
 * Posts the default parameters to the URL given as first parameter.
 */
public class UpdateRequester extends AbstractRequester {

	@Override
	public InputStream request(long eventId, Object... parameters) throws RequesterException, NetworkException {
		InputStream response = null;
		try {			
			if (checkNetwork()) {
				HttpClient httpClient = initHttpClient();
				// parameters[0] is used as the complete URL; unlike the other requesters, the
				// current host is not prepended.
				HttpPost httpPost = new HttpPost((String) parameters[0]);
				settDefaultHeaderOptions(httpPost);
	
				List<NameValuePair> nameValuePairs = getDefaultParams(eventId);
				UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				httpPost.setEntity(urlEncodedFormEntity);
				
				// The log tag is the runtime class name, so a subclass logs under its own name.
				response = execute(httpClient, httpPost, getClass().getName());
			} else {
				LogManager.log(Log.INFO, getClass().getName(), "Pas de réseau");
			}
		} catch (UnsupportedEncodingException e) {
			LogManager.log(Log.VERBOSE, getClass().getName(), "UnsupportedEncodingException", e);
			throw new RequesterException("UnsupportedEncodingException", e);
		}
		return response;
	}
	
	/**
	 * Same as request, but also returns the length of the stream.
	 */
	public StreamAndLength requestStreamAndLength(long eventId, Object... parameters)
	throws RequesterException, NetworkException {		
		
		// Remains null when checkNetwork fails, so callers must handle a null result.
		StreamAndLength stream = null;
		try {			
			if (checkNetwork()) {
				HttpClient httpClient = initHttpClient();
				HttpPost httpPost = new HttpPost((String) parameters[0]);
				settDefaultHeaderOptions(httpPost);
	
				List<NameValuePair> nameValuePairs = getDefaultParams(eventId);
				UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				httpPost.setEntity(urlEncodedFormEntity);
				
				// Same request as in request(); only the execution helper differs, and it also
				// reports the response length.
				stream = executeStreamAndLength(httpClient, httpPost, getClass().getName());
			} else {
				LogManager.log(Log.INFO, getClass().getName(), "Pas de réseau");
			}
		} catch (UnsupportedEncodingException e) {
			LogManager.log(Log.VERBOSE, getClass().getName(), "UnsupportedEncodingException", e);
			throw new RequesterException("UnsupportedEncodingException", e);
		}
		
		return stream;
	}

}
