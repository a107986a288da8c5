/*
 * Opens the transfer tab's currency picker by forwarding any click to
 * TransferFragment.openCurrencyPicker.
 */
package com.app.bombom.bigpay.fragment;

import android.view.View;

class CurrencyClickListener implements View.OnClickListener {
    final TransferFragment transferFragment;
    CurrencyClickListener(TransferFragment fragment) {
        this.transferFragment = fragment;
    }
    public void onClick(View view) {
        this.transferFragment.openCurrencyPicker();
    }
}
