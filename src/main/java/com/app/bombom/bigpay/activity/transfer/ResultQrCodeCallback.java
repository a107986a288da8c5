/*
 * Receives the bitmap produced by the QR rendering task and hands it to the result screen, which
 * reveals its QR view and shows it.
 */
package com.app.bombom.bigpay.activity.transfer;

import android.graphics.Bitmap;

import com.app.bombom.bigpay.qrcode.QrCodeCallback;

class ResultQrCodeCallback implements QrCodeCallback {

  final TransferResultActivity activity;

  ResultQrCodeCallback(TransferResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onQrCodeReady(Bitmap bitmap) {
    activity.showQrCode(bitmap);
  }
}
