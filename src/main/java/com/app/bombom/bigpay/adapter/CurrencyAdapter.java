/*
 * Lists CurrencyBalance entries with the currency code, the balance to two decimals, a country
 * flag, and a tick on the row whose code equals selectedCode. createCurrencyHolder inflates
 * currency_row_layout and builds a holder tied to this adapter. bindCurrency fills it and stores
 * the listener and position that the holder's click listener reports.
 */
package com.app.bombom.bigpay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.model2.CurrencyBalance;
import com.app.bombom.bigpay.util.Tools;

import java.util.ArrayList;

public class CurrencyAdapter extends RecyclerView.Adapter {
    ArrayList items;
    private    CurrencySelectListener listener;
    /**
     * Compared by calling equals on it, so a null value makes every bind throw.
     */
    private    String                 selectedCode;

    public CurrencyAdapter(ArrayList items, CurrencySelectListener listener, String selectedCode) {
        this.items = items;
        this.listener = listener;
        this.selectedCode = selectedCode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createCurrencyHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindCurrency((CurrencyViewHolder) viewHolder, position);
    }


    public void bindCurrency(CurrencyViewHolder holder, int position) {
        holder.titleText.setText(((CurrencyBalance) items.get(position)).getCurrencyCode());

        double amount = ((CurrencyBalance) items.get(position)).getAvailableBalance();
        // Example: 1234.5 shows as 1,234.50; separators follow the device's default locale.
        holder.balanceText.setText("" + String.format("%,.2f", amount));

        // The tick is hidden explicitly when codes differ, since a recycled holder may still show
        // it.
        if (selectedCode.equals(((CurrencyBalance) items.get(position)).getCurrencyCode())) {
            holder.showTick();
        } else {
            holder.tickImage.setVisibility(View.GONE);
        }

        // The flag resource is looked up from the currency code through Tools.
        holder.flagImage.setImageResource(Tools.getCountryFlagResId(((CurrencyBalance)items.get(position)).getCurrencyCode()));

        holder.bind(listener, position);

    }


    public CurrencyViewHolder createCurrencyHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.currency_row_layout, parent, false);
        CurrencyViewHolder holder = new CurrencyViewHolder(this, itemView);
        return holder;
    }

}
