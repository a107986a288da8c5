/*
 * Callback given the position of the card tapped in CardAdapter.
 */
package com.app.bombom.bigpay.adapter;

public interface CardSelectListener {
    void onSelect(int position);
}
