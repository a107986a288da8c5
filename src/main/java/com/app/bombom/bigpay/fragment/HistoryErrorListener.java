package com.app.bombom.bigpay.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.util.Tools;

/**
 * Volley failure callback for the history request. It resets the loading flag, stops the spinner
 * and shows a toast while the fragment is attached, and touches no dialog.
 */
class HistoryErrorListener implements Response.ErrorListener {

    final HistoryFragment fragment;

    HistoryErrorListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("Hsitory", "get histories volley error " + error.toString());
        fragment.loading = false;
        fragment.refreshLayout.setRefreshing(false);
        if (fragment.isAdded()) {
            Tools.showToast(fragment.getActivity(), fragment.getString(R.string.volley_error));
        }
    }
}
