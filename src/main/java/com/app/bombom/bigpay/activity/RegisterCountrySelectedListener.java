/*
 * Keeps RegisterActivity.countryCode in step with the country spinner and shows it with a leading
 * plus in the given label; clearing the selection does nothing.
 */
package com.app.bombom.bigpay.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class RegisterCountrySelectedListener implements AdapterView.OnItemSelectedListener {

    final TextView label;
    final RegisterActivity activity;

    /* package */ RegisterCountrySelectedListener(RegisterActivity parent, TextView textView) {
        activity = parent;
        label = textView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the spinner's own selected position rather than the position argument; for
        // position 2 it takes countryCodes[2], and the label then shows a plus sign before it.
        activity.countryCode = activity.countryCodes[activity.countrySpinner.getSelectedItemPosition()];
        label.setText("+" + activity.countryCode);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
