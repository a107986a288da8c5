/*
 * Handles the server reply to a language change. It closes the activity's progress dialog and, on
 * success, stores the requested language in BigPayApplication and clears its setting-changed flag.
 */
package com.app.bombom.bigpay.activity.setting;

import android.util.Log;

import com.android.volley.Response;
import com.app.bombom.bigpay.BigPayApplication;

import org.json.JSONException;
import org.json.JSONObject;

class LanguageResponseListener implements Response.Listener {
    final LoginSettingActivity activity;
    /**
     * The value stored on success; it comes from the caller, not from the response.
     */
    final String language;

    LanguageResponseListener(final LoginSettingActivity activity, final String language) {
        this.activity = activity;
        this.language = language;
    }

    public void handleResponse(final JSONObject response) {
        // Dismissed first, so the dialog closes even when the status is not 1 or the JSON fails to
        // parse.
        activity.dialog.dismiss();
        try {
            Log.d("Login", "set language response " + response.toString(4));
            // Only a return_status of 1 stores the language; setSettingChanged(false) leaves the
            // login-name setting as it is. Any other status stores nothing.
            if (response.getInt("return_status") == 1) {
                Log.d("Login", "set language success");
                BigPayApplication.getInstance().setLanguage(language);
                BigPayApplication.getInstance().setSettingChanged(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(final Object response) {
        handleResponse((JSONObject) response);
    }
}
