/*
 * Shows the media module as a tabbed view pager with a zoom transition and one page per media type
 * name from MediaModuleProvider. doInBackgroundLoadData builds the TypesAdapter from those names.
 * postLoadData then styles the tab indicator from the design provider and connects the adapter,
 * pager and indicator. Page changes update the adapter's current position, which backPressed
 * relies on to step back within the visible tab.
 */
package com.alsadex.modules.media;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.CustomViewPager;
import com.alsadex.libs.viewpagerindicator.TabPageIndicator;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MediaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

public class MediaModuleFragment extends ModuleFragment implements ViewPager.OnPageChangeListener {

    public static final String KEY_MEDIA_TYPE = "key_media_type";

    private CustomViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private TypesAdapter mPageAdapter;

    public MediaModuleFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mViewPager = (CustomViewPager) v.findViewById(R.id.viewPager_media_module);

        mTabPageIndicator = (TabPageIndicator) v.findViewById(R.id.TabPageIndicator_media_module);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomOutAndIn);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_media_fragment;
    }

    @Override
    public AbstractBasicModel initModel() {
        return new MediaModuleModel();
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();

        MediaModuleProvider provider = MediaModuleProvider.getInstance();

        // The adapter is only created here; it is attached to the pager later, in postLoadData.
        mPageAdapter = new TypesAdapter(getFragmentManager(), provider.getTypes(), mViewPager);

        // The adapter travels through the field, so the result is unused.
        return null;
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        MediaModuleDesignProvider designProvider = MediaModuleDesignProvider.getInstance();
        mTabPageIndicator.setTextColor(designProvider.getTabTxtColor());
        mTabPageIndicator.setBackgroundDrawable(designProvider.getTabBgDrawable());
        mTabPageIndicator.setFooterColor(designProvider.getTabFooterColor());
        // The listener is set on the indicator rather than the pager because the indicator becomes
        // the pager's listener in setViewPager and forwards page events here.
        mTabPageIndicator.setOnPageChangeListener(MediaModuleFragment.this);
        mViewPager.setAdapter(mPageAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        // Starting on page 0 matches the adapter's initial current position of 0.
        mTabPageIndicator.setCurrentItem(0);
    }

    public boolean backPressed() {
        // Back is delegated only when pages exist; an adapter that is empty or not yet built
        // leaves back to the activity.
        if (mPageAdapter != null && mViewPager != null && mPageAdapter.getCount() != 0)
            return mPageAdapter.backPressed();
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the adapter's current page in step with the visible tab, so its backPressed pops
        // the history of the right page.
        mPageAdapter.setCurrentPosition(position);
    }

}
