/*
 * Activity that hosts the detail screen of one product, whose id comes from the launching intent.
 * Before the base onCreate runs, it registers an NFC push callback carrying a link built from the
 * event id and the product id, when the device has NFC and runs API level 14 or later. On a
 * configuration change it swaps in a fresh details fragment.
 */
package com.alsadex.modules.product.products;

import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.libs.goomeo.nfc.GoomeoNFCCallback;
import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.utils.InformationsContent;

public class ProductDetailsActivity extends AbstractBasicActivity {
    private static final long serialVersionUID = -750509592339424978L;

    public static final String KEY_PRODUCT_ID = "key_product_id";
    
    
    /**
     * Defaults to -1 when the intent has no id; that value still goes into the NFC link.
     */
    private long mProductId;
    
    /* (non-Javadoc)
     * @see com.alsadex.modules.basic.AbstractBasicActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        mProductId = getIntent().getLongExtra(KEY_PRODUCT_ID, -1);
        
        // setNdefPushMessageCallback exists only from API level 14, so older devices skip the
        // registration even when they have NFC.
        if (InformationsContent.hasNFC(this) && Build.VERSION.SDK_INT >= 14) {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            NfcAdapter.CreateNdefMessageCallback callback = new GoomeoNFCCallback("http://v3.eventapp.example/" + Application.getEventId() + "/?gevt="+Application.getEventId()+"&gemodule=product&gedata=" + mProductId);
            nfcAdapter.setNdefPushMessageCallback(callback, this);
        }
        super.onCreate(savedInstance);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // commit throws IllegalStateException once the activity state has been saved; the
        // exception is ignored, and the current fragment stays in place.
        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(getResourceFragment(), getFragment())
                    .commit();
        } catch (IllegalStateException e) {}
    }

    /**
     * Generation du fragment.
     * {@inheritDoc}
     */
    @Override
    protected ProductDetailsFragment getFragment() {
        return new ProductDetailsFragment();
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }
}
