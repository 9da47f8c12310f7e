package com.alsadex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class IntentUtils {

    /**
     * Opens the system chooser to share text.
     */
    public static void shareSomething(Context context, String chooserTitle, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Intent of the contacts app to create a contact prefilled with the given fields; null
     * fields are left empty.
     */
    public static Intent makeAddContactIntent(String name, String company, String email, String phone,
            String address, String jobTitle, String website) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
        // The website has no extra of its own: it goes as a data row.
        if (website != null) {
            ArrayList<ContentValues> data = new ArrayList<ContentValues>();
            ContentValues row = new ContentValues();
            row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            row.put(ContactsContract.CommonDataKinds.Website.URL, website);
            data.add(row);
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }
        return intent;
    }
}
