/*
 * Forwards submit clicks to uploadImage only while imageChanged is true, so nothing is uploaded
 * until a new picture has been picked or taken.
 */
package com.app.bombom.bigpay.activity.profile;

import android.view.View;

class SubmitImageClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    SubmitImageClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.imageChanged) {
            activity.uploadImage();
        }
    }
}
