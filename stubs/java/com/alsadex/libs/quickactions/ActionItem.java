// Small stand-in written for this project from its callers, not the original QuickAction library.
package com.alsadex.libs.quickactions;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction: an id given back on click, a title and an icon.
 */
public class ActionItem {

	private int mActionId;
	private String mTitle;
	private Drawable mIcon;

	public ActionItem(int actionId, String title, Drawable icon) {
		mActionId = actionId;
		mTitle = title;
		mIcon = icon;
	}

	public int getActionId() {
		return mActionId;
	}

	public String getTitle() {
		return mTitle;
	}

	public Drawable getIcon() {
		return mIcon;
	}
}
