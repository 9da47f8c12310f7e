package com.alsadex.libs.goomeo.widgets.list;

import android.graphics.drawable.Drawable;

/**
 * Entry of a menu list: a title, an icon given as a resource (0 for none) or as a drawable, and
 * the index of what it stands for in the caller's data.
 */
public class Item {

	private String mTitle;
	private int mIconRes;
	private Drawable mIcon;
	private int mIndex;

	public Item(String title, int iconRes, Drawable icon, int index) {
		mTitle = title;
		mIconRes = iconRes;
		mIcon = icon;
		mIndex = index;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getIconRes() {
		return mIconRes;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public int getIndex() {
		return mIndex;
	}

	/**
	 * The title, shown by the list.
	 */
	@Override
	public String toString() {
		return mTitle;
	}
}
