/*
 * Keeps ValidateActivity.selectedCountryCode and a country-code label in step with the country
 * spinner; nothing changes when no item is selected.
 */
package com.app.bombom.bigpay.activity.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class CurrencySpinnerListener implements AdapterView.OnItemSelectedListener {
    final ValidateActivity activity;
    final TextView textView;

    CurrencySpinnerListener(final ValidateActivity activity, final TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Reads the index from countrySpinner instead of the position argument, so countryCodes
        // must run parallel to the spinner's items.
        activity.selectedCountryCode = activity.countryCodes[activity.countrySpinner.getSelectedItemPosition()];
        // The label gets a "+" prefix, e.g. code 60 becomes "+60"; PhoneSubmitListener strips that
        // first character again.
        textView.setText("+" + activity.selectedCountryCode);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}
