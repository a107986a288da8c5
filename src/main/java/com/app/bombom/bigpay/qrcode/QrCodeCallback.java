/*
 * Receives a finished QR code image, or null when encoding failed.
 */
package com.app.bombom.bigpay.qrcode;

import android.graphics.Bitmap;

public interface QrCodeCallback {
    void onQrCodeReady(Bitmap qrImage);
}
