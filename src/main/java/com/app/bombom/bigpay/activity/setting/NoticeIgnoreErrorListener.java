/*
 * Volley error callback that discards the error: no log, no message and no state change on the
 * in-store payment screen.
 */
package com.app.bombom.bigpay.activity.setting;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoticeIgnoreErrorListener implements Response.ErrorListener {
    final InstorePaymentActivity activity;

    NoticeIgnoreErrorListener(final InstorePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
    }
}
