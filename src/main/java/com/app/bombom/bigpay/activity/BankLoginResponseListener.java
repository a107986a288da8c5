/*
 * Raw Response.Listener whose onResponse casts the reply to String, so the request must deliver a
 * String; that text goes to LoginActivity.handleLoginResponse.
 */
package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

class BankLoginResponseListener implements Response.Listener {
    final LoginActivity activity;

    BankLoginResponseListener(LoginActivity parent)
    {
        super();
        this.activity = parent;
    }

    public void deliverLogin(String response)
    {
        activity.handleLoginResponse(response);
    }

    @Override
    public void onResponse(Object response)
    {
        deliverLogin((String)response);
    }
}
