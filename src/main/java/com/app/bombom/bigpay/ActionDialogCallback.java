/*
 * Dialog button callback whose positive button hands the link given at construction to the
 * activity's openUpdateLink before MaterialDialog's own positive handling runs.
 */
package com.app.bombom.bigpay;

import com.afollestad.materialdialogs.MaterialDialog;

class ActionDialogCallback extends MaterialDialog.ButtonCallback {

    final LaunchActivity activity;
    final String link;

    ActionDialogCallback(LaunchActivity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // Opens the stored link, then runs the inherited onPositive.
        activity.openUpdateLink(link);
        super.onPositive(dialog);
    }
}
