/*
 * Error callback for loading the notification settings: it logs the error and closes the
 * activity's loading dialog.
 */
package com.app.bombom.bigpay.activity.setting;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NotificationSettingErrorListener implements Response.ErrorListener {
    final NotificationActivity activity;

    NotificationSettingErrorListener(final NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.d("Notification", "get notification setting volley error " + error.toString());
        // Dismissing here, as the response listener also does, keeps the loading dialog from
        // staying up after a network failure.
        activity.loadingDialog.dismiss();
    }
}
