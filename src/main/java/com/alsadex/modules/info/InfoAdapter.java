/*
 * Builds the info module's tab list from InfoModuleProvider once, at construction, and maps each
 * tab position to a page type, a trimmed title and a new fragment. mData and mTitles are filled in
 * step, so index i in both describes the same tab. The order is always description, then access,
 * then partners, and any section the provider lacks is skipped. InfoModuleFragment calls getType
 * to learn which page is shown and getFragmentItem to reach the live access fragment.
 */
package com.alsadex.modules.info;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.libs.goomeo.widgets.adapters.CustomFragmentStatePagerAdapter;
import com.alsadex.modules.info.access.AccessFragment;
import com.alsadex.modules.info.description.DescFragment;
import com.alsadex.modules.info.partners.PartnersListFragment;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * InfoAdapter: Tab adapter for info module
 *
 */
public class InfoAdapter extends CustomFragmentStatePagerAdapter {

	
	
	/**
	 * Page type codes stored in mData. A tab's position can differ from its code when earlier
	 * sections are missing: with no description, the access tab sits at position 0 but keeps code
	 * 1.
	 */
	public static final int DESC = 0;
	public static final int ACCESS = 1;
	public static final int PARTNERS = 2;

	
	// Data of fragments
	private List<Integer> mData = new ArrayList<Integer>();
	// title of the tabs
	private List<CharSequence> mTitles = new ArrayList<CharSequence>();


	/**
	 * Constructor of the adapter
	 *
	 * @param fm fragment manager
	 * @param jezzy jazzy view pager
	 */
	public InfoAdapter(FragmentManager fm,JazzyViewPager jezzy) {
		super(fm,jezzy);

		initViews();
	}


	@Override
	public int getCount() {
		return mData.size();
	}

	private void initViews() {
		InfoModuleProvider p=InfoModuleProvider.getInstance();
		if(p.hasDescription()){
			mData.add(DESC);
			mTitles.add(p.getDescNameText());
		}
		
		if(p.hasAccess()){
			mData.add(ACCESS);
			mTitles.add(p.getAccessNameText());
		}
		
		if(p.hasPartners()){
			mData.add(PARTNERS);
			mTitles.add(p.getPartnersNameText());
		}

		notifyDataSetChanged();
	}


	@Override
	public CharSequence getPageTitle(int position) {
		String title=""+mTitles.get(position);
		return title.trim();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment ret=null;

		switch (mData.get(position)) {
		case DESC:
			ret=new DescFragment();
			break;
		case ACCESS:
			ret= new AccessFragment();
			break;
		case PARTNERS:
			ret=new PartnersListFragment();
			break;
		}

		return ret;
	}
	
	public int getType(int position){
		return mData.get(position);
	}


	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	/**
	 * Any exception from the lookup, such as an index past the held list, yields null instead.
	 */
	public Fragment getFragmentItem(int position){
		Fragment fragment=null;
		try{
			fragment=mFragments.get(position);
		}catch(Exception e){
			
		}
		return fragment;
	}



}
