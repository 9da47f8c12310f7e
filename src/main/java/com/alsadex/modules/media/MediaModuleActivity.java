/*
 * Hosts a MediaModuleFragment inside the basic activity shell and lets that fragment handle the
 * back key before the activity does.
 */
package com.alsadex.modules.media;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class MediaModuleActivity extends AbstractBasicActivity {

    private static final long serialVersionUID = 2060458577083317059L;

    private MediaModuleFragment mFragment;

    @Override
    protected AbstractBasicFragment getFragment() {
        // The new fragment is kept so onBackPressed can ask it first.
        mFragment = new MediaModuleFragment();
        return mFragment;
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // While no fragment exists, back does nothing; otherwise default back runs only when the
        // fragment reports it did not handle it.
        if (mFragment != null) {
            if (!mFragment.backPressed())
                super.onBackPressed();
        }
    }

}
