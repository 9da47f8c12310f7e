/*
 * Posts a request for documents about one object, sending the object's id, a contact email, the
 * checked documents text, a default flag and the object type along with the default event
 * parameters. Unlike most sibling requesters, it does not return null when there is no network: it
 * throws NetworkException, so callers must catch it. Encoding failures become RequesterException.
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

/**
 * Requesteur représentant l'appel au web service de demande de documents.
 *
 */
public class DdeDocRequester extends AbstractRequester
{

	private static final String fUrl = "/api/send/ddedoc";
	private static final String fKeyID = "id";
	private static final String fKeyEmail = "email";
	private static final String fKeyMean = "mean";
	private static final String fKeyTxt = "txt";
	private static final String fKeyType = "type";
	private static final String fTag = "DdeDoc Requester";

	@Override
	public InputStream request(long iEventId, Object... args) throws RequesterException, NetworkException, GoomeoException
	{
		try
		{
			if (checkNetwork())
			{
				HttpClient httpClient = initHttpClient();
				HttpPost request = new HttpPost(Application.getCurrentHost() + fUrl);
				settDefaultHeaderOptions(request);

				// Arguments are positional and must be exactly Long, String, String, String,
				// String. A wrong type throws ClassCastException, fewer than five throws
				// ArrayIndexOutOfBoundsException, and a null id throws NullPointerException on
				// toString below.
				Long iObjectId = (Long) args[0];
				String email = (String) args[1];
                String strCheckedDocs = (String) args[2];
                String areDefault = (String) args[3];
				String sObjectType = (String) args[4];

				List<NameValuePair> urlParameters = getDefaultParams(iEventId);
				urlParameters.add(new BasicNameValuePair(fKeyID, iObjectId.toString()));
				urlParameters.add(new BasicNameValuePair(fKeyEmail, email));
				// The fourth argument goes under "mean" and the third under "txt", so the argument
				// order differs from the order in which the pairs are added.
				urlParameters.add(new BasicNameValuePair(fKeyMean, areDefault));
				urlParameters.add(new BasicNameValuePair(fKeyTxt, strCheckedDocs));
				urlParameters.add(new BasicNameValuePair(fKeyType, sObjectType));

				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(urlParameters, "UTF-8");

				request.setEntity(entity);
				return execute(httpClient, request, fTag);

			}
			else
			{
				throw new NetworkException();
			}
		}
		catch (UnsupportedEncodingException e)
		{
			LogManager.log(Log.VERBOSE, fTag, "UnsupportedEncodingException", e);
			throw new RequesterException("UnsupportedEncodingException", e);
		}
	}
}
