/*
 * Handles the main-currency reply for TransferFragment. If return_status is 1, data.main_currency
 * is written into the fragment's currency button. Any other status goes to checkReturnStatus, with
 * handleSessionExpired when that returns false. A malformed reply only prints a stack trace and
 * leaves the button unchanged.
 */
package com.app.bombom.bigpay.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.app.bombom.bigpay.BigPayApplication;

import org.json.JSONException;
import org.json.JSONObject;

final class MainCurrencyResponseListener implements Response.Listener<JSONObject> {
    final TransferFragment fragment;

    MainCurrencyResponseListener(TransferFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMainCurrency(JSONObject response) {

        try {
            Log.d("Transfer", "get main currency response " + response.toString(4));

            if (response.getInt("return_status") == 1) {
                JSONObject data = response.getJSONObject("data");
                fragment.currencyButton.setText(data.getString("main_currency"));
            } else {
                if (!BigPayApplication.getInstance().checkReturnStatus(response.getInt("return_status"))) {
                    BigPayApplication.getInstance().handleSessionExpired();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Volley calls this with the parsed body; all work happens in handleMainCurrency.
        handleMainCurrency(response);
    }
}
