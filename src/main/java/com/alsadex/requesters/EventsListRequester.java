/*
 * Lists events from the events endpoint, optionally filtered by a search string and a "multi"
 * value, against either the current host or a demo host. The working entry point is
 * request(Object...), which stores its arguments in fields; the overridden getDefaultParams then
 * adds them to the form. The inherited request(long, Object...) returns null and sends nothing.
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

public class EventsListRequester extends AbstractRequester
{

    private static final String TAG = "InfoEventsRequester";

    private static final String URL = "/api/data/events";

    private String mSearch;
    
    private String mChapeau;
    
    /**
     * The search, multi value and demo flag persist between calls, since each is assigned only
     * when its argument is present; a later call with fewer arguments reuses the earlier values.
     */
    private boolean isDemo = false;

    public InputStream request(Object... args) throws RequesterException, NetworkException
    {
        try
        {
            InputStream data = null;
            if (checkNetwork())
            {
            	// Arguments are read only after the network check succeeds, so without network the
            	// stored fields stay unchanged.
            	if (args.length > 0)
            	{
            		mSearch = (String) args[0];
            	}

                if (args.length > 1)
                {
                	mChapeau = (String)args[1];
                }
                
                if (args.length > 2)
                {
                	// The third argument must be a Boolean; unboxing a null throws
                	// NullPointerException.
                	isDemo = (Boolean)args[2];
                }
                
                String targetURL=Application.getCurrentHost()+URL;
                
                // With the demo flag set, the demo host replaces the current host but the path
                // stays the same, giving the demo URL followed by /api/data/events.
                if(isDemo)
                {
                	targetURL=Application.getDemoUrl()+URL;
                }
                HttpClient httpClient = initHttpClient();
                HttpPost request = new HttpPost(targetURL);
                
                LogManager.log(0, TAG, "Url de requête : " + targetURL);
                
                settDefaultHeaderOptions(request);

                // The list request uses event id 0 for the default parameters.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(getDefaultParams(0), "UTF-8");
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

    @Override
    protected List<NameValuePair> getDefaultParams(long iEventId)
    {
        List<NameValuePair> params = super.getDefaultParams(iEventId);
        // Optional parameters are left out when null rather than sent empty.
        if (mSearch != null)
        {
            params.add(new BasicNameValuePair("search", mSearch));
            
        }
        
        if(mChapeau !=null)
        {
        	params.add(new BasicNameValuePair("multi", mChapeau));
        }
        return params;
    }

	@Override
	public InputStream request(long iEventId, Object... args) throws RequesterException
	{
		return null;
	}
}
