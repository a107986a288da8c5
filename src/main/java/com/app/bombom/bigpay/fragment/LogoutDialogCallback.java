package com.app.bombom.bigpay.fragment;

import com.app.bombom.bigpay.BigPayApplication;

class LogoutDialogCallback extends com.afollestad.materialdialogs.l {
    final SettingFragment settingFragment;
    LogoutDialogCallback(SettingFragment fragment) {
        this.settingFragment = fragment;
    }
    @Override
    public void b(com.afollestad.materialdialogs.f dialog) {
        // Login type 0 starts the login flow instead of logging out. Any other type calls logout
        // with false.
        if(BigPayApplication.getInstance().getLoginType() == 0) {
            BigPayApplication.getInstance().startLogin(settingFragment.getActivity());
        } else {
            BigPayApplication.getInstance().logout(false);
        }
    }
}
