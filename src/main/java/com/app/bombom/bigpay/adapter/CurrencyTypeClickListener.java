/*
 * Passes a tap on a currency type row to the holder's listener, using the position stored by the
 * last bind; the adapter field is not read.
 */
package com.app.bombom.bigpay.adapter;

import android.view.View;

class CurrencyTypeClickListener implements View.OnClickListener {
    final CurrencyTypeViewHolder holder;
    final CurrencyTypeAdapter    adapter;

    CurrencyTypeClickListener(CurrencyTypeViewHolder holder, CurrencyTypeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onSelect(holder.position);
    }
}
