package com.app.bombom.bigpay;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

/**
 * Calling b finishes the activity given at construction.
 */
class FinishDialogCallback extends l {
  final LaunchActivity activity;

  FinishDialogCallback(LaunchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void b(f dialog) {
    // The dialog argument is not used.
    activity.finish();
  }
}
