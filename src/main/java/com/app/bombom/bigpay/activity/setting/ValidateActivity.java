/*
 * Sends a validation request for either an email address or a phone number, chosen by the "TYPE"
 * extra of the starting intent. For phone, the country spinner is filled from a country-code
 * request, or from a resource array when the status is not 1. The submit listener gets the input
 * views, and the two submit methods POST parameters to the base URL. Status 1 sets RESULT_OK and
 * finishes, up navigation sets RESULT_CANCELED, and the server error codes shown here open a
 * failure dialog.
 */
package com.app.bombom.bigpay.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.network.ParamJsonRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidateActivity extends AppCompatActivity {

    private Toolbar toolbar;

    Spinner countrySpinner;
    /**
     * Holds the selected country's code. handleCountriesResponse sets it only when a server list
     * gives a valid position, and listener classes in this package can also reach it.
     */
    String selectedCountryCode;
    /**
     * The names, codes and ids arrays run in parallel and are indexed by spinner position. Codes
     * and ids are filled only when the list came from the server.
     */
    private String[] countryNames;
    String[] countryCodes;
    String[] countryIds;
    private ArrayAdapter countryAdapter;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);

        EditText email = (EditText) findViewById(R.id.email);
        View phoneValidate = findViewById(R.id.phone);
        TextView currentCode = (TextView) findViewById(R.id.country_code_title);
        EditText phone = (EditText) findViewById(R.id.edt_mobile);
        final Button submitButton = (Button) findViewById(R.id.submit_button);
        // The request is queued before the spinner is looked up. That is fine because the response
        // arrives on the main thread after onCreate, and the handler finds the spinner by id
        // itself.
        this.loadCountryList();
        countrySpinner = (Spinner) findViewById(R.id.spinner_country);
        countrySpinner.setOnItemSelectedListener(new CurrencySpinnerListener(this, currentCode));

        Intent intent = getIntent();
        String inputType = intent.getStringExtra("TYPE");
        // Only "email" and "phone" are handled. Any other value leaves title null and the submit
        // button with no listener.
        if(inputType.equals("email")){
            title = getString(R.string.validate_email);
            email.setVisibility(View.VISIBLE);
            phoneValidate.setVisibility(View.GONE);
            submitButton.setOnClickListener(new EmailSubmitListener(this, email));
        } else if(inputType.equals("phone")){
            title = getString(R.string.validate_phone);
            email.setVisibility(View.GONE);
            phoneValidate.setVisibility(View.VISIBLE);
            submitButton.setOnClickListener(new PhoneSubmitListener(this, currentCode, phone));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        // RESULT_CANCELED tells the caller that no validation was sent.
        setResult(RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The member number is sent as the access token, and ApiUrlBuilder builds the parameter map,
     * which is posted to the base URL.
     */
    void submitEmailValidation(String email){
        String access_token = BigPayApplication.getInstance().getMemberNo();
        String baseUrl = ApiUrlBuilder.getBaseUrl();
        HashMap hashMap = ApiUrlBuilder.buildValidateEmailParams(access_token, email);
        ParamJsonRequest jsonRequest = new ParamJsonRequest(Request.Method.POST,
                baseUrl, hashMap, new EmailResponseListener(this), new EmailErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Does the same for phone, where countryCode is passed to the parameters separately from the
     * number.
     */
    void submitPhoneValidation(String countryCode, String phoneNumber) {
        String access_token = BigPayApplication.getInstance().getMemberNo();
        String baseUrl = ApiUrlBuilder.getBaseUrl();
        HashMap hashMap = ApiUrlBuilder.buildValidatePhoneParams(access_token, countryCode, phoneNumber);
        ParamJsonRequest jsonRequest = new ParamJsonRequest(Request.Method.POST,
                baseUrl, hashMap, new PhoneResponseListener(this), new PhoneErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Status 1 takes the names from the server and fills codes and ids as well. Any other status
     * falls back to the country_array resource with no codes, so selectedCountryCode is left
     * alone.
     */
    final void handleCountriesResponse(JSONObject response) {
        try {
            Log.d("Currency Code", " response " + response.toString(4));
            int status = response.getInt("return_status");
            if (status == 1) {
                JSONArray countryArray = response.getJSONArray("data");
                this.countryNames = this.parseCountryNames(countryArray);
            } else {
                this.countryNames = this.getResources().getStringArray(R.array.country_array);
            }

            for (int i = 0; i < this.countryNames.length; i++) {
                Log.d("", this.countryNames[i].toString());
            }

            Spinner spinner = (Spinner) this.findViewById(R.id.spinner_country);
            this.countryAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.countryNames);
            this.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(this.countryAdapter);
            // Country codes are only known when the list came from the server.
            int position = spinner.getSelectedItemPosition();
            // If the spinner reports -1 or a position past the end of the code array, the previous
            // code is kept.
            if (countryCodes != null && position >= 0 && position < countryCodes.length) {
                selectedCountryCode = countryCodes[position];
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void loadCountryList() {
        String url = ApiUrlBuilder.buildCountryCodeUrl();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new CurrencyResponseListener(this), new CurrencyErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Status 1 returns RESULT_OK with an empty intent and closes the screen. Status 0 opens the
     * failure dialog only for error_code "1002"; other codes and statuses change nothing.
     */
    void handleEmailValidationResponse(JSONObject response) {
        try {
            Log.d("Validate Email", " response " + response.toString(4));
            int status = response.getInt("return_status");
            if (status == 1) {
                setResult(RESULT_OK, new Intent());
                Toast.makeText(getApplicationContext(), getString(R.string.validate_sent_email_msg), Toast.LENGTH_SHORT).show();
                finish();
            } else if (status == 0) {
                JSONObject data = response.getJSONObject("data");
                String error_code = data.getString("error_code");
                if (error_code.equals("1002")){
                    this.showErrorDialog(this.getString(R.string.fail), this.getString(R.string.phone_exist));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showErrorDialog(String titleText, String message){
        // The builder's show both builds and displays the dialog. No reference is kept, so only
        // the user can close it.
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
        dialog.title(titleText);
        dialog.content(message);
        dialog.show();
    }

    /**
     * Handled like the email response, except the code that opens the dialog is "1003".
     */
    void handlePhoneValidationResponse(JSONObject response) {
        try {
            Log.d("Validate Phone", " response " + response.toString(4));
            int status = response.getInt("return_status");
            if (status == 1) {
                setResult(RESULT_OK, new Intent());
                Toast.makeText(getApplicationContext(), getString(R.string.validate_sent_phone_msg), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                if (status == 0) {
                    JSONObject data = response.getJSONObject("data");
                    String error_code = data.getString("error_code");
                    if (error_code.equals("1003")){
                        this.showErrorDialog(this.getString(R.string.fail), this.getString(R.string.phone_exist));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills countryIds and countryCodes as a side effect and returns the names. All three arrays
     * get the JSON array's length, so an index that is valid in one is valid in the others.
     */
    private String[] parseCountryNames(JSONArray countryArray) throws JSONException {
        this.countryIds = new String[countryArray.length()];
        String[] countryNames = new String[countryArray.length()];
        this.countryCodes = new String[countryArray.length()];

        for (int i = 0; i < countryArray.length(); ++i) {
            JSONObject eachCountry = countryArray.getJSONObject(i);
            countryIds[i] = eachCountry.getString("country_id");
            String lang = BigPayApplication.getInstance().getLanguage();
            Log.d("CountryCode", "lang "+lang);
            // desc01 is read before the switch, so every entry must have it even when another
            // language is chosen, or a JSONException stops the whole parse.
            String countryName = eachCountry.getString("desc01");
            // A missing language counts as "1". Example: "2" picks desc02, while "4" falls through
            // to desc01.
            if (lang == null) {
                lang = "1";
            }

            switch (lang) {
                case "1":
                    countryName = eachCountry.getString("desc01");
                    break;
                case "2":
                    countryName = eachCountry.getString("desc02");
                    break;
                case "3":
                    countryName = eachCountry.getString("desc03");
                    break;
                default:
                    countryName = eachCountry.getString("desc01");
            }

            countryNames[i] = countryName;
            countryCodes[i] = eachCountry.getString("country_code");
        }

        return countryNames;
    }


}
