/*
 * Shows a list of BankAccountItem objects as payment cards in a RecyclerView. RecyclerView asks
 * createCardHolder for a holder, which inflates account_card_view and stores four of its views. It
 * then calls bindCard to style and fill that holder for one position. bindCard also hands the
 * holder the listener and position, which the holder's click listener passes back through
 * CardSelectListener on a tap. The list is stored by reference, so later edits to it show only
 * after the RecyclerView is notified.
 */
package com.app.bombom.bigpay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.model2.BankAccountItem;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {

    public interface CardClickListener {
        void itemClicked(View v, int position);
    }

    private LayoutInflater inflater;
    /**
     * Raw list; every element must be a BankAccountItem or the cast in bindCard throws.
     */
    private List cards;
    private CardSelectListener listener;

    public CardAdapter(Context context, List cards, CardSelectListener listener) {
        inflater = LayoutInflater.from(context);
        this.cards = cards;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The second argument is RecyclerView's view type; it is passed on but unused, as all rows
        // share one layout.
        return createCardHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder only ever returns CardViewHolder.
        bindCard((CardViewHolder) viewHolder, position);
    }


    public void bindCard(CardViewHolder holder, int position) {
        BankAccountItem cardItem = (BankAccountItem) cards.get(position);

        // Each branch sets text, background, both colours and title visibility, so a recycled
        // holder keeps nothing of its earlier row. A null type throws here.
        if (cardItem.getType().equals("VISA")) {
            holder.accountText.setText("Visa Card");
            holder.backgroundLayout.setBackgroundResource(R.drawable.card_background_visa_card);
            holder.accountText.setTextColor(Color.rgb(255, 255, 255));
            holder.balanceText.setTextColor(Color.rgb(255, 255, 255));
            holder.titleText.setVisibility(View.INVISIBLE);
        } else if (cardItem.getType().equals("MAST")){
            holder.accountText.setText("Master Card");
            holder.backgroundLayout.setBackgroundResource(R.drawable.card_background_master_card);
            holder.accountText.setTextColor(Color.rgb(255, 255, 255));
            holder.balanceText.setTextColor(Color.rgb(255, 255, 255));
            holder.titleText.setVisibility(View.INVISIBLE);
        } else if (cardItem.getType().equals("UION")){
            holder.accountText.setText("Union Card");
            holder.backgroundLayout.setBackgroundResource(R.drawable.card_background_union_pay);
            holder.accountText.setTextColor(Color.rgb(255, 255, 255));
            holder.balanceText.setTextColor(Color.rgb(255, 255, 255));
            holder.titleText.setVisibility(View.INVISIBLE);
        } else if (cardItem.getType().equals("BBMA")){
            holder.accountText.setText("BBMA Card");
            holder.backgroundLayout.setBackgroundResource(R.drawable.card_background_bbma);
            holder.accountText.setTextColor(Color.rgb(255, 255, 255));
            holder.balanceText.setTextColor(Color.rgb(255, 255, 255));
            holder.titleText.setVisibility(View.INVISIBLE);
        } else {
            // Any other type shows the bank name instead of a card label, in the plain look of
            // the layout.
            holder.accountText.setText(cardItem.getBankName());
            holder.backgroundLayout.setBackgroundResource(0);
            // Copying the title's colours undoes the white text a recycled holder may carry from a
            // card row.
            holder.accountText.setTextColor(holder.titleText.getTextColors());
            holder.balanceText.setTextColor(holder.titleText.getTextColors());
            holder.titleText.setVisibility(View.VISIBLE);
        }

        // The raw type is set for every row but is visible only in the last branch.
        holder.titleText.setText(cardItem.getType());
        holder.balanceText.setText(cardItem.getAccountNumber());
        holder.bind(listener, position);
        // Example: account number 1234 with the default flag shows 1234, a space, then the
        // default_mark string.
        if (cardItem.isDefault()) {
            holder.balanceText.append(" " + holder.itemView.getContext().getString(R.string.default_mark));
        }
    }

    public CardViewHolder createCardHolder(ViewGroup parent, int viewType) {
        // Views are found once per holder here, so each bind avoids searching the view tree.
        View itemView = inflater.inflate(R.layout.account_card_view, parent, false);
        CardViewHolder holder = new CardViewHolder(itemView);
        holder.backgroundLayout = (LinearLayout) itemView.findViewById(R.id.card_view_background);
        holder.accountText = (TextView) itemView.findViewById(R.id.current_account);
        holder.titleText = (TextView) itemView.findViewById(R.id.current_account_title);
        holder.balanceText = (TextView) itemView.findViewById(R.id.account);

        return holder;
    }
}
