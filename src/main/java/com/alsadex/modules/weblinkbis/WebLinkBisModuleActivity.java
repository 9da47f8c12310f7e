/*
 * Hosts one WebLinkBisModuleFragment, kept from the latest getFragment call, and offers each back
 * press to it first.
 */
package com.alsadex.modules.weblinkbis;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class WebLinkBisModuleActivity extends AbstractBasicActivity {

    private static final long serialVersionUID = 1217862192132395391L;

    private WebLinkBisModuleFragment mWebLinkBisModuleFragment;

    @Override
    protected AbstractBasicFragment getFragment() {
        this.mWebLinkBisModuleFragment = new WebLinkBisModuleFragment();
        return this.mWebLinkBisModuleFragment;
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when a fragment exists and its onBackPressed returns
        // false, meaning it did not consume the press.
        if(mWebLinkBisModuleFragment != null && !mWebLinkBisModuleFragment.onBackPressed()){
            super.onBackPressed();
        }
    }
}
