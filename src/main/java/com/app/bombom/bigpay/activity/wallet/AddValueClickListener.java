/*
 * Click handler that hands every tap straight to the add-value screen's security-code dialog and
 * keeps no state of its own.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.view.View;

class AddValueClickListener implements View.OnClickListener {
    final AddValueActivity activity;

    AddValueClickListener(AddValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSecurityCodeDialog();
    }
}
