package com.app.bombom.bigpay.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.util.Tools;

/**
 * Volley failure callback for the QR code history request. It stops the spinner and shows a toast
 * while the fragment is attached, leaving the list as it was.
 */
class QrCodeErrorListener implements Response.ErrorListener {

    final QrCodeHistoryFragment fragment;

    QrCodeErrorListener(QrCodeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("QRCode", "load qrcode volley error " + error.toString());

        fragment.refreshLayout.setRefreshing(false);

        if (fragment.isAdded()) {
            Tools.showToast(fragment.getActivity(), fragment.getString(R.string.volley_error));
        }
    }
}
