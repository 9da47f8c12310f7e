/*
 * Hosts ScheduleDetailsFragment for the schedule item whose id comes in the launching intent, and
 * on devices with NFC offers that item through an Android Beam push message. After a configuration
 * change the shown fragment is replaced by a fresh ScheduleDetailsFragment.
 */
package com.alsadex.modules.scheduler.schedulers;

import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.libs.goomeo.nfc.GoomeoNFCCallback;
import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.utils.InformationsContent;

public class ScheduleDetailsActivity extends AbstractBasicActivity {

    /**
     * SeriaVersionUID
     */
    private static final long   serialVersionUID     = -750509592339424978L;

    /**
     * Clé de l'id de la tâche
     */
    public static final String  KEY_SCHEDULE_ITEM_ID = "key_schedule_id";

    /**
     * ID de la tâche
     */
    private long                mScheduleId;

    // -----------------------------------
    // OVERRIDES METHODS
    // -----------------------------------
    @Override
    protected void onCreate(Bundle savedInstance) {

        // -1 is the fallback when the extra is missing; the fragment reads the same extra when it
        // attaches.
        mScheduleId = getIntent().getLongExtra(KEY_SCHEDULE_ITEM_ID, -1);

        if (InformationsContent.hasNFC(this)) {
            // Android Beam
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
                NfcAdapter.CreateNdefMessageCallback c = new GoomeoNFCCallback("http://v3.events.example/"
                        + Application.getEventId() + "/?gevt=" + Application.getEventId()
                        + "&gemodule=scheduler&gedata=" + mScheduleId);
                adapter.setNdefPushMessageCallback(c, this);
            }
        }

        super.onCreate(savedInstance);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // ConfigurationChanged
        super.onConfigurationChanged(newConfig);

        // Remplacement du fragment pour le nouveau comportement
        try {
            // A new fragment instance replaces the old one in getResourceFragment(); an
            // IllegalStateException, as when the state is already saved, is ignored and the old
            // fragment stays.
            getSupportFragmentManager().beginTransaction().replace(getResourceFragment(), getFragment()).commit();
        } catch (IllegalStateException e) {
        }

    }

	@Override
	protected String getFragmentTag() {
		return null;
	}
	
	@Override
	protected ScheduleDetailsFragment getFragment() {
		return new ScheduleDetailsFragment();
	}

}
