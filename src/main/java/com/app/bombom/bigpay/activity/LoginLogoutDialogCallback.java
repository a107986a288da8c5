package com.app.bombom.bigpay.activity;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.bombom.bigpay.BigPayApplication;

/**
 * Logs out through the application, forgetting the remembered login (switch account).
 */
class LoginLogoutDialogCallback extends MaterialDialog.ButtonCallback {

    final LoginActivity activity;
    final Context context;

    /* package */ LoginLogoutDialogCallback(LoginActivity parent, Context baseContext) {
        activity = parent;
        context = baseContext;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // Switching account passes true, so the remembered login is forgotten as well.
        BigPayApplication.getInstance().logout(true);
    }
}
