/*
 * Posts a report to the report endpoint using a multipart body that the caller prepares and passes
 * as the first argument. It returns the response stream, or null after logging when no network is
 * available.
 */
package com.alsadex.requesters;

import android.util.Log;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.utils.LogManager;

import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;

public class ReportRequester extends AbstractRequester	{
	
	private static final String URL = "/api/send/report";
	private static final String TAG = "ReportRequester";

	
	@Override
	public InputStream request(long iEventId, Object... args)
			throws RequesterException, NetworkException {

		InputStream data = null;
        if (checkNetwork())
        {
            HttpClient httpClient = initHttpClient();
            HttpPost request = new HttpPost(Application.getCurrentHost() + URL);
            settDefaultHeaderOptions(request);

            // The caller builds the whole body, so no default parameters are sent; the argument
            // must be a MultipartEntity or a ClassCastException follows.
            MultipartEntity entity=(MultipartEntity) args[0];
            request.setEntity(entity);

            data = execute(httpClient, request, TAG);
        }
        else
        {
            LogManager.log(Log.INFO, TAG, "Pas de réseau");
        }
        
        return data;
		
	}

}
