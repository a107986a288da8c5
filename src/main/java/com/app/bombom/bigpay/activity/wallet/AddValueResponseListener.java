/*
 * Volley success callback for the add-value request that passes the JSON body, with the activity
 * it was built for, to AddValueActivity's static delivery method.
 */
package com.app.bombom.bigpay.activity.wallet;

import com.android.volley.Response;

import org.json.JSONObject;

class AddValueResponseListener implements Response.Listener<JSONObject> {
    final AddValueActivity activity;

    AddValueResponseListener(AddValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        AddValueActivity.deliverAddValueResponse(activity, response);
    }
}
