/*
 * Routes an agenda event to its target: type "url" opens the target through ACTION_VIEW, the
 * exhibitor, scheduler, speaker and product types hand the target, parsed as an id, to those
 * dispatchers, and "menu" returns to HomeActivity. When no route succeeds, because the type or
 * target is empty, the type is unknown or the delegate finds no record, the event's own details
 * screen opens instead.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.MyAgendaEvent;
import com.alsadex.modules.myagenda.details.MyAgendaEventDetailsActivity;
import com.alsadex.modules.start.home.HomeActivity;

public class MyAgendaModuleDispatcher implements IModuleDispatcher<MyAgendaEvent> {
	

	private Context mContext;

	public MyAgendaModuleDispatcher(Context context) {
		mContext = context;
	}


	@Override
	public boolean dispatch(MyAgendaEvent event) {
		boolean ret = false;
		// Type and target must both be non-null and non-empty; otherwise every branch is skipped
		// and only the fallback below runs.
		if(event.getTargettype() != null 
				&& event.getTargettype().length() > 0 
				&& event.getTarget() != null
				&& event.getTarget().length() > 0) {
			
			String type = event.getTargettype();
			if(type.equals("url")) {
				
				Uri url = Uri.parse(event.getTarget());
				Intent i = new Intent(Intent.ACTION_VIEW, url);
				mContext.startActivity(i);
				
				ret = true;
			} else if(type.equals("exhibitor")){
				ExhibitorModuleDispatcher dispatcher = new ExhibitorModuleDispatcher(mContext);
				// Long.valueOf throws NumberFormatException on a non-numeric target; nothing here
				// catches it, so it leaves dispatch before the fallback is reached.
				ret = dispatcher.dispatch(Long.valueOf(event.getTarget()));
				
			} else if(type.equals("scheduler")){
				SchedulerModuleDispatcher dispatcher = new SchedulerModuleDispatcher(mContext);
				ret = dispatcher.dispatch(Long.valueOf(event.getTarget()));
				
			} else if(type.equals("speaker")) {
				SpeakerModuleDispatcher dispatcher = new SpeakerModuleDispatcher(mContext);
				ret = dispatcher.dispatch(Long.valueOf(event.getTarget()));
				
			} else if(type.equals("product")) {
				ProductModuleDispatcher dispatcher = new ProductModuleDispatcher(mContext);
				ret = dispatcher.dispatch(Long.valueOf(event.getTarget()));
				
			} else if(type.equals("menu")) {
				// Clears activities above home; ret is set, so the event details screen is
				// not started after it.
				Intent intent = new Intent(mContext, HomeActivity.class);
				intent.putExtra("key_event", Application.getEventId());
				// CLEAR_TOP together with SINGLE_TOP brings an existing HomeActivity forward,
				// delivering this intent to it, instead of stacking a new instance.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mContext.startActivity(intent);
				
				ret = true;
			}
		} 
		
		// The return value therefore only says whether the target route worked; the user still
		// sees a screen when it is false.
		if(!ret) {
			Intent intent = new Intent(mContext, MyAgendaEventDetailsActivity.class);
			intent.putExtra("key_event", event);
			mContext.startActivity(intent);
		}
				
		return ret;
	}

}
