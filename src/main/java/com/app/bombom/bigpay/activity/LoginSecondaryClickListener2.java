package com.app.bombom.bigpay.activity;

import android.view.View;

/**
 * Routes a click to the activity's second login path, attemptBombomLogin.
 */
class LoginSecondaryClickListener2 implements View.OnClickListener {

    final LoginActivity activity;

    /* package */ LoginSecondaryClickListener2(LoginActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.attemptBombomLogin();
    }
}
