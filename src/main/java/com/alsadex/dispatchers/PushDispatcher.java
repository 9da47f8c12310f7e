/*
 * Opens the screen a push notification points to. A positive event id in the push first becomes
 * the current event. The module name then picks the live module, fed the sub-module, or a module
 * dispatcher fed the numeric target. If nothing was opened, home starts for the current event; if
 * a module opened, all providers are reset.
 */
package com.alsadex.dispatchers;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.ExhibitorModuleDispatcher;
import com.alsadex.dispatchers.modules.LiveModuleDispatcher;
import com.alsadex.dispatchers.modules.ProductModuleDispatcher;
import com.alsadex.dispatchers.modules.SchedulerModuleDispatcher;
import com.alsadex.dispatchers.modules.SpeakerModuleDispatcher;
import com.alsadex.modules.push.PushResultHandler;
import com.alsadex.modules.start.home.HomeActivity;

public class PushDispatcher
{
	private Context mContext;
	
	public PushDispatcher(Context c)
	{
		mContext = c;
	}
	
	public boolean dispatch(PushResultHandler result)
	{
		boolean retour = false;

		// A push that names an event opens in that event.
		if(result.getEvtId() > 0)
			Application.setEventId(result.getEvtId());
		
		// A null module skips matching and goes straight to the home fallback.
		if(result.getModule() != null)
		{
			// Module names are matched case-sensitively, so "Live" matches nothing and falls back
			// to home.
			if(result.getModule().equals("live"))
			{
				LiveModuleDispatcher dispatcher = new LiveModuleDispatcher(mContext);
				retour = dispatcher.dispatch(result.getSubModule());
			}
			else if(result.getModule().equals("exhibitor"))
			{
				ExhibitorModuleDispatcher dispatcher = new ExhibitorModuleDispatcher(mContext);
				// The target must be a decimal id: null or non-numeric text makes Long.valueOf
				// throw, and the method exits before the home fallback.
				retour = dispatcher.dispatch(Long.valueOf(result.getTarget()));
			}
			else if(result.getModule().equals("scheduler"))
			{
				SchedulerModuleDispatcher dispatcher = new SchedulerModuleDispatcher(mContext);
				retour = dispatcher.dispatch(Long.valueOf(result.getTarget()));
			}
			else if(result.getModule().equals("speaker"))
			{
				SpeakerModuleDispatcher dispatcher = new SpeakerModuleDispatcher(mContext);
				retour = dispatcher.dispatch(Long.valueOf(result.getTarget()));
			}
			else if(result.getModule().equals("product"))
			{
				ProductModuleDispatcher dispatcher = new ProductModuleDispatcher(mContext);
				retour = dispatcher.dispatch(Long.valueOf(result.getTarget()));
			}
		}
		
		if(!retour)
		{
			//Si le push ne match aucun module, il est dispatché vers la home
			Intent intent = new Intent(mContext, HomeActivity.class);
	    	// The event id passed here is the one possibly just set from the push.
	    	intent.putExtra("key_event", Application.getEventId());
	        mContext.startActivity(intent);
		}
		else
		{
			Application.resetAllProviders();
		}

		return retour;
	}
}
