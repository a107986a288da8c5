/*
 * Volley request that sends its parameters from a caller-supplied map and turns the response body
 * into a JSONObject for one listener. Volley calls getParams to build the body and
 * parseNetworkResponse on the response bytes, then deliverResponse, which forwards through
 * deliverJson. A decoding or JSON failure becomes a ParseError for the error listener.
 */
package com.app.bombom.bigpay.network;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamJsonRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    /**
     * params is stored as given, unchecked and not copied, so it must be non-null and map strings
     * to strings when getParams reads it.
     */
    public ParamJsonRequest(int method, String url,  Map params, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params = params;
    }

    protected void deliverJson(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() {
        // Logs every parameter name and value at debug level, then returns the same map.
        Object[] mKey = params.keySet().toArray();
        for (int i=0;i<params.size();i++){
            Log.d("ParamJsonRequest", "params " + mKey[i] + " : " + params.get(mKey[i]));
        }
        return params;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        deliverJson(response);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response rs;
        try {
            // The charset comes from the Content-Type header. When the header names none, UTF-8 is
            // used.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Cache headers are taken from the response, so any caching follows what the server
            // sent.
            rs = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            rs = Response.error(new ParseError(e));
        } catch (JSONException je) {
            rs = Response.error(new ParseError(je));
        }
        return rs;
    }
}
