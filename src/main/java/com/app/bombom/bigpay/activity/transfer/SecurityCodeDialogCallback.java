/*
 * When the dialog's positive button is pressed, reads the text typed into its field and passes it
 * to the transfer screen, which ignores an empty code.
 */
package com.app.bombom.bigpay.activity.transfer;

import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

class SecurityCodeDialogCallback extends MaterialDialog.ButtonCallback {

  final TransferActivity activity;
  final EditText text;

  SecurityCodeDialogCallback(TransferActivity activity, EditText text) {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public void onPositive(MaterialDialog dialog) {
    String securityCode = text.getText().toString();
    activity.onSecurityCodeEntered(securityCode);
  }
}
