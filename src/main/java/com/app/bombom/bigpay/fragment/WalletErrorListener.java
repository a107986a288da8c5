package com.app.bombom.bigpay.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.util.Tools;

/**
 * Volley failure callback for the wallet request.
 */
class WalletErrorListener implements Response.ErrorListener {

    final WalletFragment fragment;

    WalletErrorListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Clears the loading flag first, then hides the dialog only if it is still shown, then
        // tells the user with a toast while the fragment is still attached.
        fragment.loading = false;
        Log.d("Wallet", "get wallet volley error " + error.toString());
        if (fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }

        if (fragment.isAdded()) {
            Tools.showToast(fragment.getActivity(), fragment.getString(R.string.volley_error));
        }
    }
}
