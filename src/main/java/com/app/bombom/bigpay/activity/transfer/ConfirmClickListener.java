/*
 * Routes confirm-button taps to the transfer screen, which either re-runs the check or asks for
 * the security code.
 */
package com.app.bombom.bigpay.activity.transfer;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

  final TransferActivity activity;

  ConfirmClickListener(TransferActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onConfirmClicked();
  }
}
