/*
 * Downloads a resource from an absolute URL given as the first argument and applies a stricter
 * connectivity test than the shared check. checkNetworkWithG accepts Wi-Fi, or a mobile network
 * whose subtype is known. If the test fails, request logs and returns null.
 */
package com.alsadex.requesters;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class ImageRequester extends AbstractRequester
{
	@Override
	public InputStream request(long iEventId, Object... args) throws RequesterException, NetworkException
	{
		InputStream data = null;
		if (checkNetworkWithG())
		{
			HttpClient httpClient = initHttpClient();
			// The URL is used as given, not prefixed with the current host, and no form body is
			// attached.
			HttpPost request = new HttpPost((String) args[0]);
			settDefaultHeaderOptions(request);

			data = execute(httpClient, request, getClass().getName());
		}
		else
		{
			LogManager.log(Log.INFO, getClass().getName(), "Pas de réseau");
		}
		return data;
	}

	/**
	 * Check le réseau
	 *
	 * @return True si le réseau est présent (wifi, ou mobile de sous-type connu)
	 * @throws NetworkException
	 *             Pas de réseau
	 */
	protected boolean checkNetworkWithG() throws NetworkException
	{
		ConnectivityManager cm = (ConnectivityManager) Application.getGoomeoApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// isConnectedOrConnecting also counts a network that is still connecting.
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		boolean isWiFi = false;
		boolean isMobile = false;

		if (isConnected)
		{
			int type = activeNetwork.getType();
			if (type == ConnectivityManager.TYPE_WIFI)
			{
				isWiFi = true;
			}
			else
			{
				int eDataNetworkType = activeNetwork.getSubtype();
				// A non-Wi-Fi network counts only if its subtype is known; for example, a mobile
				// connection reporting NETWORK_TYPE_UNKNOWN yields false.
				if (eDataNetworkType != TelephonyManager.NETWORK_TYPE_UNKNOWN)
				{
					isMobile = true;
				}
			}
		}

		// Both flags can be set only when connected, so this reduces to isWiFi || isMobile.
		return (!(isConnected && isWiFi) && !(isConnected && isMobile)) ? false : true;
	}
}
