/*
 * Provides an ImageView used as a home bar button, whose clicks are forwarded to an Action and
 * whose icon is set either directly or loaded in the background. The icon-name path asks a
 * HomeDesignProvider for a Drawable on a worker thread through an AsyncTask and applies it on the
 * UI thread only when it is non-null. Each setIcon(String, HomeDesignProvider) call starts its own
 * task, so when loads overlap, the one that finishes last sets the image.
 */
package com.alsadex.libs.goomeo.widgets.homebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;

public class HomeBarButton extends ImageView {

    public HomeBarButton(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    public HomeBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * A null icon leaves the image empty; the action is still attached.
     */
    public HomeBarButton(Context context, Drawable icon, Action action) {
    	this(context);
        setImageDrawable(icon);
        setOnClickListener(action);
    }

    /**
     * Delegates with a null drawable, then starts the asynchronous load that replaces it.
     */
    public HomeBarButton(Context context, String iconName, HomeDesignProvider provider, Action action) {
    	this(context, null, action);
        setIcon(iconName, provider);
    }
    
    /**
     * The action is captured in a wrapper listener, so a null action only fails when the button is
     * clicked.
     */
    public void setOnClickListener(final Action action) {
    	OnClickListener oc = new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.performClick();
			}
    	};
    	setOnClickListener(oc);
    }
    
    public void setIcon(Drawable icon) {
        setImageDrawable(icon);
    }
    
    /**
     * Returns immediately; the image changes later, when the background load completes.
     */
    public void setIcon(String iconName, HomeDesignProvider provider) {
        LoadIconTask loadIconTask = new LoadIconTask();
        loadIconTask.execute(iconName, provider);
    }

    public static abstract class Action {
        public abstract void performClick();
    }
    
    /**
     * Expects its arguments in the order icon name then provider, matching the execute call in
     * setIcon.
     */
    class LoadIconTask extends AsyncTask<Object, Void, Drawable> {
        protected Drawable doInBackground(Object... ressources) {
            HomeDesignProvider provider = (HomeDesignProvider) ressources[1];
            return provider.loadHomeBarButtonIcon((String) ressources[0]);
        }

        /**
         * Runs on the UI thread; a null result keeps the current image instead of clearing it.
         */
        protected void onPostExecute(Drawable result) {
            if (result != null) {
                setIcon(result);
            }
        }
    }
}
