/*
 * Shows the live module as tabbed pages, one for each content type the live provider lists, in its
 * order. doInBackgroundLoadData builds the TypesAdapter and records whether any types exist.
 * postLoadData then styles the tab indicator from the design provider, adds a refresh menu entry
 * and wires pager, adapter and indicator together, or closes the activity when there are no types.
 * Tab changes reach onPageSelected, which updates the adapter's position and records statistics
 * for news and twitter pages.
 */
package com.alsadex.modules.live;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.CustomViewPager;
import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.libs.viewpagerindicator.TabPageIndicator;
import com.alsadex.modules.basic.AbstractBasicModel;
import com.alsadex.modules.basic.ModuleFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.LiveModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.alsadex.providers.moduleproviders.StatsModuleProvider;

import java.util.List;

public class LiveFragment extends ModuleFragment implements ViewPager.OnPageChangeListener {

	/**
	 * Type keys as the provider lists them, compared by TypesAdapter and WebViewFragment to pick
	 * pages, titles and addresses; TYPE_WALL and TYPE_CONFI get no fragment from
	 * TypesAdapter.getItem.
	 */
	public static final String TYPE_NEWS = "news";
	public static final String TYPE_TWITTER = "twitter";
	public static final String TYPE_WALL = "wall";
	public static final String TYPE_CONFI = "confi";	
	
	private TabPageIndicator mTabPageIndicator;
	/**
	 * Created in doInBackgroundLoadData, so postLoadData, onPageSelected and the refresh action
	 * all depend on loading having run first.
	 */
	private TypesAdapter mPageAdapter;
	private CustomViewPager mViewPager;
	/**
	 * Set while loading, read in postLoadData to choose between showing the first tab and
	 * finishing.
	 */
	private boolean hasTypes;

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_media_fragment;
	}

	@Override
	public AbstractBasicModel initModel() {
		return new LiveModel();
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
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();
		
		final LiveModuleProvider provider = (LiveModuleProvider)mModel.getProvider();
		final List<String> types = provider.getOrderedTypes();
		mPageAdapter = new TypesAdapter(getFragmentManager(), types, mViewPager);
		// An empty list still gives an adapter with zero pages; this flag lets postLoadData close
		// the screen instead.
		if(types.size() > 0)
			hasTypes = true;
		else
			hasTypes = false;
		return null;
	}
	
	@Override
	protected void postLoadData(Object result) {
		super.postLoadData(result);
		final LiveModuleDesignProvider dt = (LiveModuleDesignProvider) mModel.getDesignProvider();
		mTabPageIndicator.setTextColor(dt.getTabTxtColor());
		mTabPageIndicator.setBackgroundDrawable(dt.getTabBgDrawable());
		mTabPageIndicator.setFooterColor(dt.getTabFooterColor());
		addOptionsMenu();
		mTabPageIndicator.setOnPageChangeListener(this);
		// The adapter goes on the pager before setViewPager because the indicator builds its tabs
		// from the pager's adapter.
		mViewPager.setAdapter(mPageAdapter);

		mTabPageIndicator.setViewPager(mViewPager);
		if(hasTypes) {
			// Opens on the first tab and saves its statistic here when it is news or twitter;
			// other types save nothing.
			mTabPageIndicator.setCurrentItem(0);		
			if(mPageAdapter.getType(0) != null) {
				final StatsModuleProvider statsModuleProvider = StatsModuleProvider.getInstance();
				if(mPageAdapter.getType(0).equals(TYPE_NEWS)) {
					statsModuleProvider.save("TLIVEN");
				} else if(mPageAdapter.getType(0).equals(TYPE_TWITTER)) {
					statsModuleProvider.save("TLIVET");
				}
			}	
		} else {
			// With no types there is nothing to show, so the hosting activity is closed.
			getActivity().finish();
		}
	}
	
	private void addOptionsMenu(){
		final LiveModuleProvider provider = (LiveModuleProvider)mModel.getProvider();
		// Refresh is offered only when news or twitter, the two types with web pages, is
		// available.
		if(provider.hasNews() || provider.hasTwitter()) {
			mMenuSlide.addSeparator(getString(R.string.menu_section_action));
			mMenuSlide.addElement(mMenuHandler, R.drawable.ic_action_refresh, getString(R.string.global_refresh), new SlideElement.SlideElementAction() {					
				@Override
				public void onClickElement(View v) {
					// notifyDataSetChanged together with POSITION_NONE in TypesAdapter makes the
					// pager drop and recreate its pages.
					mPageAdapter.refresh();					
				}
			});
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mPageAdapter.setCurrentPosition(position);
		final StatsModuleProvider statsModuleProvider = StatsModuleProvider.getInstance();
		final XitiManager xitiManager = XitiManager.getInstance(getActivity());
		// News and twitter each save their own stats code and send a page view to the Xiti
		// manager; any other type records nothing.
		if(mPageAdapter.getType(position).equals(TYPE_NEWS)) {
			statsModuleProvider.save("TLIVEN");
			xitiManager.sendPage("10",
					"News");
		} else if(mPageAdapter.getType(position).equals(TYPE_TWITTER)) {
			statsModuleProvider.save("TLIVET");
			xitiManager.sendPage("10",
					"Twitter");
		}
	}
}
