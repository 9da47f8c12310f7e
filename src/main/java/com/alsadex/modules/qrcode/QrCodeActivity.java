/*
 * Screen for the QR code module: it shows a new QrCodeFragment and gives no fragment tag, so the
 * base activity receives null.
 */
package com.alsadex.modules.qrcode;

import com.alsadex.modules.basic.AbstractBasicActivity;
import com.alsadex.modules.basic.AbstractBasicFragment;

public class QrCodeActivity extends AbstractBasicActivity {

    private static final long serialVersionUID = 1L;

    @Override
    protected AbstractBasicFragment getFragment() {
        return new QrCodeFragment();
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }
}
