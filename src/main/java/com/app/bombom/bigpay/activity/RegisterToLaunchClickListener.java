package com.app.bombom.bigpay.activity;

import android.content.Intent;
import android.view.View;

import com.app.bombom.bigpay.LaunchActivity;

/**
 * Click listener to transfer to LaunchActivity.
 *
 */
class RegisterToLaunchClickListener implements View.OnClickListener {

    /**
     * Parent Activity instance.
     */
    final RegisterActivity activity;

    /**
     * Construct a new instance of RegisterToLaunchClickListener.
     * @param parent the RegisterActivity that owns this Listener
     */
    /* package */ RegisterToLaunchClickListener(RegisterActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        // Goes to LaunchActivity and closes registration.
        Intent intent = new Intent(activity, LaunchActivity.class);
        activity.startActivity(intent);
        // Finishing after the start removes registration from the back stack, so back does not
        // return to it.
        activity.finish();
    }
}
