package com.app.bombom.bigpay;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The positive button finishes the activity given at construction.
 */
class FinishDialogCallback extends MaterialDialog.ButtonCallback {
  final LaunchActivity activity;

  FinishDialogCallback(LaunchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPositive(MaterialDialog dialog) {
    // The dialog argument is not used.
    activity.finish();
  }
}
