package com.alsadex.modules.start.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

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
	
	
	
	public HomeButtonsAdapter(Context context, List<HomeButton> data, int nbLines) {
		mData = data;
		mNbLines = nbLines;
	}

	@Override
	public int getCount() {
		// Stays 0 until refreshNbPages is called.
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
		return super.instantiateItem(container, position);
	}
}
