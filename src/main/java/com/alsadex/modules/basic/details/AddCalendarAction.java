/*
 * Adds an event to the device calendar on click. The constructor turns the start and end dates
 * into device-local millis once. onClick only sends them, together with the title, description and
 * location, in a calendar edit intent.
 */
package com.alsadex.modules.basic.details;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.libs.goomeo.actions.Action;
import com.alsadex.utils.InformationsContent;

import java.util.Calendar;
import java.util.Date;

public class AddCalendarAction extends Action {

	private String mTitle;
	private String mDesccription;
	private String mEventLocation;
	private long mStartDateMillis;
	private long mEndDateMillis;
	private Context mContext;

	public AddCalendarAction(Context context, String title, String description, String eventLocation, Date startDate, Date endDate) {
		mContext = context;
		mTitle = title;
		mDesccription = description;
		mEventLocation = eventLocation;
		// We store timezone
		Calendar startTZCalendar = Calendar.getInstance(Application.getTimeZone());
		startTZCalendar.setTime(startDate);
		// We recreate date with phone timezone
		Calendar startPhoneCalendar = Calendar.getInstance();
		// The year, month, day, hour and minute are read in the app's time zone and set again in
		// the device's default zone. So 14:30 in the event zone stays 14:30 on the phone, even
		// when the two zones differ.
		startPhoneCalendar.set(startTZCalendar.get(Calendar.YEAR), startTZCalendar.get(Calendar.MONTH), startTZCalendar.get(Calendar.DATE),
		        startTZCalendar.get(Calendar.HOUR_OF_DAY), startTZCalendar.get(Calendar.MINUTE));
		// We get usable date
		mStartDateMillis = startPhoneCalendar.getTimeInMillis();

		// We store timezone
		Calendar endTZCalendar = Calendar.getInstance(Application.getTimeZone());
		endTZCalendar.setTime(endDate);
		// We recreate date with phone timezone
		Calendar endPhoneCalendar = Calendar.getInstance();
		endPhoneCalendar.set(endTZCalendar.get(Calendar.YEAR), endTZCalendar.get(Calendar.MONTH), endTZCalendar.get(Calendar.DATE),
		        endTZCalendar.get(Calendar.HOUR_OF_DAY), endTZCalendar.get(Calendar.MINUTE));
		// We get usable date
		mEndDateMillis = endPhoneCalendar.getTimeInMillis();
	}

	@Override
	public void onClick() {
		// The calendar intent is only sent when a calendar app takes it. Otherwise the click
		// does nothing.
		if (InformationsContent.hasCalendarApp(mContext)) {
			Intent intent = new Intent(Intent.ACTION_EDIT);
			// This MIME type of a single calendar item makes ACTION_EDIT open an event editor
			// instead of any other editor.
			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra("title", mTitle);
			intent.putExtra("description", mDesccription);
			intent.putExtra("eventLocation", mEventLocation);
			// beginTime and endTime are millis since the epoch, computed in the constructor.
			intent.putExtra("beginTime", mStartDateMillis);
			intent.putExtra("endTime", mEndDateMillis);
			mContext.startActivity(intent);
		}
	}

}
