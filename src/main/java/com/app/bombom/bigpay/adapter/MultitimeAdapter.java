/*
 * Shows a list of TransferParties in multitime_item_cell rows. Each row shows the party name, the
 * date and time on two lines formatted by Tools, the transaction id and the reference id. Holders
 * are TransactionViewHolder instances, each given this adapter and its inflated view; the adapter
 * keeps the caller's list by reference.
 */
package com.app.bombom.bigpay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.model2.TransferParties;
import com.app.bombom.bigpay.util.Tools;

import java.util.ArrayList;

public class MultitimeAdapter extends RecyclerView.Adapter {



    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    private ArrayList items;


    public MultitimeAdapter(Context context, ArrayList items) {


        inflater = LayoutInflater.from(context);


        this.items = items;


    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createMultitimeHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TransactionViewHolder) holder, position);

    }



    public void bindItem(TransactionViewHolder holder, int position){
        // Items are cast to TransferParties, so the list must hold only that type.
        TransferParties tp = (TransferParties) items.get(position);
        holder.nameText.setText(tp.getName());
        // The date uses the dash format and the time the colon format, joined by a newline so they
        // show on two lines.
        holder.dateText.setText(Tools.formatDashDate(tp.getDate()) + "\n" + Tools.formatTimeColons(tp.getTime()));
        holder.trIdText.setText(tp.getTransactionId());
        holder.refIdText.setText(tp.getReferenceId());

    }


    public TransactionViewHolder createMultitimeHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.multitime_item_cell, parent, false);
        // The holder also receives this adapter.
        TransactionViewHolder holder = new TransactionViewHolder(this,view);
        return holder;
    }

}
