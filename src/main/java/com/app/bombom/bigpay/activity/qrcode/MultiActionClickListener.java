/*
 * Forwards a click on its view to MultiQRCodeActivity.showSecurityCodeDialog; the listener keeps
 * no state beyond the activity reference.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.view.View;

class MultiActionClickListener implements
        View.OnClickListener {

    private final MultiQRCodeActivity activity;

    MultiActionClickListener(MultiQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSecurityCodeDialog();
    }
}
