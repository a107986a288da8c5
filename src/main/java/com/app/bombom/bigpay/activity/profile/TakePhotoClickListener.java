/*
 * Forwards clicks on the take-photo button to the held ProfileActivity's openCamera, which
 * launches the capture app.
 */
package com.app.bombom.bigpay.activity.profile;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    TakePhotoClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openCamera();
    }
}
