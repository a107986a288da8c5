/*
 * Error callback for the country-code request of ValidateActivity. It shows the generic
 * volley_error toast and logs the error; there is no retry, and the code list stays unfilled.
 */
package com.app.bombom.bigpay.activity.setting;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class CurrencyErrorListener implements Response.ErrorListener {
    final ValidateActivity activity;

    CurrencyErrorListener(final ValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Toast.makeText(activity.getApplicationContext(), R.string.volley_error, Toast.LENGTH_SHORT).show();
        Log.d("Get", "Currency Code vollet error " + error.toString());
    }
}
