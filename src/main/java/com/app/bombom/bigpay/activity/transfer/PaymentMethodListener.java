/*
 * Bridges the adapter's selection callback to the picker screen, which returns the label at the
 * tapped index to its caller.
 */
package com.app.bombom.bigpay.activity.transfer;

import com.app.bombom.bigpay.adapter.PaymentMethodSelectListener;

class PaymentMethodListener implements PaymentMethodSelectListener {

  final PaymentMethodActivity activity;

  PaymentMethodListener(PaymentMethodActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelect(int index) {
    activity.returnSelectedMethod(index);
  }
}
