/*
 * Relays a currency row tap to the holder's listener with the position from its latest bind; the
 * adapter reference is stored but not read here.
 */
package com.app.bombom.bigpay.adapter;

import android.view.View;

class CurrencyClickListener implements View.OnClickListener {
    final CurrencyViewHolder holder;
    final CurrencyAdapter    adapter;

    CurrencyClickListener(CurrencyViewHolder holder, CurrencyAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onSelect(holder.position);
    }
}
