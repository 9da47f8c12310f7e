/*
 * Turns the held Encounter into vCard 3.0 text when Android asks for an NDEF push. The text is
 * returned as a single MIME record of type text/vcard. Each property line is written only when its
 * source field is non-empty, so missing data leaves no blank lines.
 */
package com.alsadex.libs.goomeo.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.text.TextUtils;

import com.alsadex.greendaodatabase.Encounter;

public class CardNFCCallback implements NfcAdapter.CreateNdefMessageCallback {
	
	private Encounter mEncounter;
	
	public CardNFCCallback(Encounter encounter) {
		mEncounter = encounter;
	}

	public NdefMessage createNdefMessage(NfcEvent event) {
		StringBuilder sb = new StringBuilder();
		sb.append("BEGIN:VCARD");
		sb.append('\n');
		sb.append("VERSION:3.0");
		sb.append('\n');
		// The N line is gated on the full name but built as last;first, e.g. lastname Doe and
		// firstname Jane give N:Doe;Jane.
		if (!TextUtils.isEmpty(mEncounter.getName())) {
			sb.append("N:");
			sb.append(mEncounter.getLastname());
			sb.append(';');
			sb.append(mEncounter.getFirstname());
			sb.append('\n');
			sb.append("FN:");
			sb.append(mEncounter.getName());
			sb.append('\n');
		}
		if (!TextUtils.isEmpty(mEncounter.getAddress())) {
			sb.append("ADR:");
			sb.append(mEncounter.getAddress());
			sb.append('\n');
		}
		if (!TextUtils.isEmpty(mEncounter.getCompany())) {
			sb.append("ORG:");
			sb.append(mEncounter.getCompany());
			sb.append('\n');
		}
		if (!TextUtils.isEmpty(mEncounter.getFunction())) {
			sb.append("TITLE:");
			sb.append(mEncounter.getFunction());
			sb.append('\n');
		}
		if (!TextUtils.isEmpty(mEncounter.getMail())) {
			sb.append("EMAIL:");
			sb.append(mEncounter.getMail());
			sb.append('\n');
		}
		if (!TextUtils.isEmpty(mEncounter.getPhone())) {
			sb.append("TEL:");
			sb.append(mEncounter.getPhone());
			sb.append('\n');
		}
		if (!TextUtils.isEmpty(mEncounter.getSite())) {
			sb.append("URL:");
			sb.append(mEncounter.getSite());
			sb.append('\n');
		}
		if (!TextUtils.isEmpty(mEncounter.getBadge())) {
			sb.append("NOTE:");
			sb.append(mEncounter.getBadge());
			sb.append('\n');
		}
		// No newline follows END:VCARD. The payload is encoded with getBytes, which uses the
		// platform default charset.
		sb.append("END:VCARD");
		// The record id is an empty array. The MIME type is carried as the record type.
		NdefRecord rtdUriRecord = new NdefRecord(
				NdefRecord.TNF_MIME_MEDIA,
		        "text/vcard".getBytes(),
		        new byte[0],
		        sb.toString().getBytes()
		);
		NdefMessage ret = new NdefMessage(new NdefRecord[]{rtdUriRecord});
		return ret;
	}
}
