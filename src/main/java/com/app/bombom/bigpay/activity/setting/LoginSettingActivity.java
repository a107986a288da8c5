/*
 * Lets the member choose the app language and switch the saved-login-name setting. The spinner
 * starts on the stored language, and the change button's listener is given the spinner.
 * submitLoginSetting posts the chosen language as request parameters to the base URL while a
 * loading dialog shows. The switch starts from the stored setting, and its change listener is
 * given the switch itself.
 */
package com.app.bombom.bigpay.activity.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.network.ParamJsonRequest;
import com.app.bombom.bigpay.util.Tools;

import java.util.HashMap;

public class LoginSettingActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private ArrayAdapter languageAdapter;
    MaterialDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_setting);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String[] languageOptions = getResources().getStringArray(R.array.language);
        Spinner languageSpinner = (Spinner) findViewById(R.id.spinner_language);
        languageAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, languageOptions);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(languageAdapter);

        // The stored language is a 1-based number string, so "2" selects spinner index 1. A value
        // that is not numeric makes parseInt throw.
        if(BigPayApplication.getInstance().getLanguage() != null) {
            languageSpinner.setSelection(Integer.parseInt(BigPayApplication.getInstance().getLanguage())-1);
        }
        Button change_language = (Button) findViewById(R.id.change_language);
        change_language.setOnClickListener(new LoginSettingSpinnerClickListener(this, languageSpinner));

        SwitchCompat login_name_swtich = (SwitchCompat) findViewById(R.id.login_name_switch);
        // Any stored value other than zero shows the switch as on.
        login_name_swtich.setChecked(BigPayApplication.getInstance().getLoginNameSetting() != 0);
        login_name_swtich.setOnCheckedChangeListener(new LoginSaveCheckedListener(this, login_name_swtich));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * lang is the value sent to the server and also passed to the response listener.
     */
    void submitLoginSetting(String lang){
        HashMap hashMap = ApiUrlBuilder.buildUpdateUserLangParams(BigPayApplication.getInstance().getMemberNo(), lang);
        ParamJsonRequest jsonRequest = new ParamJsonRequest(Request.Method.POST,
                ApiUrlBuilder.getBaseUrl(), hashMap, new LanguageResponseListener(this, lang), new LanguageErrorListener(this));
        // The dialog is shown before the request is queued. Volley delivers on the main thread, so
        // the response cannot arrive before the dialog appears. The dialog is kept in the
        // package-visible field, where listener classes that hold this activity can reach it.
        dialog = Tools.createMessageDialog(this, getString(R.string.loading), false).show();
        BigPayApplication.getInstance().addToRequestQueue(jsonRequest);
    }
}
