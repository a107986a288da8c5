package com.app.bombom.bigpay.activity;

import android.content.Context;

import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.l;
import com.app.bombom.bigpay.BigPayApplication;

/**
 * Logs out through the application using the context given at construction.
 */
class LoginLogoutDialogCallback extends l {

    final LoginActivity activity;
    final Context context;

    /* package */ LoginLogoutDialogCallback(LoginActivity parent, Context baseContext) {
        activity = parent;
        context = baseContext;
    }

    @Override
    public void b(f dialog) {
        // The stored context is passed here, not the activity itself.
        BigPayApplication.getInstance().logout(context);
    }
}
