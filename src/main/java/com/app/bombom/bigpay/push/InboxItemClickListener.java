/*
 * Forwards a tap on an inbox row to the ReceiveActivity that owns the list, which then opens the
 * message at that position.
 */
package com.app.bombom.bigpay.push;

import com.app.bombom.bigpay.adapter.OnItemClickListener;

/**
 * Opens the tapped inbox message.
 */
class InboxItemClickListener implements OnItemClickListener {

    final ReceiveActivity activity;

    InboxItemClickListener(ReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.openItem(position);
    }
}
