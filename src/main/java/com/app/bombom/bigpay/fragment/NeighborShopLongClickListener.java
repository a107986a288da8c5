/*
 * On a long press of the profile row, starts NeighborShopActivity from the settings fragment.
 * Returning false tells the view that the long press was not consumed.
 */
package com.app.bombom.bigpay.fragment;

import android.content.Intent;
import android.view.View;

import com.app.bombom.bigpay.activity.NeighborShopActivity;

class NeighborShopLongClickListener implements View.OnLongClickListener {
    final SettingFragment settingFragment;
    NeighborShopLongClickListener(SettingFragment fragment) {
        this.settingFragment = fragment;
    }
    public boolean onLongClick(View view) {
        Intent intent = new Intent(settingFragment.getActivity(), NeighborShopActivity.class);
        settingFragment.startActivity(intent);
        return false;
    }
}
