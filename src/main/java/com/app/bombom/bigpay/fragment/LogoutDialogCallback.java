/*
 * Handles confirmation in the settings logout dialog. When the saved login type is 0, the login
 * screen is started from the fragment's activity; any other type calls the application's logout
 * with false.
 */
package com.app.bombom.bigpay.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.bombom.bigpay.BigPayApplication;

class LogoutDialogCallback extends MaterialDialog.ButtonCallback {
    final SettingFragment settingFragment;
    LogoutDialogCallback(SettingFragment fragment) {
        this.settingFragment = fragment;
    }
    @Override
    public void onPositive(MaterialDialog dialog) {
        if(BigPayApplication.getInstance().getSavedLoginType() == 0) {
            BigPayApplication.getInstance().startLogin(settingFragment.getActivity());
        } else {
            BigPayApplication.getInstance().logout(false);
        }
    }
}
