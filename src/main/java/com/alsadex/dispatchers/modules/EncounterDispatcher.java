/*
 * Opens EncounterDetailsActivity for an encounter id that exists in the local database, and
 * reports false when no such row is found.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.EncounterDao;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsActivity;

public class EncounterDispatcher extends AbstractModuleDispatcher<Long> {
	public EncounterDispatcher( Context c)
	{
		super(c);
	}
	
	@Override
	public boolean dispatch(Long data) {
		boolean ret = true;
		DaoSession session = Application.getDaoSession();
		EncounterDao encDao = session.getEncounterDao();
    	// Only an id that load resolves to a record starts the screen; an unknown id starts
    	// nothing and the method returns false.
    	if( encDao.load(data) != null )
    	{
			Intent i = new Intent(mContext, EncounterDetailsActivity.class);
			i.putExtra("key_encounter_id", data);
			
			// Here "key_nfc" is added only when the flag is true, and the QR-code flag is not
			// passed on at all.
			if(mIsNFC) {
				i.putExtra("key_nfc", true);
			}
			
			mContext.startActivity(i);
    	}
    	else
    	{
    		ret = false;
    	}
		
		return ret;
	}
}
