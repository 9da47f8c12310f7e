package com.alsadex.libs.goomeo.widgets.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;

/**
 * Pager adapter of fragments, like the support FragmentStatePagerAdapter: a page's fragment is
 * removed when it leaves the pager and its state is saved for when it comes back. It also keeps
 * its fragments reachable by position and tells the JazzyViewPager which page is at which
 * position, for its transition effects.
 */
public abstract class CustomFragmentStatePagerAdapter extends PagerAdapter {

	private final FragmentManager mFragmentManager;
	private final JazzyViewPager mJazzy;
	private FragmentTransaction mCurTransaction = null;

	private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<Fragment.SavedState>();
	// Fragment of each position, null where the page is not instantiated
	protected ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private Fragment mCurrentPrimaryItem = null;

	public CustomFragmentStatePagerAdapter(FragmentManager fm, JazzyViewPager jazzy) {
		mFragmentManager = fm;
		mJazzy = jazzy;
	}

	/**
	 * Return the Fragment associated with a specified position.
	 */
	public abstract Fragment getItem(int position);

	/**
	 * Tag under which the page's fragment is added to the FragmentManager; null for none.
	 */
	protected String getTag(int position) {
		return null;
	}

	/**
	 * The fragment currently instantiated at that position, or null.
	 */
	public Fragment getFragmentAtPosition(int position) {
		if (position >= 0 && position < mFragments.size()) {
			return mFragments.get(position);
		}
		return null;
	}

	/**
	 * The instantiated fragment whose position has that tag (see getTag), or null.
	 */
	public Fragment getFragmentByTag(String tag) {
		for (int i = 0; i < mFragments.size(); i++) {
			if (tag != null && tag.equals(getTag(i))) {
				return mFragments.get(i);
			}
		}
		return null;
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = null;
		if (mFragments.size() > position) {
			fragment = mFragments.get(position);
		}
		if (fragment == null) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			fragment = getItem(position);
			if (mSavedState.size() > position) {
				Fragment.SavedState fss = mSavedState.get(position);
				if (fss != null) {
					fragment.setInitialSavedState(fss);
				}
			}
			while (mFragments.size() <= position) {
				mFragments.add(null);
			}
			fragment.setMenuVisibility(false);
			mFragments.set(position, fragment);
			mCurTransaction.add(container.getId(), fragment, getTag(position));
		}
		if (mJazzy != null) {
			mJazzy.setObjectForPosition(fragment, position);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		while (mSavedState.size() <= position) {
			mSavedState.add(null);
		}
		mSavedState.set(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
		if (position < mFragments.size()) {
			mFragments.set(position, null);
		}
		mCurTransaction.remove(fragment);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != mCurrentPrimaryItem) {
			if (mCurrentPrimaryItem != null) {
				mCurrentPrimaryItem.setMenuVisibility(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
			}
			mCurrentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState() {
		Bundle state = null;
		if (mSavedState.size() > 0) {
			state = new Bundle();
			Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState.size()];
			mSavedState.toArray(fss);
			state.putParcelableArray("states", fss);
		}
		for (int i = 0; i < mFragments.size(); i++) {
			Fragment f = mFragments.get(i);
			if (f != null && f.isAdded()) {
				if (state == null) {
					state = new Bundle();
				}
				mFragmentManager.putFragment(state, "f" + i, f);
			}
		}
		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state != null) {
			Bundle bundle = (Bundle) state;
			bundle.setClassLoader(loader);
			Parcelable[] fss = bundle.getParcelableArray("states");
			mSavedState.clear();
			mFragments.clear();
			if (fss != null) {
				for (int i = 0; i < fss.length; i++) {
					mSavedState.add((Fragment.SavedState) fss[i]);
				}
			}
			for (String key : bundle.keySet()) {
				if (key.startsWith("f")) {
					int index = Integer.parseInt(key.substring(1));
					Fragment f = mFragmentManager.getFragment(bundle, key);
					if (f != null) {
						while (mFragments.size() <= index) {
							mFragments.add(null);
						}
						f.setMenuVisibility(false);
						mFragments.set(index, f);
					}
				}
			}
		}
	}
}
