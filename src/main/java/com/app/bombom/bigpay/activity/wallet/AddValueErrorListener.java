/*
 * Volley error callback for the add-value request: it tells the user with a short toast from the
 * volley_error string and logs the error text under the AddValue tag.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class AddValueErrorListener implements Response.ErrorListener {
    final AddValueActivity activity;

    AddValueErrorListener(AddValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(), R.string.volley_error, Toast.LENGTH_SHORT).show();
        Log.d("AddValue", "add value volley error " + error.toString());
    }
}
