/*
 * Opens HelpCenterActivity with extra TYPE set to "policy", the same screen the agreement link
 * opens with "agreement"; the register screen is not finished.
 */
package com.app.bombom.bigpay.activity;

import android.content.Intent;
import android.view.View;

class RegisterPolicyClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    /* package */ RegisterPolicyClickListener(RegisterActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HelpCenterActivity.class);
        intent.putExtra("TYPE", "policy");
        activity.startActivity(intent);
    }
}
