/*
 * On a click, shares the QR code held in the activity's qrCodeImageView through shareQrCode; the
 * clicked view itself is ignored.
 */
package com.app.bombom.bigpay.activity.history;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final HistoryDetailsActivity activity;

    ImageClickListener(HistoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareQrCode(activity.qrCodeImageView);
    }
}
