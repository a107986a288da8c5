/*
 * Positive button of the save-login confirm dialog. It logs the chosen and prior switch states and
 * sets the application's setting-changed flag to true.
 */
package com.app.bombom.bigpay.activity.setting;

import android.content.DialogInterface;
import android.util.Log;

import com.app.bombom.bigpay.BigPayApplication;

class SaveLoginConfirmListener implements DialogInterface.OnClickListener {
    final LoginSaveCheckedListener parent;
    final boolean checked;
    final boolean previous;

    SaveLoginConfirmListener(final LoginSaveCheckedListener parent, final boolean checked, final boolean previous) {
        this.parent = parent;
        this.checked = checked;
        this.previous = previous;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // checked and previous always differ here, because LoginSaveCheckedListener opens the
        // dialog only when they do.
        Log.d("LoginSetting", "set save login " + checked + " : before " + previous);

        // Switches the kept login-name setting to its other position, the one now checked.
        BigPayApplication.getInstance().setSettingChanged(true);
    }
}
