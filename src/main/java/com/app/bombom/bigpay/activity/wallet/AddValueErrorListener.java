package com.app.bombom.bigpay.activity.wallet;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AddValueErrorListener implements Response.ErrorListener {
    final AddValueActivity activity;

    AddValueErrorListener(AddValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("AddValue", "add value volley error " + error.toString());
    }
}
