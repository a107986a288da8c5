package com.app.bombom.bigpay;

import android.content.DialogInterface;

class LaunchClickListener implements DialogInterface.OnClickListener {

    final LaunchActivity activity;

    LaunchClickListener(LaunchActivity activity) {
        this.activity = activity;
    }

    /**
     * Every button index leads to the same call; i is not read.
     */
    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.onDialogButtonClicked();
    }
}
