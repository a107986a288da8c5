/*
 * Click handler for the wallet fragment that opens the accounts screen, building the Intent from
 * the fragment's host activity and starting it through the fragment.
 */
package com.app.bombom.bigpay.fragment;

import android.content.Intent;
import android.view.View;

import com.app.bombom.bigpay.activity.wallet.account.AccountsActivity;

class AccountsClickListener implements View.OnClickListener {

    final WalletFragment fragment;

    AccountsClickListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), AccountsActivity.class);
        fragment.startActivity(i);
    }
}
