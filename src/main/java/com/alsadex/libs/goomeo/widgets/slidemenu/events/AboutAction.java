/*
 * Menu element action that opens AboutActivity: each click builds an explicit intent from the
 * stored context and starts that activity.
 */
package com.alsadex.libs.goomeo.widgets.slidemenu.events;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;
import com.alsadex.modules.about.AboutActivity;

public class AboutAction extends SlideElement.SlideElementAction {
	
	/**
	 * Context used both to resolve the target activity class and to start it.
	 */
	private Context mContext;

	public AboutAction(Context baseContext) {
		mContext = baseContext;
	}
	
	@Override
	public void onClickElement(View v) {
		Intent intent = new Intent(mContext, AboutActivity.class);
		mContext.startActivity(intent);
	}
}
