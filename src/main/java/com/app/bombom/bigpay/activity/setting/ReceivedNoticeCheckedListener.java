/*
 * Sets NotificationActivity.pending to true on any check change of the button it listens to, in
 * either direction; nothing here resets it to false.
 */
package com.app.bombom.bigpay.activity.setting;

import android.widget.CompoundButton;

class ReceivedNoticeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NotificationActivity activity;

    ReceivedNoticeCheckedListener(final NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        activity.pending = true;
    }
}
