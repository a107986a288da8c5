/*
 * Handles the save response. The loading dialog closes first, so it closes even if parsing fails.
 * Only return_status 1 shows the success toast and finishes the activity; any other status leaves
 * the screen open with no message.
 */
package com.app.bombom.bigpay.activity.setting;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.app.bombom.bigpay.R;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationSuccessListener implements Response.Listener<JSONObject> {
    final NotificationActivity activity;

    NotificationSuccessListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.loadingDialog.dismiss();
        try {
            Log.d("Notification", ""+response.getInt("return_status"));
            if(response.getInt("return_status") == 1){
                Toast.makeText(activity, R.string.setting_notification_success, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
