/*
 * Sends share-button taps on the result screen to its routine that saves and shares the QR image.
 */
package com.app.bombom.bigpay.activity.transfer;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

  final TransferResultActivity activity;

  ShareClickListener(TransferResultActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.shareQrCode();
  }
}
