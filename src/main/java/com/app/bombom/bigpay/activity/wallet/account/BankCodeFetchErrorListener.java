package com.app.bombom.bigpay.activity.wallet.account;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

/**
 * Error of the account type list request. It shows no dialog, so there is nothing to dismiss; the
 * type spinner stays empty.
 */
class BankCodeFetchErrorListener implements Response.ErrorListener {
    final AccountsAddBankActivity activity;

    BankCodeFetchErrorListener(AccountsAddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(), R.string.volley_error,
                Toast.LENGTH_SHORT).show();
        Log.d("BankType", "get bank type vollet error " + error.toString());
    }
}
