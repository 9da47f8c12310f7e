/*
 * Pager adapter that shows one page per scheduled day. Each page is a schedule list or a category
 * list. The constructor picks the page nearest the requested date, and only that page gets the
 * requested category. Each page keeps a ScheduleListType whose two stacks record how far the user
 * has drilled into categories. backPressed pops the stacks of the page given by
 * setCurrentPosition. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged
 * from backPressed or changeSort rebuilds the pages from their stacks with the current sort.
 */
package com.alsadex.modules.scheduler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.entities.ScheduleDate;
import com.alsadex.libs.goomeo.widgets.adapters.CustomFragmentStatePagerAdapter;
import com.alsadex.modules.scheduler.categories.CategoriesSchedulerListFragment;
import com.alsadex.modules.scheduler.schedulers.SchedulerListFragment;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.alsadex.utils.DateUtils;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.TimeZone;

public class DaysAdapter extends CustomFragmentStatePagerAdapter {

    /**
     * Index of the page to open first, set once by the constructor and read by the fragment after
     * loading.
     */
    private int mNearestItem;

    public static final int SORT_HOUR  = 0;
    public static final int SORT_PLACE = 1;

    public int getNearestItem() {
        return mNearestItem;
    }

    /**
     * Navigation history for one page: the list type and category stacks are pushed and popped
     * together, so the top of each describes the level on screen.
     */
    public static class ScheduleListType implements Serializable {

        public static final int TYPE_SCHEDULER_LIST   = 0;
        public static final int TYPE_CATEGORIES_LIST  = 1;

        private Stack<Integer> mTypes;
        private Stack<Long>    mCategories;

        public ScheduleListType(int type, long category) {
            mTypes = new Stack<Integer>();
            mCategories = new Stack<Long>();
            mTypes.push(type);
            mCategories.push(category);
        }

        public int getCurrentType() {
            return mTypes.lastElement();
        }

        public void addType(int type) {
            mTypes.push(type);
        }

        public long getCurrentCategory() {
            return mCategories.lastElement();
        }

        public void addCategory(long category) {
            mCategories.push(category);
        }

        /**
         * Drops the top entry, then returns the new top, or null if the stack is now empty; on an
         * empty stack it only returns null.
         */
        public Integer popType() {
            if (mTypes.size() > 0) {
                mTypes.pop();
            }
            return mTypes.size() == 0 ? null : mTypes.lastElement();
        }

        public Long popCategory() {
            if (mCategories.size() > 0) {
                mCategories.pop();
            }
            return mCategories.size() == 0 ? null : mCategories.lastElement();
        }
    }

    private List<ScheduleDate> mData;
    /**
     * One entry per date, in the same order as mData; null until getItem builds a root type for
     * that page.
     */
    private List<ScheduleListType> mTypes;
    private int mCurrentPosition;
    private int mCurrentSort;
    private Date mDefaultDate;
    private Long mDefaultCategory;

    public DaysAdapter(FragmentManager fm, List<ScheduleDate> data, Date date, Long category, JazzyViewPager jazzyViewPager) {
        super(fm, jazzyViewPager);
        mData = data;
        mTypes = new ArrayList<ScheduleListType>();
        mCurrentPosition = 0;
        mCurrentSort = SORT_HOUR;
        mDefaultDate = date;
        mDefaultCategory = category;
        mNearestItem = 0;

        // Once a page is chosen, the remaining dates get null types. Example with differences -2,
        // -1, +1, 0: the nearest page goes 0, then 1, then 2, where scanning stops, and the last
        // date is never checked. If every difference is negative, the last page is chosen; with no
        // dates it stays 0.
        boolean over = false;
        TimeZone defaultTimeZone = Application.getTimeZone();
        for (int i = 0; i < mData.size(); i++) {
            if (!over) {
                int diff = DateUtils.getDifference(mData.get(i).getDate(), mDefaultDate, defaultTimeZone);
                if (diff == 0) {
                    // Only the page matching the requested date starts at mDefaultCategory, as a
                    // category list if that category has sub-categories for the day.
                    if (SchedulerModuleProvider.getInstance().hasCategories(mDefaultCategory, mData.get(i))) {
                        mTypes.add(new ScheduleListType(ScheduleListType.TYPE_CATEGORIES_LIST,
                                                        mDefaultCategory));
                    } else {
                        mTypes.add(new ScheduleListType(ScheduleListType.TYPE_SCHEDULER_LIST,
                                                        mDefaultCategory));
                    }
                    mNearestItem = i;
                    over = true;
                } else {
                    mTypes.add(null);
                    if (diff > 0) {
                        over = true;
                        mNearestItem = i;
                    } else if (diff < 0) {
                        mNearestItem = i;
                    }
                }
            } else {
                mTypes.add(null);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        ScheduleListType type = mTypes.get(position);
        // Pages with no preset type, or whose stack was emptied, start at the root with category 0.
        // The type is stored so that later rebuilds reuse its stack.
        if (type == null || type.mTypes.isEmpty()) {
            System.out.println("GET ITEM NULL");

            if (SchedulerModuleProvider.getInstance().hasCategories(0L, mData.get(position))) {
                type = new ScheduleListType(ScheduleListType.TYPE_CATEGORIES_LIST, 0L);
            } else {
                type = new ScheduleListType(ScheduleListType.TYPE_SCHEDULER_LIST, 0L);
            }

            mTypes.set(position, type);
        }

        // An exception while building the fragment, or a current type that is neither constant,
        // makes this return null.
        try {
            if (type.getCurrentType() == ScheduleListType.TYPE_SCHEDULER_LIST) {
                return SchedulerListFragment.newInstance(type.getCurrentCategory(), mData.get(position), mCurrentSort);
            } else if (type.getCurrentType() == ScheduleListType.TYPE_CATEGORIES_LIST) {
                return CategoriesSchedulerListFragment.newInstance(this, type, mData.get(position));
            }
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DateUtils.getSchedulerDate(mData.get(position).getDate(), Application.getTimeZone());
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to drop and recreate every page on each data change, so new stack tops
        // and the sort take effect.
        return POSITION_NONE;
    }

    /**
     * Pops one level from the visible page and returns true only if a level remains, which
     * rebuilds the pages. Example: with stacks [LIST 0, CATEGORIES 5], popping leaves one entry
     * and returns true. A one-entry stack becomes empty and returns false, and getItem later
     * rebuilds that page at its root.
     */
    public boolean backPressed() {
        ScheduleListType type = mTypes.get(mCurrentPosition);
        Long cat  = type.popCategory();
        Integer t = type.popType();

        if (cat != null && t != null) {
            this.notifyDataSetChanged();
            return true;
        }

        return false;
    }

    /**
     * Must follow the pager's selection, otherwise backPressed pops another page's history.
     */
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public void changeSort(int sort) {
        // Values other than the two sort constants are ignored and cause no rebuild.
        if (sort == SORT_HOUR || sort == SORT_PLACE) {
            mCurrentSort = sort;
            this.notifyDataSetChanged();
        }
    }
}
