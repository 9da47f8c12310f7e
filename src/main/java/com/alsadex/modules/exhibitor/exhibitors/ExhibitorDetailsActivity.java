/*
 * Hosts the exhibitor detail screen. It reads the exhibitor id from the launching intent. On
 * devices with NFC running API 14 or later, it registers an NDEF push callback that carries a web
 * address built from the event id and that exhibitor id. It then lets the base activity set up the
 * screen with the fragment from getFragment, and it swaps in a fresh fragment on every
 * configuration change.
 */
package com.alsadex.modules.exhibitor.exhibitors;

import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.libs.goomeo.nfc.GoomeoNFCCallback;
import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;
import com.alsadex.utils.InformationsContent;

public class ExhibitorDetailsActivity extends AbstractBasicActivity {

	private static final long serialVersionUID = -750509592339424978L;

    public static final String KEY_EXHIBITOR_ID = "key_exhibitor_id";

	private long mExhibitorId;

	@Override
	protected void onCreate(Bundle savedInstance) {
		// Falls back to -1 when the extra is missing, and that value is then put into the pushed
		// address as is.
		mExhibitorId = getIntent().getLongExtra(KEY_EXHIBITOR_ID, -1);

        if(InformationsContent.hasNFC(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
            NfcAdapter.CreateNdefMessageCallback c = new GoomeoNFCCallback("http://v3.eventhost.example/" + Application.getEventId() + "/?gevt=" + Application.getEventId() + "&gemodule=exhibitor&gedata=" + mExhibitorId);
            adapter.setNdefPushMessageCallback(c, this);
        }

		super.onCreate(savedInstance);
	}

	@Override
	protected AbstractBasicFragment getFragment() {
		return new ExhibitorDetailsFragment();
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A commit after the state has been saved throws IllegalStateException; the exception is
        // swallowed, so the current fragment stays in place.
        try {
            getSupportFragmentManager().beginTransaction().replace(getResourceFragment(), getFragment())
                    .commit();
        } catch (IllegalStateException ise) {
            //notthing to do here
        }
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }
}
