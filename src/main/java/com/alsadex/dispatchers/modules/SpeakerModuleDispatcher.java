/*
 * Opens SpeakerDetailsActivity for a speaker id present in the local database, with the id and
 * both origin flags as extras; an unknown id starts nothing and returns false.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.SpeakerDao;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsActivity;

public class SpeakerModuleDispatcher extends AbstractModuleDispatcher<Long> {
	public SpeakerModuleDispatcher( Context c)
	{
		super(c);
	}

	@Override
	public boolean dispatch(Long data) {
		boolean ret = false;
		
		DaoSession session = Application.getDaoSession();
        SpeakerDao speakerDao = session.getSpeakerDao();
        
        // Launch and the true result happen only after load finds the record.
        if( speakerDao.load( data ) != null )
    	{
    		Intent speakerDetails = new Intent(mContext, SpeakerDetailsActivity.class);
    		speakerDetails.putExtra("key_speaker_id", data);
    		speakerDetails.putExtra("key_nfc", mIsNFC);
			speakerDetails.putExtra("key_qrcode", mIsQRCODE);
    		mContext.startActivity(speakerDetails);
    		ret = true;
    	}
		
		return ret;
	}
}
