package com.app.bombom.bigpay.activity.wallet.account;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

/**
 * The bank list request shows no dialog, so there is nothing to dismiss; the bank spinner stays
 * empty.
 */
class BankCodeErrorListener implements Response.ErrorListener {
    final AccountsAddBankActivity activity;

    BankCodeErrorListener(AccountsAddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(), R.string.volley_error,
                Toast.LENGTH_SHORT).show();
        Log.d("BankCode", "get bank code vollet error " + error.toString());
    }
}
