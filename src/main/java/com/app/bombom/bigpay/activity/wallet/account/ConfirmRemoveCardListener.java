/*
 * Positive-button handler for the card removal confirmation; it starts the delete request through
 * the activity held by the click listener.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.content.DialogInterface;

class ConfirmRemoveCardListener implements DialogInterface.OnClickListener {
    final RemoveCardClickListener listener;

    ConfirmRemoveCardListener(RemoveCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reaches the detail activity through the listener's field, so this needs no activity
        // reference of its own.
        listener.activity.deleteCard();
    }
}
