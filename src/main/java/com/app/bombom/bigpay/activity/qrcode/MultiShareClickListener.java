/*
 * Forwards a click on its view to MultiQRCodeActivity.shareQrCode, keeping no state beyond the
 * activity reference.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.view.View;

class MultiShareClickListener implements
        View.OnClickListener {

    private final MultiQRCodeActivity activity;

    MultiShareClickListener(MultiQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareQrCode();
    }
}
