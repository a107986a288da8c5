package com.app.bombom.bigpay;

import android.content.DialogInterface;

class LaunchClickListener implements DialogInterface.OnClickListener {

    final LaunchActivity activity;

    LaunchClickListener(LaunchActivity activity) {
        this.activity = activity;
    }

    /**
     * Every button leads to the same call; which is not read.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onDialogButtonClicked();
    }
}
