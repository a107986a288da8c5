/*
 * Shows inbox items as receive_cell rows with a title and a date. Holders are created with their
 * text views looked up once. On each bind they get the current item's text plus the shared
 * OnItemClickListener and the row position. Taps then reach that listener through
 * InboxClickListener with the position from the latest bind.
 */
package com.app.bombom.bigpay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.model2.InboxItem;

import java.util.List;

public class InboxAdapter extends RecyclerView.Adapter{


    private Context context;
    /**
     * Items are cast to InboxItem on bind; the adapter keeps the caller's list reference, so the
     * caller must notify after changing it.
     */
    private List items;
    private OnItemClickListener listener;


    public InboxAdapter(Context context, List items,OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInboxHolder(parent,viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((InboxViewHolder) holder, position);
    }

    /**
     * The position is stored on every bind, so a recycled holder reports the row it currently
     * shows rather than an older one.
     */
    public void bindItem(InboxViewHolder holder, int position){
       InboxItem item = (InboxItem) items.get(position);

       holder.titleView.setText(item.getTitle());
       holder.dateView.setText(item.getDate());

       holder.bind(listener, position);

   }


    /**
     * viewType is ignored, so every row uses the same layout; the text views are resolved once
     * here instead of on each bind.
     */
    public InboxViewHolder createInboxHolder(ViewGroup parent, int viewType){

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.receive_cell, parent, false);
        InboxViewHolder holder = new InboxViewHolder(v);
        holder.titleView = (TextView) v.findViewById(R.id.inbox_title);
        holder.dateView = (TextView) v.findViewById(R.id.inbox_date);
        return holder;
    }


}
