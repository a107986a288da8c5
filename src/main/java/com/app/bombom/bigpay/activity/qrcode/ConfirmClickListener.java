/*
 * Forwards a click on the confirm button to QRCodeDetailActivity.onConfirmClick, which decides
 * whether to ask for the security code.
 */
package com.app.bombom.bigpay.activity.qrcode;

import android.view.View;

class ConfirmClickListener implements
        View.OnClickListener {

    private final QRCodeDetailActivity activity;

    ConfirmClickListener(QRCodeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onConfirmClick();
    }
}
