/*
 * Forwards clicks on the choose-image button to the held ProfileActivity's openGallery, which
 * opens the file chooser.
 */
package com.app.bombom.bigpay.activity.profile;

import android.view.View;

class ChooseImageClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ChooseImageClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openGallery();
    }
}
