package com.alsadex.libs.goomeo.nfc;

import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;

import com.alsadex.dispatchers.NFCDispatcher;

import java.nio.charset.Charset;

/**
 * Receives the tags and beams that the manifest's NDEF_DISCOVERED filters take: a URI record (as
 * GoomeoNFCCallback writes) or a vCard MIME record (as CardNFCCallback writes) goes to
 * NFCDispatcher, which opens its target, or hands it on to the splash screen (key_nfc,
 * key_nfc_data, key_nfc_type) when the event must be loaded first. It has no screen.
 */
public class NFCIntakeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Parcelable[] messages = getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (messages != null && messages.length > 0 && ((NdefMessage) messages[0]).getRecords().length > 0) {
			NdefRecord record = ((NdefMessage) messages[0]).getRecords()[0];
			// toUri reads a URI record, its abbreviated prefix included; toMimeType a MIME record's type
			if (record.toUri() != null) {
				new NFCDispatcher(this).dispatch(record.toUri().toString(), NFCDispatcher.TypeDispatch.TYPE_URI);
			} else if ("text/vcard".equals(record.toMimeType()) || "text/x-vcard".equals(record.toMimeType())) {
				new NFCDispatcher(this).dispatch(new String(record.getPayload(), Charset.forName("UTF-8")),
						NFCDispatcher.TypeDispatch.TYPE_VCARD);
			}
		}
		finish();
	}
}
