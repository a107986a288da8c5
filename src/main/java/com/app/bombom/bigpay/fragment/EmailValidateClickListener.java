/*
 * Opens ValidateActivity for the email address when clicked. The intent carries TYPE "email" and
 * is started through the settings fragment; the phone counterpart differs only in that extra.
 */
package com.app.bombom.bigpay.fragment;

import android.content.Intent;
import android.view.View;

import com.app.bombom.bigpay.activity.setting.ValidateActivity;

class EmailValidateClickListener implements View.OnClickListener {
    final SettingFragment settingFragment;
    EmailValidateClickListener(SettingFragment fragment) {
        this.settingFragment = fragment;
    }
    public void onClick(View view) {
        Intent intent = new Intent(settingFragment.getActivity(), ValidateActivity.class);
        intent.putExtra("TYPE", "email");
        settingFragment.startActivity(intent);
    }
}
