package com.alsadex.modules.myagenda.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.greendaodatabase.MyAgendaEvent;
import com.alsadex.greendaodatabase.MyAgendaGroup;
import com.alsadex.libs.goomeo.widgets.adapters.CustomFragmentStatePagerAdapter;
import com.alsadex.modules.myagenda.calendar.DailyFragment;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.utils.DateUtils;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One DailyFragment page per day of a group's agenda. The days and their events are read in the
 * constructor, so it can be built off the main thread. A null group gives no page.
 */
public class MyAgendaDaysAdapter extends CustomFragmentStatePagerAdapter {

    private MyAgendaGroup mGroup;
    private List<Date> mDates;
    private List<ArrayList<MyAgendaEvent>> mEvents;
    private int mNearestItem;

    public MyAgendaDaysAdapter(FragmentManager fm, MyAgendaGroup group, JazzyViewPager jazzyViewPager) {
        super(fm, jazzyViewPager);
        mGroup = group;
        mDates = new ArrayList<Date>();
        mEvents = new ArrayList<ArrayList<MyAgendaEvent>>();
        mNearestItem = 0;

        if (group != null) {
            MyAgendaModuleProvider provider = MyAgendaModuleProvider.getInstance();
            mDates = provider.getAllDates(group);
            for (Date date : mDates) {
                mEvents.add(new ArrayList<MyAgendaEvent>(provider.getEvents(group.getId(), date)));
            }
        }

        // The nearest day is today, else the first day after today, else the last day.
        Date now = new Date();
        for (int i = 0; i < mDates.size(); i++) {
            mNearestItem = i;
            if (DateUtils.getDifference(mDates.get(i), now, Application.getTimeZone()) >= 0) {
                break;
            }
        }
    }

    public int getNearestItem() {
        return mNearestItem;
    }

    @Override
    public Fragment getItem(int position) {
        return DailyFragment.newInstance(mGroup.getId(), mDates.get(position), mEvents.get(position));
    }

    @Override
    public int getCount() {
        return mDates.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DateUtils.getSchedulerDate(mDates.get(position), Application.getTimeZone());
    }
}
