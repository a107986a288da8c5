package com.app.bombom.bigpay.activity.wallet.account;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Sets the card type from the checked radio button. The buttons of card_type_Radio are, in order,
 * VISA, MAST and UION; they have no ids of their own, so the checked one is found by its index in
 * the group.
 */
class CardTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private static final String[] CARD_TYPES = {"VISA", "MAST", "UION"};

    final AccountsAddCardActivity activity;

    CardTypeCheckedListener(AccountsAddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is -1 when the check is cleared; that leaves no type, so submit is refused.
        View checked = checkedId == -1 ? null : group.findViewById(checkedId);
        int index = checked == null ? -1 : group.indexOfChild(checked);
        activity.cardType = index >= 0 && index < CARD_TYPES.length ? CARD_TYPES[index] : null;
    }
}
