/*
 * Callback given the position of the row tapped in PaymentMethodAdapter.
 */
package com.app.bombom.bigpay.adapter;

public interface PaymentMethodSelectListener {
    void onSelect(int position);
}
