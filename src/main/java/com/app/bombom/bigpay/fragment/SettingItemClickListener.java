/*
 * Routes clicks on the five settings rows, by the clicked view's id, to the matching
 * SettingFragment opener: in-store payment, notifications, login settings, help or terms. A view
 * with any other id is ignored, so one class serves every row.
 */
package com.app.bombom.bigpay.fragment;

import android.view.View;

import com.app.bombom.bigpay.R;

class SettingItemClickListener implements View.OnClickListener {
    final SettingFragment settingFragment;
    SettingItemClickListener(SettingFragment fragment) {
        this.settingFragment = fragment;
    }
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.instore_payment_view) {
            this.settingFragment.openInstorePayment();
        } else if(id == R.id.notification_view) {
            settingFragment.openNotification();
        } else if(id == R.id.login_view) {
            settingFragment.openLoginSettings();
        } else if(id == R.id.help_view) {
            settingFragment.openHelp();
        } else if(id == R.id.term_view) {
            settingFragment.openTerms();
        }
    }
}
