/*
 * Handles a cancelled dialog by setting the activity's dialogCancelled flag first, so
 * onDialogCancelled already sees it set.
 */
package com.app.bombom.bigpay;

import android.content.DialogInterface;

class LaunchCancelListener implements DialogInterface.OnCancelListener {

    final LaunchActivity activity;

    LaunchCancelListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.dialogCancelled = true;
        activity.onDialogCancelled();
    }
}
