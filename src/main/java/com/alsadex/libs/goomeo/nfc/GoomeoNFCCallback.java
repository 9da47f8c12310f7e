package com.alsadex.libs.goomeo.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import java.nio.charset.Charset;

/**
 * This class is for NFC discover by other devices
 *
 */
public class GoomeoNFCCallback implements NfcAdapter.CreateNdefMessageCallback {
	
	private String mNFCString;
	
	public GoomeoNFCCallback(String nfcString) {
		mNFCString = nfcString;
	}

	public NdefMessage createNdefMessage(NfcEvent event) {
		// A URI record payload is one prefix byte followed by the URI bytes; prefix 0x00 means no
		// abbreviation, so the string must carry its full scheme.
		byte[] uriField = mNFCString.getBytes(Charset.forName("US-ASCII"));
		byte[] payload = new byte[uriField.length + 1];              //add 1 for the URI Prefix
		payload[0] = 0x00;                                           //no URI prefix
		System.arraycopy(uriField, 0, payload, 1, uriField.length);  //appends URI to payload
		NdefRecord rtdUriRecord = new NdefRecord(
		        NdefRecord.TNF_WELL_KNOWN,
		        NdefRecord.RTD_URI,
		        new byte[0],
		        payload
		);
		NdefMessage ret = new NdefMessage(new NdefRecord[]{rtdUriRecord});
		return ret;
	}
}
