/*
 * Opens the payment method picker with the button's current label as the preselected method;
 * request code 304 is what TransferActivity.onActivityResult matches to put the chosen method on
 * the button.
 */
package com.app.bombom.bigpay.activity.transfer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

class PaymentMethodButtonListener implements View.OnClickListener {

  final TransferActivity activity;

  PaymentMethodButtonListener(TransferActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, PaymentMethodActivity.class);
    intent.putExtra("payment_method", ((Button) view).getText().toString());
    activity.startActivityForResult(intent, 304);
  }
}
