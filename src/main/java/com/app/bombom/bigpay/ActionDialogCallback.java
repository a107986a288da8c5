package com.app.bombom.bigpay;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;

class ActionDialogCallback extends l {

    final LaunchActivity activity;
    final String message;

    ActionDialogCallback(LaunchActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void b(f dialog) {
        // Passes the stored message, then runs the inherited b behaviour.
        activity.handleDialogAction(message);
        super.b(dialog);
    }
}
