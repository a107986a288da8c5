/*
 * Receives the generated QR code bitmap through QrCodeCallback and has the activity display it in
 * qrCodeImageView by calling showBitmap.
 */
package com.app.bombom.bigpay.activity.history;

import android.graphics.Bitmap;

import com.app.bombom.bigpay.qrcode.QrCodeCallback;

class ImageLoadedListener implements QrCodeCallback {
    final HistoryDetailsActivity activity;

    ImageLoadedListener(HistoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQrCodeReady(Bitmap image) {
        activity.showBitmap(image, activity.qrCodeImageView);
    }
}
