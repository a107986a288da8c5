package com.app.bombom.bigpay.activity.transfer;

import android.widget.EditText;

import com.afollestad.materialdialogs.l;

class SecurityCodeDialogCallback extends l {

  final TransferActivity activity;
  final EditText text;

  SecurityCodeDialogCallback(TransferActivity activity, EditText text) {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public void b(com.afollestad.materialdialogs.f dialog) {
    String securityCode = text.getText().toString();
    activity.onSecurityCodeEntered(securityCode);
  }
}
