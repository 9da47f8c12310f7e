/*
 * Loads the user's agenda groups in the background and picks the current group. It then builds a
 * MyAgendaDaysAdapter of day pages and, on the UI thread, attaches it to the pager and the tab
 * indicator. The fields mCurrentGroup and mPageAdapter are written during loading and read
 * afterwards. The slide menu gets a logout entry, and when there are several groups it also gets
 * one entry per group. Choosing a group saves its id and runs UpdateGroupTask, which rebuilds the
 * adapter and resets the tabs and the empty view.
 */
package com.alsadex.modules.myagenda.calendar;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.greendaodatabase.MyAgendaGroup;
import com.alsadex.libs.goomeo.tasks.GoomeoAsyncTask;
import com.alsadex.libs.goomeo.widgets.CustomViewPager;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.libs.viewpagerindicator.TabPageIndicator;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.myagenda.MyAgendaModuleActivity;
import com.alsadex.modules.myagenda.adapters.MyAgendaDaysAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.utils.MeasuresUtils;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.List;

/**
 * Calendar fragment of the module, showing one page per day.
 */
public class MyAgendaCalendarFragment extends ModuleFragment implements ViewPager.OnPageChangeListener {

    //Views
    private CustomViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private LinearLayout mEmptyView;
    //Attributes
    private MyAgendaGroup mCurrentGroup;
    private MyAgendaDaysAdapter mPageAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        mViewPager.setPageMargin(MeasuresUtils.DpToPx(8));
        // The page margin drawable is only set above API 11, so a device on API 11 itself gets the
        // margin but no colour.
        if (Build.VERSION.SDK_INT > 11) {
            mViewPager.setPageMarginDrawable(new ColorDrawable(
                    MyAgendaModuleDesignProvider.getInstance().getTabFooterColor()));
        }
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomOutAndIn);
    }

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);
        this.mViewPager = (CustomViewPager) root.findViewById(R.id.viewPager_myagenda_module);
        this.mTabPageIndicator = (TabPageIndicator) root.findViewById(R.id.TabPageIndicator_myagenda_module);
        this.mEmptyView = (LinearLayout) root.findViewById(R.id.list_empty);
    }

    @Override
    protected void initSlideElements() {
        super.initSlideElements();
        mMenuSlide.addSeparator(Application.getGoomeoString(R.string.menu_section_action));
        // Logout clears the provider session and restarts MyAgendaModuleActivity. finish() then
        // removes this screen from the back stack.
        mMenuSlide.addElement(new SlideElement(mMenuSlide, mMenuHandler, R.drawable.ic_menu_logout,
                Application.getGoomeoString(R.string.menu_logout), new SlideElement.SlideElementAction() {

            @Override
            public void onClickElement(View view) {
                MyAgendaModuleProvider.getInstance().logout();
                Intent intent = new Intent(getActivity(), MyAgendaModuleActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }));
    }

    @Override
    protected List<MyAgendaGroup> doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        List<MyAgendaGroup> groups = MyAgendaModuleProvider.getInstance().getGroups();
        // With zero groups, mCurrentGroup keeps its earlier value, which is null on a first load,
        // and the adapter below is built with it.
        if (groups.size() > 1) {
            initCurrentGroup(groups);
        } else if (groups.size() == 1) {
            mCurrentGroup = groups.get(0);
        }

        MyAgendaModuleProvider.getInstance();

        // The adapter is created on the background thread and only attached to the pager later, in
        // postLoadData.
        mPageAdapter = new MyAgendaDaysAdapter(getFragmentManager(), mCurrentGroup, mViewPager);

        return groups;
    }

    @Override
    protected void postLoadData(Object object) {
        super.postLoadData(object);
        MyAgendaModuleDesignProvider designProvider = MyAgendaModuleDesignProvider.getInstance();
        mTabPageIndicator.setTextColor(designProvider.getTabTxtColor());
        mTabPageIndicator.setBackgroundDrawable(designProvider.getTabBgDrawable());
        mTabPageIndicator.setFooterColor(designProvider.getTabFooterColor());

        // This is an unchecked cast, so any object other than a list would throw
        // ClassCastException here.
        List<MyAgendaGroup> groups = (List<MyAgendaGroup>) object;

        initSlideElementsGroups(groups);
        // Page selections reach onPageSelected through the indicator, which is given the pager
        // just below.
        mTabPageIndicator.setOnPageChangeListener(this);
        mViewPager.setAdapter(mPageAdapter);
        // The indicator is bound after setAdapter so that it can build its tabs from the adapter's
        // pages.
        mTabPageIndicator.setViewPager(mViewPager);
        int item = mPageAdapter.getNearestItem();
        mTabPageIndicator.setCurrentItem(mPageAdapter.getNearestItem());
        // The fragment at the nearest day may not have been created yet, hence the null check. The
        // first display scrolls without animation.
        Fragment fragment = mPageAdapter.getFragmentAtPosition(item);
        if (fragment != null && fragment instanceof DailyFragment) {
            ((DailyFragment) fragment).smartScroll(false);
        }
        // The empty view is shown only when the adapter holds no days.
        if (mPageAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Choose the group when there is multiple groups.
     * Take the one displayed last time user used the application.
     *
     * @param groups
     */
    private void initCurrentGroup(List<MyAgendaGroup> groups) {
        long groupId = MyAgendaModuleProvider.getInstance().getGroupSelectedId();
        for (int i = 0; i < groups.size(); i++) {
            MyAgendaGroup group = groups.get(i);
            // The first group is the fallback, and a later group whose id equals the saved id
            // replaces it. For example, with ids 5, 7, 9 and a saved id of 7, the result is 7.
            // With a saved id of 4, it stays 5.
            if (i == 0 || group.getId() == groupId) {
                mCurrentGroup = group;
            }
        }
    }

    /**
     * Create new slide elements for each group. To switch to another group, the module data are fetch again
     * and are displayed inside.
     *
     * @param groups List of groups to display in user slide element
     */
    private void initSlideElementsGroups(List<MyAgendaGroup> groups) {
        // Group entries are only added when there are at least two groups.
        if (groups != null && groups.size() > 1) {
            mMenuSlide.addSeparator(Application.getGoomeoString(R.string.menu_switch_user));
            for (int i = 0; i < groups.size(); i++) {
                MyAgendaGroup group = groups.get(i);
                SlideElement element = new SlideElement(mMenuSlide, mMenuHandler, null,
                        group.getName(), new GroupAction(group));
                mMenuSlide.addElement(element);
                // This compares references, which works because mCurrentGroup was taken from this
                // same list during loading.
                if (group == mCurrentGroup) {
                    element.setSelected(true);
                }
            }
        }
    }

    /**
     * Switches to the given <code>MyAgendaGroup</code> and reloads its days.
     *
     * @param group
     */
    private void changeGroup(MyAgendaGroup group) {
        mCurrentGroup = group;
        // The id is persisted so that initCurrentGroup picks this group on the next load.
        MyAgendaModuleProvider.getInstance().setGroupSelectedId(mCurrentGroup.getId());
        UpdateGroupTask task = new UpdateGroupTask();
        task.goomeoExecute();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_myagenda_calendar_fragment;
    }

    @Override
    public AbstractBasicModel initModel() {
        return new MyAgendaCalendarModel();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Each newly selected day scrolls with animation, unlike the first display in postLoadData.
     */
    @Override
    public void onPageSelected(int position) {
        Fragment fragment = mPageAdapter.getFragmentAtPosition(position);
        if (fragment != null && fragment instanceof DailyFragment) {
            ((DailyFragment) fragment).smartScroll(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class GroupAction extends SlideElement.SlideElementAction {
        private MyAgendaGroup mGroup;

        public GroupAction(MyAgendaGroup group) {
            mGroup = group;
        }

        @Override
        public void onClickElement(View view) {
            // The clicked element is selected before the reload starts.
            mSlide.setSelected(true);
            changeGroup(mGroup);
        }

    }

    /**
     * Loading days of a group
     *
     */
    class UpdateGroupTask extends GoomeoAsyncTask<Void, Void, MyAgendaDaysAdapter> {

        @Override
        protected MyAgendaDaysAdapter doInBackground(Void... voids) {
            // Only adapter construction runs off the UI thread, and the pager and indicator are
            // updated in onPostExecute.
            MyAgendaDaysAdapter adapter = new MyAgendaDaysAdapter(getFragmentManager(), mCurrentGroup, mViewPager);
            return adapter;
        }

        @Override
        protected void onPostExecute(MyAgendaDaysAdapter result) {
            super.onPostExecute(result);
            mPageAdapter = result;
            mViewPager.setAdapter(mPageAdapter);
            mTabPageIndicator.setViewPager(mViewPager);
            // notifyDataSetChanged makes the indicator redraw its tabs for the new group's days.
            mTabPageIndicator.notifyDataSetChanged();
            int item = mPageAdapter.getNearestItem();
            mTabPageIndicator.setCurrentItem(item);
            if (mPageAdapter.getCount() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }

        }


    }

    /**
     * The base ModuleFragment reads these flags, so this screen gets no module background but may
     * show adverts.
     */
    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }
}
