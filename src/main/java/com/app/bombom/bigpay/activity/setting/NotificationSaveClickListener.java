/*
 * Click handler that saves the notification settings through NotificationActivity.saveSettings.
 */
package com.app.bombom.bigpay.activity.setting;

import android.view.View;

class NotificationSaveClickListener implements View.OnClickListener {
    final NotificationActivity activity;

    NotificationSaveClickListener(final NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.saveSettings();
    }
}
