/*
 * Forwards a row tap from the history adapter to the QR code fragment, which opens the details or
 * multi-code screen for that position.
 */
package com.app.bombom.bigpay.fragment;

import com.app.bombom.bigpay.adapter.HistorySelectListener;

class QrCodeItemListener implements HistorySelectListener {

    final QrCodeHistoryFragment fragment;

    QrCodeItemListener(QrCodeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int position) {
        fragment.openHistoryDetails(position);
    }
}
