/*
 * Supplies one pager page per search result category. Each entry of the integer list is a category
 * code: getItem turns it into a SearchTabFragment for that code and the shared search text, and
 * getPageTitle maps the same code to its module's title. setNewList swaps the list and tells the
 * pager to rebuild.
 */
package com.alsadex.modules.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.libs.goomeo.widgets.adapters.CustomFragmentStatePagerAdapter;
import com.alsadex.modules.search.tabs.SearchTabFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ExhibitorModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProductModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SchedulerModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.SpeakerModuleDesignProvider;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.List;

public class ModulesAdapter extends CustomFragmentStatePagerAdapter {

	/**
	 * Category codes held in mData; they pick the tab title here and the provider queried in
	 * SearchTabFragment. The product code is declared at the end of the class.
	 */
	public static final int TYPE_EXHIBITOR = 0;
	public static final int TYPE_SPEAKER = 1;
	public static final int TYPE_SCHEDULE = 2;
	
	private List<Integer> mData;
	private String mSearch;
	
	public ModulesAdapter(FragmentManager fm, List<Integer> data, String search, JazzyViewPager jazzyViewPager) {
		super(fm, jazzyViewPager);
		mData = data;
		mSearch = search;
	}

	@Override
	public int getCount() {
		// A null list, as passed when SearchFragment first builds the adapter, counts as zero
		// pages.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Fragment getItem(int position) {
		return SearchTabFragment.newInstance(mData.get(position), mSearch);
	}

	public void setNewList(List<Integer> result) {
		mData = result;
		this.notifyDataSetChanged();
	}

	@Override
	public CharSequence getPageTitle(int whichTab) {
		ModuleDesignProvider dp = null;
		
		switch (mData.get(whichTab)) {
		case TYPE_EXHIBITOR:
			dp = ExhibitorModuleDesignProvider.getInstance();
			break;
		case TYPE_SPEAKER:
			dp = SpeakerModuleDesignProvider.getInstance();
			break;
		case TYPE_SCHEDULE:
			dp = SchedulerModuleDesignProvider.getInstance();
			break;
		case TYPE_PRODUCT:
			dp = ProductModuleDesignProvider.getInstance();
			break;
		default:
			break;
		}
		// A code outside the four known values leaves dp null, so that tab gets a null title.
		return dp != null ? dp.getModuleTitle() : null;
	}
	public static final int TYPE_PRODUCT = 3;
}
