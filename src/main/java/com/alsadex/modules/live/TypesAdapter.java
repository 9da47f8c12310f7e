/*
 * Pager adapter that turns the ordered list of live type keys into pages, one for each key. News
 * and twitter keys become WebViewFragment pages that carry the key, and tab titles come from the
 * provider's configured names. getItemPosition answers POSITION_NONE, so refresh rebuilds every
 * page.
 */
package com.alsadex.modules.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.libs.goomeo.widgets.adapters.CustomFragmentStatePagerAdapter;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.List;

public class TypesAdapter extends CustomFragmentStatePagerAdapter {

	private List<String> mTypes;
	/**
	 * Last selected tab, set by LiveFragment.onPageSelected; starts at 0.
	 */
	private int mCurrentPosition;

	public TypesAdapter(FragmentManager fm, List<String> types, JazzyViewPager jazzyViewPager) {
		super(fm, jazzyViewPager);
		mTypes = types;
		mCurrentPosition = 0;
	}

	@Override
	public Fragment getItem(int position) {
		String type = null;
		
		// A position past the end of the list, or a key other than news or twitter, yields null
		// instead of a fragment.
		if(mTypes.size() > position)
			type = mTypes.get(position);
		
		if(type != null) {			
			if (type.equals(LiveFragment.TYPE_NEWS)) {
				return WebViewFragment.newInstance(type);
			} else if(type.equals(LiveFragment.TYPE_TWITTER)) {
				return WebViewFragment.newInstance(type);
			}
		}
		
		return null;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public void setCurrentPosition(int position) {
		mCurrentPosition = position;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mTypes == null) ? 0 : mTypes.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// No types gives an empty title; news and twitter use the provider's names, and any other
		// key is shown as is, e.g. "wall" as "wall".
		return (getCount() == 0) ? "" : (mTypes.get(position).equals(LiveFragment.TYPE_NEWS) ? 
				LiveModuleProvider.getInstance().getNewsName() 
				: (mTypes.get(position).equals(LiveFragment.TYPE_TWITTER)) ? 
						LiveModuleProvider.getInstance().getTwitterName() 
						: mTypes.get(position));
	}
	
	public String getType(int pos) {
		return mTypes.get(pos);
	}
}
