/*
 * Forwards any click to attemptBombomLogin on the LoginActivity given at construction; the clicked
 * view itself is not consulted.
 */
package com.app.bombom.bigpay.activity;

import android.view.View;

class BombomLoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    /* package */ BombomLoginClickListener(LoginActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.attemptBombomLogin();
    }
}
