/*
 * Switches the transfer tab to send mode (0) on click, then asks the host activity through
 * MainTabCallbacks to refresh.
 */
package com.app.bombom.bigpay.fragment;

import android.view.View;

class SendSegmentClickListener implements View.OnClickListener {
    final TransferFragment transferFragment;
    SendSegmentClickListener(TransferFragment fragment) {
        this.transferFragment = fragment;
    }
    public void onClick(View view) {
        this.transferFragment.setTransferMode(0);
        this.transferFragment.mListener.onRefreshRequested();
    }
}
