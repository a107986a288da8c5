/*
 * On click, offers to switch account when LoginActivity has a saved account; otherwise it sets
 * login type 1 on the activity.
 */
package com.app.bombom.bigpay.activity;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    /* package */ LoginButtonClickListener(LoginActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasSavedAccount) {
            activity.showSwitchAccountDialog();
        }else{
            activity.setLoginType(1);
        }
    }
}
