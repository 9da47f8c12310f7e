/*
 * Screen that hosts NetworkingEncountersFragment inside AbstractBasicActivity; each getFragment
 * call builds a new fragment, and no fragment tag is supplied.
 */
package com.alsadex.modules.networking.encounters;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class NetworkingEncountersActivity extends AbstractBasicActivity {

    private static final long serialVersionUID = -2299082722261320799L;

    @Override
    protected AbstractBasicFragment getFragment() {
        return new NetworkingEncountersFragment();
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }

}
