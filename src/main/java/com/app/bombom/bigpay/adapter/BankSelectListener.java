/*
 * Callback given the position of the row tapped in CurrentBankAdapter.
 */
package com.app.bombom.bigpay.adapter;

public interface BankSelectListener {
    void onSelect(int position);
}
