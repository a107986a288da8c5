/*
 * Forwards any click to the owning LoginActivity's attemptBankLogin, ignoring which view was
 * clicked.
 */
package com.app.bombom.bigpay.activity;

import android.view.View;

class BankLoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    /* package */ BankLoginClickListener(LoginActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.attemptBankLogin();
    }
}
