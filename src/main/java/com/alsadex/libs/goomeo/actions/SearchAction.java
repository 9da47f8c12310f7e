/*
 * Action-bar button drawn with the search icon; tapping it calls the activity's onSearchRequested.
 */
package com.alsadex.libs.goomeo.actions;

import android.app.Activity;
import android.view.View;

import com.alsadex.ecommercema.R;
import com.alsadex.libs.goomeo.widgets.ActionBar;
import com.alsadex.providers.designproviders.DesignProvider;

public class SearchAction extends ActionBar.StyledAction {

    Activity mActivity;

    public SearchAction(Activity ctx, DesignProvider design) {
        // getDefaultDrawable is static so it can be called in the super call, before the instance
        // fields exist.
        super(getDefaultDrawable(), design);
        mActivity = ctx;
    }

    public static int getDefaultDrawable() {
        return R.drawable.ic_action_search;
    }

    @Override
    public void performAction(View view) {
        mActivity.onSearchRequested();
    }
}
