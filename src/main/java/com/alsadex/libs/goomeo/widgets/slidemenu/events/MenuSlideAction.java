/*
 * Action-bar button that slides a menu in or out by scrolling a horizontal scroll view. Each
 * performAction scrolls to x equal to the menu's measured width when menuOut is false, or back to
 * 0 when it is true, then flips menuOut. toggleMenuOut flips the flag without scrolling.
 */
package com.alsadex.libs.goomeo.widgets.slidemenu.events;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.alsadex.libs.goomeo.widgets.ActionBar;
import com.alsadex.providers.designproviders.DesignProvider;

public class MenuSlideAction extends ActionBar.StyledAction{


	protected HorizontalScrollView scrollView;
	protected View menu;
	/**
	 * Tracks which way the next click scrolls; it starts false, so the first click opens.
	 */
	protected boolean menuOut = false;
	protected Context mContext;
	protected ActionBar bar;

	public MenuSlideAction(int drawable, DesignProvider design) {
		super(drawable, design);
	}
	
	public MenuSlideAction(int drawable, DesignProvider design, HorizontalScrollView scroll, View menu) {
		super(drawable, design);
		this.menu = menu;
		this.scrollView = scroll; 
	}

	public void setActionBar(ActionBar bar, Context c){
		this.bar = bar;
		mContext = c;
	}

     @Override
     public void performAction(View view) {
    	// Width is read on every click, so it follows the current layout; for example, a 240 px
    	// menu scrolls to x = 240.
    	int menuWidth = menu.getMeasuredWidth();
		if(menuOut){
			//close menu
			int x = 0;
			scrollView.smoothScrollTo(x, 0);
		}
		else{
			//open menu
			int x = menuWidth;
			scrollView.smoothScrollTo(x,0);
		}
		menuOut = menuOut ? false : true;
     }
     
     public void toggleMenuOut(){
    	 this.menuOut =! menuOut;
     }
}
