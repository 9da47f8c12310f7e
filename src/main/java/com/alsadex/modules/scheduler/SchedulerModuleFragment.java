/*
 * Scheduler screen that shows a tabbed pager of days. onAttach reads the requested category and
 * day from the launching intent. doInBackgroundLoadData builds a DaysAdapter from the provider's
 * dates. postLoadData styles the tab indicator, attaches the adapter, opens the day the adapter
 * chose, and shows the empty view when there are no dates. Page selections update the adapter's
 * current position, so backPressed and the sort entries in the slide menu act on the visible day.
 */
package com.alsadex.modules.scheduler;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.CustomViewPager;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.libs.viewpagerindicator.TabPageIndicator;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.SchedulerModuleDesignProvider;
import com.alsadex.providers.moduleproviders.SchedulerModuleProvider;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SchedulerModuleFragment extends ModuleFragment implements ViewPager.OnPageChangeListener {

    public static final String KEY_CATEGORY_ID  = "key_category_id";
    public static final String KEY_DAY  = "key_day";


    private CustomViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private DaysAdapter              mPageAdapter;

    private Long mCategory;
    private Date    mDate;
    private LinearLayout mEmptyView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A missing category extra gives 0, the same root category the adapter uses for pages with
        // no preset type.
        mCategory = activity.getIntent().getLongExtra(KEY_CATEGORY_ID, 0);
        mDate = (Date) activity.getIntent().getSerializableExtra(KEY_DAY);
        // Without a day extra, the current time in the application time zone is used, so the pager
        // opens on today or the nearest scheduled day.
        if (mDate == null) {
            TimeZone t = Application.getTimeZone();
            Calendar c = Calendar.getInstance(t);
            mDate = new Date(c.getTimeInMillis());
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mViewPager = (CustomViewPager)view.findViewById(R.id.viewPager_scheduler_module);
        mTabPageIndicator = (TabPageIndicator)view.findViewById(R.id.TabPageIndicator_scheduler_module);
        mEmptyView = (LinearLayout)view.findViewById(R.id.list_empty);
    }

    @Override
    protected void initViews() {
        ((TextView) mEmptyView.findViewById(R.id.empty_title)).setText(getString(R.string.empty_title));
        ((TextView) mEmptyView.findViewById(R.id.empty_summary)).setText(getString(R.string.empty_gen_summary));
        // Hidden until postLoadData knows whether any dates exist.
        mEmptyView.setVisibility(View.GONE);
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomOutAndIn);
        super.initViews();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_scheduler_fragment;
    }

    @Override
    public SchedulerModuleModel initModel() {
        return new SchedulerModuleModel();
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();

        SchedulerModuleProvider       p  = SchedulerModuleProvider.getInstance();

        // The pager is passed to the adapter here but is given the adapter only in postLoadData,
        // so this must run first.
        mPageAdapter = new DaysAdapter(getFragmentManager(), p.getDates(), mDate, mCategory, mViewPager);

        return null;
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        SchedulerModuleDesignProvider dp = SchedulerModuleDesignProvider.getInstance();
        mTabPageIndicator.setTextColor(dp.getTabTxtColor());
        mTabPageIndicator.setBackgroundDrawable(dp.getTabBgDrawable());
        mTabPageIndicator.setFooterColor(dp.getTabFooterColor());

        // The listener is set on the indicator, which is then bound to the pager, so page
        // selections reach onPageSelected through it.
        mTabPageIndicator.setOnPageChangeListener(this);
        mViewPager.setAdapter(mPageAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        // Indicator and pager are both moved to the adapter's nearest item so the tab and the page
        // match.
        mTabPageIndicator.setCurrentItem(mPageAdapter.getNearestItem());
        mViewPager.setCurrentItem(mPageAdapter.getNearestItem());

        // With no dates the pager has no pages, and the empty view replaces them.
        if (mPageAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public boolean backPressed() {
        // Before loading or with no dates there is no history to pop, so the activity handles the
        // back press.
        if (mPageAdapter == null || mViewPager == null  || mPageAdapter.getCount() == 0) {
            return false;
        }
        return mPageAdapter.backPressed();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the adapter's current page in step with the pager so back presses pop the history
        // of the visible day.
        mPageAdapter.setCurrentPosition(position);
    }

    @Override
    protected void initSlideElements() {
        super.initSlideElements();

        // The two sort entries call changeSort, which rebuilds every day page with the chosen
        // sort.
        mMenuSlide.addSeparator(getString(R.string.menu_order));
        mMenuSlide.addElement(mMenuHandler,
                              R.drawable.ic_menu_sort,
                              getString(R.string.menu_order_hour),
                              new SlideElement.SlideElementAction() {
                                  @Override
                                  public void onClickElement(View view) {
                                      mPageAdapter.changeSort(DaysAdapter.SORT_HOUR);
                                  }
                              });
        mMenuSlide.addElement(mMenuHandler,
                              R.drawable.ic_menu_sort,
                              getString(R.string.menu_order_place),
                              new SlideElement.SlideElementAction() {
                                  @Override
                                  public void onClickElement(View view) {
                                      mPageAdapter.changeSort(DaysAdapter.SORT_PLACE);
                                  }
                              });
    }
}
