package com.alsadex.libs.goomeo.widgets.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alsadex.greendaodatabase.HomeButton;

import java.util.List;

public class HomeButtonsAdapter extends PagerAdapter {
	
	/**
	 * With mNbLines = 2, each page holds 4 * 2 = 8 buttons.
	 */
	public static final int NB_COLUMNS = 4;
	
	private List<HomeButton> mData;
	private int mNbLines;
	private int mNbPages;
	// Page views already built by the caller, one per page
	private RelativeLayout[] mPages;
	
	
	
	public HomeButtonsAdapter(Context context, List<HomeButton> data, int nbLines) {
		mData = data;
		mNbLines = nbLines;
	}

	public HomeButtonsAdapter(Context context, RelativeLayout[] pages) {
		mPages = pages;
		mNbPages = pages.length;
	}

	@Override
	public int getCount() {
		// With the list constructor, stays 0 until refreshNbPages is called.
		return mNbPages;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}
	
	
	
	public void refreshNbPages() {
		
		// Example: 10 buttons on 8-button pages gives 10 / 8.0 = 1.25, truncated to 1, and the
		// remainder 2 adds a page, so 2. mNbLines must be positive, or the modulo below throws.
		int nbPages = (int) (mData.size() / ((float) NB_COLUMNS * mNbLines));
		
		// a partially filled last page still counts as a page
		if (mData.size() % (NB_COLUMNS * mNbLines) > 0)
			nbPages++;
		
		mNbPages = nbPages;
	}
	
	
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mPages[position]);
		return mPages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
