/*
 * Volley retry policy with the given timeout whose hasAttemptRemaining always returns false, so
 * failed requests are not retried.
 */
package com.app.bombom.bigpay.network;

import com.android.volley.DefaultRetryPolicy;

public class NoRetryPolicy extends DefaultRetryPolicy {
    public NoRetryPolicy(int millisecond) {
        super(millisecond, -1, 1.0f);
    }

    @Override
    protected boolean hasAttemptRemaining() {
        return false;
    }

}
