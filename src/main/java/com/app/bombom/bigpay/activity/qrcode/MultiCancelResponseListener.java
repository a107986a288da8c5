/*
 * Interprets the server reply to a QR code cancel request for MultiQRCodeActivity. onResponse
 * delegates to handleCancelResponse, which reads return_status: 1 shows a success toast and closes
 * the activity with RESULT_OK, while other values go to the application's status check.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;

import org.json.JSONException;
import org.json.JSONObject;

class MultiCancelResponseListener implements Response.Listener<JSONObject> {

    private final MultiQRCodeActivity activity;

    MultiCancelResponseListener(MultiQRCodeActivity activity) {
        this.activity = activity;
    }

    void handleCancelResponse(JSONObject response) {
        try {
            Log.d("MultiQRCode", "cancel qrcode response " + response.toString(4));
            if (response.getInt("return_status") == 1) {
                Toast.makeText(activity, R.string.success, Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if (!BigPayApplication.getInstance().checkReturnStatus(response.getInt("return_status"))) {
                BigPayApplication.getInstance().handleSessionExpired();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        handleCancelResponse(response);
    }
}
