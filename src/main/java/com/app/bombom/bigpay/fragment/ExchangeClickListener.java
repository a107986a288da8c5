/*
 * Opens the exchange screen from the wallet, passing the fragment's available balance, main
 * currency and that currency's balance as extras.
 */
package com.app.bombom.bigpay.fragment;

import android.content.Intent;
import android.view.View;

import com.app.bombom.bigpay.activity.wallet.ExchangeActivity;

final class ExchangeClickListener implements View.OnClickListener {
    final WalletFragment fragment;

    ExchangeClickListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ExchangeActivity.class);
        intent.putExtra("AvailableBalance", fragment.availableBalance);
        intent.putExtra("MainCurrency", fragment.mainCurrency);
        intent.putExtra("MainCurrencyBalance", fragment.mainCurrencyBalance);

        // Request code 662 is what WalletFragment.onActivityResult checks to fetch the wallet
        // again on RESULT_OK.
        fragment.startActivityForResult(intent, 662);
    }
}
