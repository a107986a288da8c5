/*
 * Forwards a click on the share button to QRCodeDetailActivity.shareQRCode, which saves and shares
 * the displayed QR image.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.view.View;

class ShareClickListener implements
        View.OnClickListener {
    private final QRCodeDetailActivity activity;

    ShareClickListener(QRCodeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareQRCode();
    }
}
