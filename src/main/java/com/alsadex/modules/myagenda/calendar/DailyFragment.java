/*
 * Shows one day of agenda events in a DailyCalendarLayout, built from the date, group id and event
 * list that newInstance packs into the fragment arguments. The base fragment binds the layout
 * through bindViews, and initViews then reads the arguments back to set the day and events.
 * Tapping an event hands it to MyAgendaModuleDispatcher. The parent pager calls smartScroll when
 * the page is shown.
 */
package com.alsadex.modules.myagenda.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.MyAgendaModuleDispatcher;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.MyAgendaEvent;
import com.alsadex.libs.goomeo.calendar.DailyCalendarLayout;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.modules.basic.AbstractBasicModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyFragment extends AbstractBasicFragment {

    private DailyCalendarLayout mCalendar;

    private static final String KEY_GROUPID = "key_groupid";
    private static final String KEY_DATE = "key_date";
    private static final String KEY_LIST_EVENTS = "key_list_events";

    /**
     * The date is stored as epoch milliseconds so it fits in the Bundle. groupId is unboxed by
     * putLong, so a null id throws NullPointerException.
     */
    public static Fragment newInstance(Long groupId, Date date, ArrayList<MyAgendaEvent> events) {
        Fragment fragment = new DailyFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_DATE, date.getTime());
        args.putLong(KEY_GROUPID, groupId);
        args.putParcelableArrayList(KEY_LIST_EVENTS, events);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // The calendar uses the application time zone, so the stored milliseconds are read back as
        // a day in that zone and not the device's.
        Calendar calendar = Calendar.getInstance(Application.getTimeZone());
        calendar.setTime(new Date(getArguments().getLong(KEY_DATE)));
        // Uses mCalendar, so bindViews must already have run.
        mCalendar.setCurrentTabDate(calendar);
        List<MyAgendaEvent> events = getArguments().getParcelableArrayList(KEY_LIST_EVENTS);
        mCalendar.setEvents(events);
        mCalendar.setOnEventClickListener(new DailyCalendarLayout.OnEventClickListener() {

            @Override
            public void onEventClick(MyAgendaEvent event) {
                // A new dispatcher is created on each tap, from the hosting activity.
                MyAgendaModuleDispatcher myAgendaModuleDispatcher = new MyAgendaModuleDispatcher(getActivity());
                if (!myAgendaModuleDispatcher.dispatch(event)) {
                }
            }

        });
    }

    @Override
    protected void bindViews(View view) {
        mCalendar = (DailyCalendarLayout) view.findViewById(R.id.dailyCalendarLayout);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_myagenda_daily_fragment;
    }

    @Override
    public AbstractBasicModel initModel() {
        return new DailyModel();
    }

    /**
     * Does nothing until bindViews has set mCalendar, so the pager can call it on a fragment whose
     * view does not exist yet.
     */
    public void smartScroll(boolean animated) {
        if (mCalendar != null) {
            mCalendar.smartScroll(animated);
        }
    }
}
