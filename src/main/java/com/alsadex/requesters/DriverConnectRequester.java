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
 * Requêteur du web service de log
 *
 *
 */
public class DriverConnectRequester extends AbstractRequester
{

	public static final String fDefaultDriverCode = "driver";
	public static final String fDefaultLoginCode = "login";
	public static final String fDefaultPasswordCode = "password";
	private static final String AUTH_URL = "/api/auth/login";
	private static final String TAG = "MyAgenda Requester";
	/**
	 * Set by request and read by getDefaultParams, so both must be assigned before
	 * getDefaultParams runs.
	 */
	private String mDriver;
	private String[][] mFields;

	/**
	 * args[0] is the driver String and args[1] a String[][] of {key, value} pairs. Returns null
	 * when there is no network.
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
				// Both fields are assigned before getDefaultParams is called two lines below,
				// because the override reads them.
				mFields = (String[][]) args[1];
				mDriver = (String) args[0];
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
	 * Lance la requête associé à ce requêteur
	 *
	 * @param iEventId
	 *            L'identifiant de l'évènement principal associé à cette
	 *            application
	 * @param driver
	 *            Le driver d'authentification
	 * @param login
	 *            Le login de l'invité
	 * @param password
	 *            Le pass de l'invité
	 * @return L'InputeStream renvoyée par le web service
	 * @throws GoomeoException
	 *             Une mauvaise information de login ?
	 * @throws NetworkException
	 *             Absence de réseau
	 * @throws RequesterException
	 *             Une erreur dans le web service
	 */
	public InputStream request(long iEventId, String driver, String login, String password) throws GoomeoException, NetworkException, RequesterException
	{
		// Builds two pairs under the default keys, e.g. {{"login", login}, {"password",
		// password}}.
		String fields[][] =
		{
		{ DriverConnectRequester.fDefaultLoginCode, login },
		{ DriverConnectRequester.fDefaultPasswordCode, password } };
		// Forwards to the varargs overload with driver as args[0] and the pairs as args[1].
		return request(iEventId, driver, fields);
	}

	/**
	 * Appends the driver, then each field pair, after the base parameters. A null mFields throws
	 * NullPointerException in the loop. Each inner array needs at least two entries.
	 */
	@Override
	protected List<NameValuePair> getDefaultParams(long iEventId)
	{
		List<NameValuePair> result = super.getDefaultParams(iEventId);
		result.add(new BasicNameValuePair(DriverConnectRequester.fDefaultDriverCode, mDriver));

		for (String[] field : mFields)
		{
			result.add(new BasicNameValuePair(field[0], field[1]));
		}

		return result;
	}
}
