/*
 * Callback given the position of the row tapped in HistoryAdapter.
 */
package com.app.bombom.bigpay.adapter;

public interface HistorySelectListener {
    void onSelect(int position);
}
