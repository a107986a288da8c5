/*
 * Positive-button handler of the login-setting confirm dialog that submits the spinner choice
 * captured when the dialog was built.
 */
package com.app.bombom.bigpay.activity.setting;

import android.content.DialogInterface;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {
    final int position;
    final LoginSettingSpinnerClickListener parent;

    ConfirmPositiveListener(final LoginSettingSpinnerClickListener parent, final int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // position is already 1-based, e.g. spinner index 2 arrives as 3 and is sent as "3".
        parent.activity.submitLoginSetting(String.valueOf(position));
    }
}
