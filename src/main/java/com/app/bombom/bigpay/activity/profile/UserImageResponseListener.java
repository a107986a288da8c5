/*
 * Parses the user-picture response and shows data.image_link when return_status is 1. A missing
 * key or bad JSON throws JSONException, which is printed and leaves the view unchanged.
 */
package com.app.bombom.bigpay.activity.profile;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UserImageResponseListener implements Response.Listener<JSONObject> {
    final ProfileActivity activity;

    UserImageResponseListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Log.d("Profile", "get image response " + response.toString(4));
            int status = response.getInt("return_status");
            // Skipped while imageChanged is true, so a late response cannot replace a picture the
            // user has just chosen.
            if (status == 1 && !activity.imageChanged) {
                JSONObject data = response.getJSONObject("data");
                String url = data.getString("image_link");
                activity.showImageUrl(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
