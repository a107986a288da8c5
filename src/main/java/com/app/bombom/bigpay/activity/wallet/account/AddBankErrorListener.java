package com.app.bombom.bigpay.activity.wallet.account;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;

class AddBankErrorListener implements Response.ErrorListener {
    final AccountsAddBankActivity activity;

    AddBankErrorListener(AccountsAddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The toast appears only if the dialog was still showing, so an error after it was
        // dismissed is only logged. The form stays open so the user can try again.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), R.string.volley_error,
                    Toast.LENGTH_SHORT).show();
        }
        Log.d("Add Bank", "vollet error " + error.toString());
    }
}
