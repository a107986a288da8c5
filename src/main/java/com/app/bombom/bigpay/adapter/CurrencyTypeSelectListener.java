/*
 * Callback given the position of the row tapped in CurrencyTypeAdapter.
 */
package com.app.bombom.bigpay.adapter;

public interface CurrencyTypeSelectListener {
    void onSelect(int position);
}
