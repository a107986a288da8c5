/*
 * Handles the server reply to setting a default bank: it logs the reply and, on success, asks the
 * activity to reload its bank and card lists.
 */
package com.app.bombom.bigpay.activity.setting;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class BankResponseListener implements Response.Listener {
    final InstorePaymentActivity activity;

    BankResponseListener(final InstorePaymentActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject response) {
        try {
            Log.d("InstorePayment", "set default bank response " + response.toString(4));
            // Only return_status 1 triggers the reload; any other value leaves the lists as shown.
            // A missing key throws JSONException, which is caught below.
            if (response.getInt("return_status") == 1) activity.loadBankAndCardLists();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(final Object response) {
        handleResponse((JSONObject) response);
    }
}
