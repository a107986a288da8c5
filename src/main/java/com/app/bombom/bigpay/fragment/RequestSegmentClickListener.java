/*
 * Switches the transfer tab to request mode (1) on click, then asks the host activity through
 * MainTabCallbacks to refresh.
 */
package com.app.bombom.bigpay.fragment;

import android.view.View;

class RequestSegmentClickListener implements View.OnClickListener {
    final TransferFragment transferFragment;
    RequestSegmentClickListener(TransferFragment fragment) {
        this.transferFragment = fragment;
    }
    public void onClick(View view) {
        this.transferFragment.setTransferMode(1);
        this.transferFragment.mListener.onRefreshRequested();
    }
}
