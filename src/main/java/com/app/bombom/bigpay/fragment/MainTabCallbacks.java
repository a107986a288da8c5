/*
 * Callbacks a host activity implements so tab fragments can request transfers, tab switches and
 * refreshes.
 */
package com.app.bombom.bigpay.fragment;

public interface MainTabCallbacks {
    void onTransferRequested(int direction, int type, String target, double amount, String currency, String remark);
    void switchTab(int index);
    void onRefreshRequested();
}
