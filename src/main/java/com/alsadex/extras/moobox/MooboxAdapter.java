/*
 * Pager adapter that turns an array of Moo entries into one fresh MooFragment per position, in
 * array order. Its pager-aware base class receives the JazzyViewPager.
 */
package com.alsadex.extras.moobox;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.libs.goomeo.widgets.adapters.CustomFragmentStatePagerAdapter;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

public class MooboxAdapter extends CustomFragmentStatePagerAdapter {
    private Moo[] mData;

    @SuppressWarnings("unused")
    private Context mContext;

    public MooboxAdapter(FragmentManager fm, Context context, Moo[] data,
            JazzyViewPager jazzyViewPager) {
        super(fm, jazzyViewPager);
        mData = data;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment each time; the base state adapter decides when to call this and
        // what to keep.
        return MooFragment.newInstance(mData[position]);
    }

    @Override
    public int getCount() {
        // A null array is treated as empty, giving zero pages.
        return (mData == null ? 0 : mData.length);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED tells the pager to keep existing pages whenever the data set is
        // reported as changed.
        return POSITION_UNCHANGED;
    }
}
