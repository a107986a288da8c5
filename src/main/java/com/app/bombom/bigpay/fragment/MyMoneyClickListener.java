/*
 * Click handler for the wallet fragment that opens the my money screen, building the Intent from
 * the fragment's host activity and starting it through the fragment.
 */
package com.app.bombom.bigpay.fragment;

import android.content.Intent;
import android.view.View;

import com.app.bombom.bigpay.activity.wallet.MyMoneyActivity;

class MyMoneyClickListener implements View.OnClickListener {

    final WalletFragment fragment;

    MyMoneyClickListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(fragment.getActivity(), MyMoneyActivity.class);
        fragment.startActivity(i);

    }
}
