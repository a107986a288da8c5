package com.app.bombom.bigpay;

import com.afollestad.materialdialogs.MaterialDialog;

class ActionDialogCallback extends MaterialDialog.ButtonCallback {

    final LaunchActivity activity;
    final String message;

    ActionDialogCallback(LaunchActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // Passes the stored message, then runs the inherited b behaviour.
        activity.handleDialogAction(message);
        super.onPositive(dialog);
    }
}
