/*
 * Any click runs RegisterActivity.validateAndSubmit, which keeps checking and sending of the form
 * in the activity; the clicked view is ignored.
 */
package com.app.bombom.bigpay.activity;

import android.view.View;

class RegisterSubmitClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    /* package */ RegisterSubmitClickListener(RegisterActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.validateAndSubmit();
    }
}
