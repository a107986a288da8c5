/*
 * Callback given the position of the currency row tapped in CurrencyAdapter.
 */
package com.app.bombom.bigpay.adapter;

public interface CurrencySelectListener {
    void onSelect(int position);
}
