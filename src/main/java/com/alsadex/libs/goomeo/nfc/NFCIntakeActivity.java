package com.alsadex.libs.goomeo.nfc;

import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;

import com.alsadex.dispatchers.NFCDispatcher;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Receives the tags and beams that the manifest's NDEF_DISCOVERED filters take: a URI record (as
 * GoomeoNFCCallback writes) or a vCard MIME record (as CardNFCCallback writes) goes to
 * NFCDispatcher, which opens its target, or hands it on to the splash screen (key_nfc,
 * key_nfc_data, key_nfc_type) when the event must be loaded first. It has no screen.
 */
public class NFCIntakeActivity extends Activity {

	/**
	 * The abbreviations of a URI record's first byte (NFC Forum URI RTD), the common ones.
	 */
	private static final String[] URI_PREFIXES = { "", "http://www.", "https://www.", "http://", "https://" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Parcelable[] messages = getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (messages != null && messages.length > 0 && ((NdefMessage) messages[0]).getRecords().length > 0) {
			NdefRecord record = ((NdefMessage) messages[0]).getRecords()[0];
			byte[] payload = record.getPayload();
			if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_URI)
					&& payload.length > 0) {
				String prefix = payload[0] < URI_PREFIXES.length ? URI_PREFIXES[payload[0]] : "";
				String uri = prefix + new String(payload, 1, payload.length - 1, Charset.forName("UTF-8"));
				new NFCDispatcher(this).dispatch(uri, NFCDispatcher.TypeDispatch.TYPE_URI);
			} else if (record.getTnf() == NdefRecord.TNF_MIME_MEDIA) {
				String mime = new String(record.getType(), Charset.forName("US-ASCII")).toLowerCase();
				if (mime.equals("text/vcard") || mime.equals("text/x-vcard")) {
					new NFCDispatcher(this).dispatch(new String(payload, Charset.forName("UTF-8")),
							NFCDispatcher.TypeDispatch.TYPE_VCARD);
				}
			}
		}
		finish();
	}
}
