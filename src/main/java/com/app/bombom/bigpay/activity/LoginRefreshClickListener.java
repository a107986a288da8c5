package com.app.bombom.bigpay.activity;

import android.view.View;

/**
 * A click opens registration through the parent activity; nothing is refreshed here.
 */
class LoginRefreshClickListener implements View.OnClickListener {

    final LoginActivity activity;

    /* package */ LoginRefreshClickListener(LoginActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.openRegister();
    }
}
