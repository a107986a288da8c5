/*
 * Submits the transfer form on click by calling TransferFragment.submitTransfer, which validates
 * the fields before handing them to the host.
 */
package com.app.bombom.bigpay.fragment;

import android.view.View;

class TransferButtonClickListener implements View.OnClickListener {
    final TransferFragment transferFragment;
    TransferButtonClickListener(TransferFragment fragment) {
        this.transferFragment = fragment;
    }
    public void onClick(View view) {
        this.transferFragment.submitTransfer();
    }
}
