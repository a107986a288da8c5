/*
 * Receives the parsed JSON of a successful profile request and passes it unchanged to
 * SettingFragment.updateProfile, which checks the status and fills the views.
 */
package com.app.bombom.bigpay.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

class ProfileResponseListener implements Response.Listener<JSONObject> {
    final SettingFragment settingFragment;

    ProfileResponseListener(SettingFragment fragment) {
        this.settingFragment = fragment;
    }

    public void handleProfileResponse(JSONObject response) {
        this.settingFragment.updateProfile(response);
    }

    public void onResponse(JSONObject response) {
        this.handleProfileResponse(response);
    }
}
