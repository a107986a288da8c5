package com.app.bombom.bigpay.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.util.Tools;

/**
 * A failed profile request only logs and, while the fragment is attached, shows a toast. The views
 * keep whatever they showed before.
 */
class ProfileErrorListener implements Response.ErrorListener {
    final SettingFragment settingFragment;
    ProfileErrorListener(SettingFragment fragment) {
        this.settingFragment = fragment;
    }
    public void onErrorResponse(VolleyError error) {
        Log.d("Setting", "get profile vollet error " + error.toString());
        if (settingFragment.isAdded()) {
            Tools.showToast(settingFragment.getActivity(), settingFragment.getString(R.string.volley_error));
        }
    }
}
