/*
 * Hosts the detail screen for one speaker, whose id arrives as a long intent extra under
 * KEY_SPEAKER_ID. Before the base onCreate runs, it registers an NFC push callback whose URL
 * embeds the event id and that speaker id. On configuration changes it swaps in a new
 * SpeakerDetailsFragment, which reads the same extra itself.
 */
package com.alsadex.modules.speaker.speakers;

import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.libs.goomeo.nfc.GoomeoNFCCallback;
import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.utils.InformationsContent;

public class SpeakerDetailsActivity extends AbstractBasicActivity {

	// ********************** CONSTANTES **********************
	public static final String KEY_SPEAKER_ID = "key_speaker_id";

	private static final long serialVersionUID = -750509592339424978L;

	// ********************** ATTRIBUTES **********************
	private long mSpeakerId;

	// ***************************** LIFECYCLE *******************************

	@Override
	protected void onCreate(Bundle savedInstance) {
		// -1 marks a missing extra, and that value is then still embedded in the NFC URL.
		mSpeakerId = getIntent().getLongExtra(KEY_SPEAKER_ID, -1);
		
		// NDEF push callbacks need an NFC device and API level Ice Cream Sandwich or later, so
		// otherwise no callback is set.
		if(InformationsContent.hasNFC(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
			NfcAdapter.CreateNdefMessageCallback c = new GoomeoNFCCallback("http://v3.events.example/"+Application.getEventId()+"/?gevt="+Application.getEventId()+"&gemodule=speaker&gedata="+mSpeakerId);
			nfcAdapter.setNdefPushMessageCallback(c, this);
		}
		
		// This runs after the NFC setup, so the callback is registered before the base creation
		// work starts.
		super.onCreate(savedInstance);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// commit throws IllegalStateException once the activity state has been saved, so in that
		// case the swap is skipped instead of crashing.
		try {
			getSupportFragmentManager().beginTransaction().replace(getResourceFragment(), getFragment()).commit();
		} catch (IllegalStateException e) {
			//that's ok
		}
	}
	
	/**
	 * Must return {@link ModuleFragment} != Fragment
	 */
	@Override
	protected SpeakerDetailsFragment getFragment() {
		return new SpeakerDetailsFragment();
	}
	
	// ***************************** UTILS *******************************

	@Override
	protected String getFragmentTag() {
		return null;
	}

}
