/*
 * Fetches adverts for an event by posting a form to the advert endpoint of the current host. The
 * form body comes from this class's own getDefaultParams, which sends the advert version stored in
 * preferences along with device details. The server's response stream is returned, or null when
 * there is no network.
 */
package com.alsadex.requesters;

import android.content.SharedPreferences;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.LogManager;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Request adverts
 */
public class UpdateAdvertsRequester extends AbstractRequester {

	private static final String URL = "/api/data/advert";
	private static final String TAG = "Update Adverts";

	@Override
	public InputStream request(long eventId, Object... parameters)
			throws RequesterException, NetworkException {
		InputStream response = null;
		try {
			if (checkNetwork()) {
				HttpClient httpClient = initHttpClient();
				HttpPost httpPost = new HttpPost(Application.getCurrentHost() + URL);
				settDefaultHeaderOptions(httpPost);

				// Dispatches to the override below, so the body carries the advert version and
				// device fields rather than the base class's list.
				List<NameValuePair> nameValuePairs = getDefaultParams(eventId);
				UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				httpPost.setEntity(urlEncodedFormEntity);

				response = execute(httpClient, httpPost, TAG);
			} else {
				LogManager.log(Log.INFO, TAG, "Pas de réseau");
			}
		} catch (UnsupportedEncodingException e) {
			LogManager.log(Log.VERBOSE, TAG, "UnsupportedEncodingException", e);
			throw new RequesterException("UnsupportedEncodingException", e);
		}
		return response;
	}

	/**
	 * Builds a new list instead of extending the base parameters, so any field the base class adds
	 * is not sent with this request.
	 */
	@Override
	protected List<NameValuePair> getDefaultParams(long eventId) {
		SharedPreferences sharedPreferences = Application.getPreferences();
		// The preference key is per event; for example, eventId 42 reads "version_adv_42". If
		// nothing has been stored yet, the version defaults to 0.
		int version = sharedPreferences.getInt("version_adv_" + eventId, 0);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Sends only the language code of the device's default locale, such as "fr", not the
		// country.
		nameValuePairs.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
		nameValuePairs.add(new BasicNameValuePair("version", String.valueOf(version)));
		nameValuePairs.add(new BasicNameValuePair("idEvent", String.valueOf(eventId)));
		nameValuePairs.add(new BasicNameValuePair("appVersion", InformationsContent.getApplicationVersion()));
		nameValuePairs.add(new BasicNameValuePair("idPhone", InformationsContent.getPhoneId()));
		nameValuePairs.add(new BasicNameValuePair("OSVersion", InformationsContent.getAndroidVersion()));
		nameValuePairs.add(new BasicNameValuePair("marque", InformationsContent.getPhoneManufacturer()));
		nameValuePairs.add(new BasicNameValuePair("model", InformationsContent.getPhoneModel()));
		nameValuePairs.add(new BasicNameValuePair("screen", InformationsContent.getScreenSize()));
		
		return nameValuePairs;
	}
	
}
