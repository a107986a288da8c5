package com.app.bombom.bigpay.activity.transfer;

import android.view.View;

class PaymentMethodButtonListener implements View.OnClickListener {

  final TransferActivity activity;

  PaymentMethodButtonListener(TransferActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
  }
}
