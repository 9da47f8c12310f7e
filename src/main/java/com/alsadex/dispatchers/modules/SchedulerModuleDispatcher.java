/*
 * Opens ScheduleDetailsActivity when the id matches a stored schedule item, sending the id and
 * both origin flags; otherwise no activity starts and false is returned.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.greendaodatabase.ScheduleItemDao;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsActivity;

public class SchedulerModuleDispatcher extends AbstractModuleDispatcher<Long> {
	
	public SchedulerModuleDispatcher( Context c)
	{
		super(c);
	}

	@Override
	public boolean dispatch(Long data) {
		boolean ret = false;
		DaoSession session = Application.getDaoSession();
		ScheduleItemDao itemDao = session.getScheduleItemDao();
		
		// The lookup guards the launch, so the details screen is only opened for an id it can
		// load.
		if( itemDao.load(data) != null )
		{
			Intent scheduleDetails = new Intent(mContext, ScheduleDetailsActivity.class);
			scheduleDetails.putExtra("key_schedule_id", data);
			scheduleDetails.putExtra("key_nfc", mIsNFC);
			scheduleDetails.putExtra("key_qrcode", mIsQRCODE);
			mContext.startActivity(scheduleDetails);
			ret = true;
		}
		return ret;
	}
}
