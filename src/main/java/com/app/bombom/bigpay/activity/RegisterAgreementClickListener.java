/*
 * Opens HelpCenterActivity with extra TYPE set to "agreement", which RegisterPolicyClickListener
 * mirrors with "policy"; the register screen is not finished.
 */
package com.app.bombom.bigpay.activity;

import android.content.Intent;
import android.view.View;

class RegisterAgreementClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    /* package */ RegisterAgreementClickListener(RegisterActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HelpCenterActivity.class);
        intent.putExtra("TYPE", "agreement");
        activity.startActivity(intent);
    }
}
