/*
 * Forwards clicks on the profile row to SettingFragment.openProfile, which starts the profile
 * screen for a result.
 */
package com.app.bombom.bigpay.fragment;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {
    final SettingFragment settingFragment;
    ProfileClickListener(SettingFragment fragment) {
        this.settingFragment = fragment;
    }
    public void onClick(View view) {
        this.settingFragment.openProfile();
    }
}
