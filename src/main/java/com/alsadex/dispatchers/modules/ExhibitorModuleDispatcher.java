/*
 * Opens ExhibitorDetailsActivity when the given exhibitor id exists in the local database, passing
 * the id and both origin flags; if no row matches, nothing starts and false is returned.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.ExhibitorDao;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsActivity;

public class ExhibitorModuleDispatcher extends AbstractModuleDispatcher<Long> {
	
	public ExhibitorModuleDispatcher( Context c)
	{
		super(c);
	}


	@Override
	public boolean dispatch(Long data) {
		boolean ret = false;
		DaoSession session = Application.getDaoSession();
		ExhibitorDao exhibitorDao = session.getExhibitorDao();
    	if( exhibitorDao.load(data) != null )
    	{
    		Intent exhibitorDetails = new Intent(mContext, ExhibitorDetailsActivity.class);
			exhibitorDetails.putExtra("key_exhibitor_id", data);
			// Both flags are always sent, as false when unset, so the details screen always
			// receives explicit values for them.
			exhibitorDetails.putExtra("key_nfc", mIsNFC);
			exhibitorDetails.putExtra("key_qrcode", mIsQRCODE);
			mContext.startActivity(exhibitorDetails);
			
			ret = true;
    	}
		return ret;
	}
}
