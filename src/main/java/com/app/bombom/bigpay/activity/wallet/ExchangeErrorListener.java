/*
 * Volley error callback on the exchange screen: the error is always logged, but the progress
 * dialog is closed and a toast shown only while that dialog is still on screen, so an error after
 * it was dismissed gives the user no message.
 */
package com.app.bombom.bigpay.activity.wallet;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class ExchangeErrorListener implements Response.ErrorListener {
    final ExchangeActivity activity;

    ExchangeErrorListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(),
                    R.string.volley_error, Toast.LENGTH_SHORT).show();
        }
        Log.d("Exchange", "vollet error " + error.toString());
    }
}
