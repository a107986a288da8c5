package com.app.bombom.bigpay.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Volley request that posts form parameters in the body and delivers the response body as text.
 */
public class ParamStringRequest extends StringRequest {

    private Map<String, String> params;

    public ParamStringRequest(String url, Map params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
