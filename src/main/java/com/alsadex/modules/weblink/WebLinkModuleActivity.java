/*
 * Hosts one WebLinkModuleFragment, kept from the latest getFragment call, and offers each back
 * press to it first.
 */
package com.alsadex.modules.weblink;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class WebLinkModuleActivity extends AbstractBasicActivity {

    private static final long serialVersionUID = 1217862192132395391L;

    private WebLinkModuleFragment mWebLinkModuleFragment;

    @Override
    protected AbstractBasicFragment getFragment() {
        this.mWebLinkModuleFragment = new WebLinkModuleFragment();
        return this.mWebLinkModuleFragment;
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when a fragment exists and its onBackPressed returns
        // false, meaning it did not consume the press.
        if(mWebLinkModuleFragment != null && !mWebLinkModuleFragment.onBackPressed()){
            super.onBackPressed();
        }
    }
}
