/*
 * Routes a tapped advert to its target by the advert's target type: a web address is opened with
 * ACTION_VIEW, a numeric id goes to the matching module dispatcher, and "menu" brings the home
 * screen of the current event back to the front. The result tells the caller whether a module or
 * URL was opened. A missing advert, config or type returns false before any activity is started.
 */
package com.alsadex.dispatchers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.dispatchers.handlers.AdvertResultHandler;
import com.alsadex.dispatchers.modules.ExhibitorModuleDispatcher;
import com.alsadex.dispatchers.modules.ProductModuleDispatcher;
import com.alsadex.dispatchers.modules.SchedulerModuleDispatcher;
import com.alsadex.dispatchers.modules.SpeakerModuleDispatcher;
import com.alsadex.modules.start.home.HomeActivity;

public class AdvertDispatcher
{
	private Context mContext;
	
	public AdvertDispatcher(Context c)
	{
		mContext = c;
	}
	
	public boolean dispatch(AdvertResultHandler result)
	{
		boolean retour = false;
		
		// Both the advert and its config must be present, even though only the advert is read
		// below.
		if(result.getAdvert() == null || result.getAdvertCfg() == null)
			return retour;
		
		if(result.getAdvert().getTargettype() == null)
			return retour;
		 
		String type = result.getAdvert().getTargettype();
		if(type.equals("url"))
		{
			Uri url = Uri.parse(result.getAdvert().getTarget());
			Intent i = new Intent(Intent.ACTION_VIEW, url);
			mContext.startActivity(i);
			retour = true;
		}
		else if(type.equals("exhibitor"))
		{
			ExhibitorModuleDispatcher dispatcher = new ExhibitorModuleDispatcher(mContext);
			// Module targets must be decimal ids: a target such as "abc" makes Long.valueOf throw
			// NumberFormatException, which reaches the caller.
			retour = dispatcher.dispatch(Long.valueOf(result.getAdvert().getTarget()));
		}
		else if(type.equals("scheduler"))
		{
			SchedulerModuleDispatcher dispatcher = new SchedulerModuleDispatcher(mContext);
			retour = dispatcher.dispatch(Long.valueOf(result.getAdvert().getTarget()));
		}
        else if(type.equals("speaker"))
        {
            SpeakerModuleDispatcher dispatcher = new SpeakerModuleDispatcher(mContext);
            retour = dispatcher.dispatch(Long.valueOf(result.getAdvert().getTarget()));
        }
        else if(type.equals("product"))
        {
            ProductModuleDispatcher dispatcher = new ProductModuleDispatcher(mContext);
            retour = dispatcher.dispatch(Long.valueOf(result.getAdvert().getTarget()));
        }
        else if(type.equals("menu"))
        {
            // CLEAR_TOP with SINGLE_TOP reuses an existing home instance and removes the
            // activities above it; this branch does not set retour, so the method still reports
            // false.
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.putExtra("key_event", Application.getEventId());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);    
            mContext.startActivity(intent);
        }

		// An unrecognised type arrives here with false.
		return retour;
	}
}
