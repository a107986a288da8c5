/*
 * Receives the outcome of UploadImageTask and updates the held ProfileActivity. On success it
 * shows the returned URL, clears imageChanged so submit does nothing until another pick, dismisses
 * the progress dialog and sets RESULT_OK. On error it only logs, dismisses and toasts. Both paths
 * rely on uploadImage having created uploadProgressDialog.
 */
package com.app.bombom.bigpay.activity.profile;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.api.UploadCallback;

class UploadResultListener implements UploadCallback {
    final ProfileActivity activity;

    UploadResultListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url) {
        activity.showImageUrl(url);

        activity.imageChanged = false;

        Log.d("Profile", "upload image success " + url);

        activity.uploadProgressDialog.dismiss();
        activity.setResult(Activity.RESULT_OK);

        Toast.makeText(activity, R.string.success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String error) {
        Log.d("Profile", "upload image fail " + error);

        activity.uploadProgressDialog.dismiss();

        Toast.makeText(activity, R.string.fail, Toast.LENGTH_SHORT).show();
    }
}
