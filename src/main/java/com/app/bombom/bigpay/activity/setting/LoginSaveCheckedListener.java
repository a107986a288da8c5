/*
 * Guards the save-login switch with a confirm dialog. The current switch state is compared with
 * the stored login-name setting, and a dialog opens whose buttons either keep the change or put
 * the switch back.
 */
package com.app.bombom.bigpay.activity.setting;

import android.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;

class LoginSaveCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SwitchCompat checkBox;
    final LoginSettingActivity activity;

    LoginSaveCheckedListener(final LoginSettingActivity activity, final SwitchCompat checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // A stored setting of 0 means off, and any other value means on.
        final boolean previous = BigPayApplication.getInstance().getLoginNameSetting() != 0;

        // A dialog opens only on a real change, e.g. stored 0 with the switch turned on gives true
        // != false. When cancel resets the switch, this runs again with isChecked equal to
        // previous, so no second dialog opens.
        if (isChecked != previous) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.confirm_action) + " ? ");
            builder.setPositiveButton(R.string.confirm, new SaveLoginConfirmListener(this, isChecked, previous));
            builder.setNegativeButton(R.string.cancel, new SaveLoginCancelListener(this, previous));
            builder.show();
        }
    }
}
