/*
 * Hosts a ConfiFragment as this activity's only fragment. Key presses go to that fragment first,
 * so it can use the back key before the activity's default handling runs.
 */
package com.alsadex.modules.confi;

import android.view.KeyEvent;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class ConfiActivity extends AbstractBasicActivity {
    private static final long serialVersionUID = 1L;
    private ConfiFragment mFragment;

    @Override
    protected AbstractBasicFragment getFragment() {
        mFragment = new ConfiFragment();
        return mFragment;
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // mFragment is set only when getFragment runs. Until then, every key goes straight to the
        // superclass.
        if (mFragment != null) {
            if (mFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
