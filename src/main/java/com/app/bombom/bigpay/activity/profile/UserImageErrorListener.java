/*
 * Handles a failed request for the user's picture by logging it, so the image view keeps whatever
 * it already shows.
 */
package com.app.bombom.bigpay.activity.profile;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserImageErrorListener implements Response.ErrorListener {
    final ProfileActivity activity;

    UserImageErrorListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Profile", "get user image volley error " + error.toString());
    }
}
