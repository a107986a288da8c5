/*
 * Fills in user details on the history details screen from a JSON reply. When return_status is 1,
 * it adds the email from the data object on a new line below the text already in emailView, then
 * asks the activity to load image_link into avatarView.
 */
package com.app.bombom.bigpay.activity.history;

import android.util.Log;
import android.widget.TextView;

import com.android.volley.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

class UserDataResponseListener implements Response.Listener<JSONObject> {

    final HistoryDetailsActivity activity;
    final TextView emailView;
    final CircleImageView avatarView;

    UserDataResponseListener(HistoryDetailsActivity activity, TextView emailView, CircleImageView avatarView) {
        this.activity = activity;
        this.emailView = emailView;
        this.avatarView = avatarView;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Log.d("History Detail", "get User data response " + response.toString(4));

            // Each key is read before any view changes, so a missing key throws JSONException and
            // the catch leaves both views as they were.
            int returnCode = response.getInt("return_status");
            // Any status other than 1 leaves the views unchanged.
            if (returnCode == 1) {
                JSONObject userData = response.getJSONObject("data");
                userData.getString("nickname");
                String email = userData.getString("email");
                String imageUrl = userData.getString("image_link");

                String currentEmail = emailView.getText().toString();
                // The email is appended rather than set: with current text "A" and email "e", the
                // view shows "A", a line break, then "e". A second successful reply would add "e"
                // again.
                emailView.setText(currentEmail + "\n" + email);

                activity.loadProfileImage(imageUrl, avatarView);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
