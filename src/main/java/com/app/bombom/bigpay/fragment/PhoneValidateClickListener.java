/*
 * Opens ValidateActivity for the phone number when clicked. The intent carries TYPE "phone" and is
 * started through the settings fragment, so the fragment's activity launches it.
 */
package com.app.bombom.bigpay.fragment;

import android.content.Intent;
import android.view.View;

import com.app.bombom.bigpay.activity.setting.ValidateActivity;

class PhoneValidateClickListener implements View.OnClickListener {
    final SettingFragment settingFragment;
    PhoneValidateClickListener(SettingFragment fragment) {
        this.settingFragment = fragment;
    }
    public void onClick(View view) {
        Intent intent = new Intent(settingFragment.getActivity(), ValidateActivity.class);
        intent.putExtra("TYPE", "phone");
        settingFragment.startActivity(intent);
    }
}
