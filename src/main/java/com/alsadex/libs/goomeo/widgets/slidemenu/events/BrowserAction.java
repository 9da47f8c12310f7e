/*
 * Menu element action that, on each click, parses its stored string into a Uri and starts
 * whichever app handles ACTION_VIEW for it.
 */
package com.alsadex.libs.goomeo.widgets.slidemenu.events;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alsadex.libs.goomeo.widgets.slidemenu.menu.SlideElement;

public class BrowserAction extends SlideElement.SlideElementAction{
    
	private String url;
	private Context mContext;
	
    public BrowserAction(String s, Context baseContext) {
		this.url = s;
		mContext = baseContext;
	}

	@Override
	public void onClickElement(View v) {
		Uri myBlogUri = Uri.parse(url);
		Intent returnIt = new Intent(Intent.ACTION_VIEW, myBlogUri);
		// NEW_TASK lets startActivity run from a context that is not an Activity, such as an
		// application context.
		returnIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(returnIt);
	}

}
