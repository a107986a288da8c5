package com.app.bombom.bigpay.activity;

import com.android.volley.Response;

class LoginResponseListener2 implements Response.Listener {
    final LoginActivity activity;

    LoginResponseListener2(LoginActivity loginactivity)
    {
        super();
        this.activity = loginactivity;
    }

    public void deliverLogin(String s)
    {
        activity.handleLoginResponse(s);
    }

    @Override
    public void onResponse(Object obj)
    {
        deliverLogin((String)obj);
    }
}
