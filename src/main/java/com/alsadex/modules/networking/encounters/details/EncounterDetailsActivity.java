/*
 * Screen for a single encounter. Callers put the encounter's id in the intent extra named by
 * KEY_ENCOUNTER_ID, and getFragment supplies a new EncounterDetailsFragment.
 */
package com.alsadex.modules.networking.encounters.details;

import android.content.res.Configuration;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class EncounterDetailsActivity extends AbstractBasicActivity {

    private static final long serialVersionUID = -750509592339424978L;

    public static final String KEY_ENCOUNTER_ID = "key_encounter_id";

    @Override
    protected AbstractBasicFragment getFragment() {
        return new EncounterDetailsFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // On a configuration change, a new fragment replaces the current one so the screen is
            // rebuilt. If state was already saved, commit throws IllegalStateException and the old
            // fragment stays.
            getSupportFragmentManager().beginTransaction().replace(getResourceFragment(), getFragment()).commit();
        } catch (IllegalStateException e) {
            //Do nothing
        }
    }

	@Override
	protected String getFragmentTag() {
		return null;
	}
}
