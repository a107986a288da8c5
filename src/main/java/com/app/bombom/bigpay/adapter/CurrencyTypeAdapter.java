/*
 * Lists StringPair entries, showing the first value as country text and the second as the title,
 * and ticks the row whose second value equals selectedCode. createCurrencyTypeHolder inflates
 * currencytype_row_layout and builds a holder tied to this adapter. bindCurrencyType fills it and
 * records the listener and position the holder's click listener reports.
 */
package com.app.bombom.bigpay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.model2.StringPair;

import java.util.ArrayList;

public class CurrencyTypeAdapter extends RecyclerView.Adapter {
    ArrayList items;
    private    CurrencyTypeSelectListener listener;
    /**
     * Compared by calling equals on it, so a null value makes binding throw.
     */
    private    String                     selectedCode;

    public CurrencyTypeAdapter(ArrayList items, CurrencyTypeSelectListener listener, String selectedCode) {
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
        return createCurrencyTypeHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindCurrencyType((CurrencyTypeViewHolder) viewHolder, position);
    }


    public void bindCurrencyType(CurrencyTypeViewHolder holder, int position) {
        holder.countryText.setText(((StringPair) items.get(position)).getFirst());
        holder.titleText.setText(((StringPair) items.get(position)).getSecond());

        // The tick is hidden in the else branch because recycled holders may still show it from an
        // earlier row.
        if (selectedCode.equals(((StringPair) items.get(position)).getSecond())) {
            holder.showTick();
        } else {
            holder.tickImage.setVisibility(View.GONE);
        }

        // Position is stored on every bind, as holders move between rows.
        holder.bind(listener, position);

    }


    public CurrencyTypeViewHolder createCurrencyTypeHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.currencytype_row_layout, parent, false);
        CurrencyTypeViewHolder holder = new CurrencyTypeViewHolder(this, itemView);
        return holder;
    }

}
