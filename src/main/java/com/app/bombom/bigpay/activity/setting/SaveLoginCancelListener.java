/*
 * Cancel button of the save-login confirm dialog. It puts the switch back to its earlier state and
 * closes the dialog, leaving stored settings untouched.
 */
package com.app.bombom.bigpay.activity.setting;

import android.content.DialogInterface;

class SaveLoginCancelListener implements DialogInterface.OnClickListener {
    final LoginSaveCheckedListener parent;
    /**
     * Switch state read before the user's change, e.g. false when the stored setting was 0.
     */
    final boolean previous;

    SaveLoginCancelListener(final LoginSaveCheckedListener parent, final boolean previous) {
        this.parent = parent;
        this.previous = previous;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // restore the switch to its state before the change
        parent.checkBox.setChecked(previous);
        dialog.cancel();
    }
}
