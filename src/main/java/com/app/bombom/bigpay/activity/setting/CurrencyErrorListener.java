package com.app.bombom.bigpay.activity.setting;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CurrencyErrorListener implements Response.ErrorListener {
    final ValidateActivity activity;

    CurrencyErrorListener(final ValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // Only logs, so the user sees no message when the countries request fails.
        Log.d("Get", "Currency Code vollet error " + error.toString());
    }
}
