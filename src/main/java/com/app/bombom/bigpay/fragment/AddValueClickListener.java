/*
 * Click handler for the wallet fragment that opens the add value screen, building the Intent from
 * the fragment's host activity and starting it through the fragment.
 */
package com.app.bombom.bigpay.fragment;

import android.content.Intent;
import android.view.View;

import com.app.bombom.bigpay.activity.wallet.AddValueActivity;

class AddValueClickListener implements View.OnClickListener {

    final WalletFragment fragment;

    AddValueClickListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(fragment.getActivity(), AddValueActivity.class);
        fragment.startActivity(i);

    }
}
