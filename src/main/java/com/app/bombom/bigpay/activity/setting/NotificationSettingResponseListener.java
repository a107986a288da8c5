/*
 * Fills the notification screen from the loaded settings. It closes the loading dialog, then, on
 * return_status 1, sets the receive and confirm switches from the "data" object's flags.
 */
package com.app.bombom.bigpay.activity.setting;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationSettingResponseListener implements Response.Listener {
    final NotificationActivity activity;

    NotificationSettingResponseListener(final NotificationActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject response) {
        // Done before parsing, so the dialog closes even on a non-1 status or a JSONException.
        activity.loadingDialog.dismiss();

        try {
            Log.d("Notification", "" + response.getInt("return_status"));
            if (response.getInt("return_status") == 1) {
                final JSONObject responseData = response.getJSONObject("data");

                final String receivedNotice = responseData.getString("received_notice");
                final String confirmNotice = responseData.getString("confirm_notice");

                // "Y" checks a switch; any other value, e.g. "N" or "y", unchecks it. A missing
                // key throws before either switch is set.
                activity.receiveSwitch.setChecked(receivedNotice.equals("Y"));
                activity.confirmSwitch.setChecked(confirmNotice.equals("Y"));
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
