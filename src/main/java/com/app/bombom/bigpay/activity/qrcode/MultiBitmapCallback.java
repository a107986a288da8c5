/*
 * Receives the generated QR code bitmap through QrCodeCallback and puts it into the multi-code
 * activity's qrCodeImageView, which must already be assigned when the callback fires.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.graphics.Bitmap;

import com.app.bombom.bigpay.qrcode.QrCodeCallback;

class MultiBitmapCallback implements QrCodeCallback {

    private final MultiQRCodeActivity activity;

    MultiBitmapCallback(MultiQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQrCodeReady(Bitmap bitmap) {
        //set qrcode bitmap
        activity.qrCodeImageView.setImageBitmap(bitmap);
    }
}
