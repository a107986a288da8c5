/*
 * When the save request fails, logs the Volley error and closes the activity's loading dialog. The
 * screen stays open, so the save can be tried again.
 */
package com.app.bombom.bigpay.activity.setting;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NotificationErrorListener implements Response.ErrorListener {
    final NotificationActivity activity;

    NotificationErrorListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Notification", "set notification setting volley error "+error.toString());
        activity.loadingDialog.dismiss();
    }
}
