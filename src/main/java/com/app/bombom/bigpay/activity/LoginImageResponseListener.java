/*
 * Shows the user's profile picture on the login screen from the server's image reply: onResponse
 * casts it to JSONObject, and onImageLoaded reads the link and passes it to loadProfileImage.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LoginImageResponseListener implements Response.Listener {
    final LoginActivity activity;

    /* package */ LoginImageResponseListener(LoginActivity parent){
        activity = parent;
    }

    public void onImageLoaded(JSONObject response) {
        try {
            Log.d("Login", "get image response " + response.toString(4));
            // Only status 1 shows the icon and loads data.image_link; other statuses leave it as
            // it was, and missing keys throw JSONException, which is only printed.
            if (response.getInt("return_status") == 1) {
                activity.userIconView.setVisibility(View.VISIBLE);
                JSONObject data = response.getJSONObject("data");
                String url = data.getString("image_link");
                activity.loadProfileImage(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        onImageLoaded((JSONObject)response);
    }
}
