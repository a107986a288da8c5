/*
 * Error callback for the set-language request of LoginSettingActivity. It closes the progress
 * dialog with a volley_error toast and always logs the error.
 */
package com.app.bombom.bigpay.activity.setting;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class LanguageErrorListener implements Response.ErrorListener {
    final LoginSettingActivity activity;

    LanguageErrorListener(final LoginSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // The toast appears only while the progress dialog is still up, so an error after the
        // dialog is gone is only logged.
        if (activity.dialog.isShowing()) {
            activity.dialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), R.string.volley_error, Toast.LENGTH_SHORT).show();
        }

        Log.d("Login", "set language volley error " + error.toString());
    }
}
