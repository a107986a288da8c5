/*
 * Shows or hides the error label under one registration field according to the server's
 * field-check reply. Volley's onResponse casts the reply to JSONObject and hands it to
 * onCheckFieldResponse, which picks the label from fieldName and the state from return_status.
 */
package com.app.bombom.bigpay.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.bombom.bigpay.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener for checkfield server response.
 *
 */
class CheckFieldResponseListener implements Response.Listener {
    final RegisterActivity activity;
    /**
     * Names the checked field: "email", "phone" and "nickname" select their own labels, and any
     * other value leaves the email label in use.
     */
    final String fieldName;

    /* package */ CheckFieldResponseListener(RegisterActivity parent, String name) {
        activity = parent;
        fieldName = name;
    }

    public void onCheckFieldResponse(JSONObject response) {
        try {
            Log.d("check Field", " response " + response.toString(4));
            TextView errorView = (TextView) activity.findViewById(R.id.email_label);

            if (fieldName.equals("email")) {
                errorView = (TextView) activity.findViewById(R.id.email_label);
            } else if (fieldName.equals("phone")) {
                errorView = (TextView) activity.findViewById(R.id.mobile_label);
            } else if (fieldName.equals("nickname")) {
                errorView = (TextView) activity.findViewById(R.id.nickname_label);
            }

            // Status 1 hides the label and status 0 shows it; any other status leaves it
            // unchanged, and a missing key throws JSONException, which is only printed.
            if (response.getInt("return_status") == 1) {
                errorView.setVisibility(View.GONE);
            } else if (response.getInt("return_status") == 0) {
                errorView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        onCheckFieldResponse((JSONObject) response);
    }
}
