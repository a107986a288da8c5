/*
 * Drives account registration. On creation it requests a country list over Volley and wires text
 * watchers, buttons and the country spinner to package listener classes. On submit,
 * validateAndSubmit refills the registration fields from the views, checks them in a fixed order
 * and, if every check passes, posts them with both passwords hashed. Replies come back through
 * listener objects that receive this activity and end in methods such as handleCountryResponse and
 * handleRegisterResponse, which fill the spinner or close the progress dialog.
 */
package com.app.bombom.bigpay.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.app.bombom.bigpay.util.EmailValidator;
import com.app.bombom.bigpay.util.Md5Helper;
import com.app.bombom.bigpay.util.Tools;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

	/** For get Country Adapter **/
	String[] countryCodes;
	private ArrayAdapter countryAdapter;
	private String[] countryNames;

	/** Country Spinner **/
	Spinner countrySpinner;

	/** Continue Button **/
	Button continueButton;

	/** Progress Dialog **/
	MaterialDialog progressDialog;

	/** Register Info **/
	private String countryId;
	private String email;
	private String password;
	private String rePassword;
	private String sePassword;
	private String reSePassword;
	private String mobile;
	private String chineseName;
	private String englishName;
	String countryCode;
	private String nickName;
	private String address;
	private String address2;
	private String address3;

	/**
	 * Page counter moved only by onBackPressed here: it is capped at 3, then lowered by one for
	 * each back-stack pop.
	 */
	private int pageStep = 1;

	/** For get country ids array **/
	String[] countryIds;

	/**
	 * Sends a GET for the field check built from the field type, its value and the country id. The
	 * response listener also receives the type, so it can tell which field a reply is about;
	 * failures go to CheckFieldErrorListener.
	 */
	void checkField(final String type, final String value, final String countryId) {
		String url = ApiUrlBuilder.buildCheckFieldUrl(type, value, countryId);

		Log.d("checkField:", url);

		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
				url, new CheckFieldResponseListener(this, type),
				new CheckFieldErrorListener(this));

		BigPayApplication.getInstance().addToRequestQueue(jsonObjRequest);
	}

	/**
	 * Dismisses the progress dialog first, so it closes on every outcome, including a JSON error.
	 * A return_status of 0 shows the phone-exists toast. A status of 1 opens LoginActivity and
	 * finishes this screen, so back does not return to the form. Any other status only closes the
	 * dialog.
	 */
	void handleRegisterResponse(final JSONObject response) {
		progressDialog.dismiss();
		try {

			if (response.getInt("return_status") == 0 ) {
				Toast.makeText(getApplicationContext(), R.string.phone_exist, Toast.LENGTH_SHORT).show();
			} else if ( response.getInt("return_status") == 1 ) {
				Log.d("Register", "register response " + response.toString(4));
				Toast.makeText(getApplicationContext(), R.string.toast_register_created, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);

				finish();
			}


		} catch (JSONException e) {
			e.printStackTrace();
			// A missing or non-numeric return_status lands here and shows the generic failure
			// toast.
			Toast.makeText(getApplicationContext(), R.string.fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds three parallel arrays of the same length from the JSON list. countryIds and
	 * countryCodes go into fields and the display names are returned, so spinner index i maps to
	 * countryIds[i] and countryCodes[i]. Any entry without country_id, desc01 or country_code
	 * throws a JSONException that aborts the whole parse.
	 */
	private String[] parseCountries(final JSONArray countries) throws JSONException {
		countryIds = new String[countries.length()];
		String[] countries_list = new String[countries.length()];
		countryCodes = new String[countries.length()];
		for(int i = 0; i < countries.length(); i++) {
			JSONObject countryJson = countries.getJSONObject(i);
			countryIds[i] = countryJson.getString("country_id");
			Log.d("AAA:", countryJson.getString("country_id"));
			String lang = Tools.getLanguageCode();
			Log.d("CountryCode", "lang " + lang);

			// desc01 is read first as the default name, so every entry must have it even when
			// another language column ends up being shown.
			String countryName = countryJson.getString("desc01");

			if (lang == null)
				lang = "1";

			// The language code picks the name column: "1" gives desc01, "2" gives desc02 and "3"
			// gives desc03. For example, "4" falls to the default and shows desc01, as does null,
			// because it is turned into "1" above.
			switch (lang) {
				case "1":
					countryName = countryJson.getString("desc01");
					break;
				case "2":
					countryName = countryJson.getString("desc02");
					break;
				case "3":
					countryName = countryJson.getString("desc03");
					break;
				default:
					countryName = countryJson.getString("desc01");
					break;
			}
			countries_list[i] = countryName;
			countryCodes[i] = countryJson.getString("country_code");
		}
		return countries_list;
	}

	/** Handle Country Json response **/
	void handleCountryResponse(final JSONObject response) {
		try {
			Log.d("Currency Code", " response " + response.toString(4));
			int return_status = response.getInt("return_status");

			// Status 1 uses the server list; any other status falls back to the bundled
			// country_array resource.
			if (return_status == 1) {
				JSONArray data_response = response.getJSONArray("data");
				countryNames = parseCountries(data_response);
			} else {
				// On this path the id array holds only nulls, so validateAndSubmit reads a null
				// countryId and stops at the country-empty toast.
				countryNames = getResources().getStringArray(R.array.country_array);
				// The fallback names come with no ids or dialling codes.
				countryIds = new String[countryNames.length];
				countryCodes = new String[countryNames.length];
				// Empty strings keep countryCode non-null even without server data.
				Arrays.fill(countryCodes, "");
			}

			/* Log Country Name */
			for(int i = 0; i < countryNames.length; i++) {
				Log.d("", countryNames[i].toString());
			}

			/** Initial Spinner and set adapter **/
			Spinner spinner = (Spinner)findViewById(R.id.spinner_country);
			// The adapter positions match the id and code arrays built above, which is what lets
			// one spinner position look up both.
			countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, countryNames);
			countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spinner.setAdapter(countryAdapter);
			// Seeds countryCode from the spinner's current selection, so it holds a value before
			// the user picks anything.
			countryCode = countryCodes[spinner.getSelectedItemPosition()];

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Show Progress Dialog **/
	private void showProgress() {
		// Indeterminate progress dialog, kept in progressDialog so that handleRegisterResponse can
		// dismiss it when the reply arrives.
		progressDialog = new MaterialDialog.Builder(this)
				.title(R.string.signing)
				.content(R.string.signing_content)
				.progress(true, 0)
				.show();
	}

	/** Submit Registration **/
	private void submitRegistration() {
		showProgress();

		String url = ApiUrlBuilder.getBaseUrl();
		// Both passwords are replaced in the fields by their MD5 hashes. A later submit does not
		// hash twice, because validateAndSubmit re-reads the plain text from the views before each
		// call.
		password = Md5Helper.md5(password);
		sePassword = Md5Helper.md5(sePassword);

		// The parameter map also carries the current language code; ParamJsonRequest posts these
		// parameters to the base URL.
		HashMap stringParams = ApiUrlBuilder.buildRegisterParams(email, password, chineseName,
				englishName, nickName, mobile, countryId, sePassword, address, address2, address3, Tools.getLanguageCode());

		ParamJsonRequest jsonObjRequest = new ParamJsonRequest(Request.Method.POST,
				url, stringParams, new RegisterResponseListener(this), new RegisterErrorListener(this));

		BigPayApplication.getInstance().addToRequestQueue(jsonObjRequest);
	}

	/** Load CountryList **/
	private void loadCountries() {
		String url = ApiUrlBuilder.buildCountryCodeUrl();

		// The request is asynchronous, so the country spinner stays empty and countryIds stays
		// null until a reply has been handled.
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
				url, new RegisterDetailsResponseListener(this), new CurrencyCodeErrorListener(this));

		BigPayApplication.getInstance().addToRequestQueue(jsonObjRequest);
	}

	/***  Verify Register Info  ***/
	public void validateAndSubmit() {
		// Reads every field fresh from the views and stops at the first failing check, showing its
		// toast and focusing the field concerned. The checks run in this order: email empty;
		// password empty, shorter than 6, fails the letter-and-digit rule, retype empty, mismatch;
		// the same five checks for the second password; email format; country; mobile. Then come
		// the Chinese and English names and the agreement box, and only when all of these pass is
		// submitRegistration called.
		EmailValidator emailValidator = new EmailValidator();

		Spinner reg_countrySpinner = (Spinner)findViewById(R.id.spinner_country);
		EditText reg_edt_email = (EditText)findViewById(R.id.edt_email);
		EditText reg_edt_password = (EditText)findViewById(R.id.edt_password);
		EditText reg_edt_retype_password = (EditText)findViewById(R.id.edt_re_password);
		EditText reg_edt_se_password = (EditText)findViewById(R.id.edt_se_password);
		EditText reg_edt_re_se_password = (EditText)findViewById(R.id.edt_re_se_password);
		EditText reg_edt_mobile = (EditText)findViewById(R.id.edt_mobile);

		// countryIds is null until a country reply has been handled, which gives a null countryId
		// that the country check below rejects.
		countryId = countryIds == null ? null : countryIds[reg_countrySpinner.getSelectedItemPosition()];

		email = reg_edt_email.getText().toString().trim();
		// Values are trimmed, so surrounding spaces neither count toward the six-character minimum
		// nor break the pattern check.
		password = reg_edt_password.getText().toString().trim();
		rePassword = reg_edt_retype_password.getText().toString().trim();
		sePassword = reg_edt_se_password.getText().toString().trim();
		reSePassword = reg_edt_re_se_password.getText().toString().trim();
		mobile = reg_edt_mobile.getText().toString().trim();

		if (TextUtils.isEmpty(email)) {
			//email empty
			Toast.makeText(RegisterActivity.this, R.string.toast_register_username_empty,
					Toast.LENGTH_SHORT).show();
			reg_edt_email.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			//password empty
			Toast.makeText(RegisterActivity.this, R.string.toast_register_password_empty,
					Toast.LENGTH_SHORT).show();
			reg_edt_password.requestFocus();
		} else if (password.length() < 6) {
			//password short
			Toast.makeText(RegisterActivity.this, R.string.toast_register_password_short,
					Toast.LENGTH_SHORT).show();
			reg_edt_password.requestFocus();
		} else if (!password.matches("\\S*(\\S*([a-zA-Z]\\S*[0-9])|([0-9]\\S*[a-zA-Z]))\\S*")) {
			//password reg
			Toast.makeText(RegisterActivity.this, R.string.toast_register_password_regex,
					Toast.LENGTH_SHORT).show();
			// Reached when the pattern fails. The whole value must be non-whitespace and contain a
			// letter later followed by a digit, or a digit later followed by a letter: abc123 and
			// 1a2b3c pass, while 123456 and abcdef fail, and so does "ab 12" because of its inner
			// space.
			reg_edt_password.requestFocus();
		} else if (TextUtils.isEmpty(rePassword)) {
			//retype password empty
			Toast.makeText(RegisterActivity.this, R.string.toast_register_re_password_empty,
					Toast.LENGTH_SHORT).show();
			reg_edt_retype_password.requestFocus();
		} else if (!password.equals(rePassword)) {
			//two input password
			Toast.makeText(RegisterActivity.this, R.string.toast_register_two_input_password,
					Toast.LENGTH_SHORT).show();
			reg_edt_retype_password.requestFocus();
		} else if (TextUtils.isEmpty(sePassword)) {
			//se password empty
			Toast.makeText(RegisterActivity.this, R.string.toast_register_se_password_empty,
					Toast.LENGTH_SHORT).show();
			reg_edt_se_password.requestFocus();
		} else if (sePassword.length() < 6) {
			//se password short
			Toast.makeText(RegisterActivity.this, R.string.toast_register_se_password_short,
					Toast.LENGTH_SHORT).show();
			reg_edt_se_password.requestFocus();
		} else if (!sePassword.matches("\\S*(\\S*([a-zA-Z]\\S*[0-9])|([0-9]\\S*[a-zA-Z]))\\S*")) {
			//se password reg
			Toast.makeText(RegisterActivity.this, R.string.toast_register_se_password_regex,
					Toast.LENGTH_SHORT).show();
			// The second password must meet the same letter-and-digit rule as the login password.
			reg_edt_se_password.requestFocus();
		} else if (TextUtils.isEmpty(reSePassword)) {
			//re_se password empty
			Toast.makeText(RegisterActivity.this, R.string.toast_register_re_se_password_empty,
					Toast.LENGTH_SHORT).show();
			reg_edt_re_se_password.requestFocus();
		} else if (!sePassword.equals(reSePassword)) {
			//two input se password
			Toast.makeText(RegisterActivity.this, R.string.toast_register_two_input_password,
					Toast.LENGTH_SHORT).show();
			reg_edt_re_se_password.requestFocus();
		} else if (!emailValidator.isValid(email)) {
			//email format
			Toast.makeText(RegisterActivity.this, R.string.toast_register_email_format,
					Toast.LENGTH_SHORT).show();
			// The format check runs only after all the password checks, so a malformed email is
			// reported after any password problem.
			reg_edt_email.requestFocus();
		} else if (TextUtils.isEmpty(countryId)) {
			//country empty
			Toast.makeText(RegisterActivity.this, R.string.toast_register_country_empty,
					Toast.LENGTH_SHORT).show();
			reg_countrySpinner.requestFocus();
		} else if (TextUtils.isEmpty(mobile)) {
			//mobile empty
			Toast.makeText(RegisterActivity.this, R.string.toast_register_mobile_empty,
					Toast.LENGTH_SHORT).show();
			reg_edt_mobile.requestFocus();
		} else {
			EditText reg_edt_chinese_name = (EditText)findViewById(R.id.edt_chinese_name);
			EditText reg_edt_english_name = (EditText)findViewById(R.id.edt_english_name);
			EditText reg_edt_nick_name = (EditText)findViewById(R.id.edt_nick_name);
			EditText reg_edt_address = (EditText)findViewById(R.id.edt_address);
			EditText reg_edt_address2 = (EditText)findViewById(R.id.edt_address2);
			EditText reg_edt_address3 = (EditText)findViewById(R.id.edt_address3);

			chineseName = reg_edt_chinese_name.getText().toString().trim();
			englishName = reg_edt_english_name.getText().toString().trim();
			// The nick name is taken exactly as typed, without trimming, and is not required.
			nickName = reg_edt_nick_name.getText().toString();
			address = reg_edt_address.getText().toString().trim();
			address2 = reg_edt_address2.getText().toString().trim();
			address3 = reg_edt_address3.getText().toString().trim();

			if(TextUtils.isEmpty(chineseName)) {
				Toast.makeText(RegisterActivity.this, R.string.toast_register_chinese_name_empty,
						Toast.LENGTH_SHORT).show();
				reg_edt_chinese_name.requestFocus();
			}
			else if (TextUtils.isEmpty(englishName)) {
				Toast.makeText(RegisterActivity.this, R.string.toast_register_english_name_empty,
						Toast.LENGTH_SHORT).show();
				reg_edt_english_name.requestFocus();
			} else if (!((CheckBox) findViewById(R.id.agree)).isChecked()) {
				// The agreement box must be ticked; no field takes focus in this case.
				Toast.makeText(RegisterActivity.this, R.string.toast_register_agree,
						Toast.LENGTH_SHORT).show();
			} else {
				submitRegistration();
			}
		}
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		// Example: pageStep 5 with two back-stack entries is first capped to 3, then becomes 2 as
		// one fragment is popped. With an empty back stack the activity simply finishes.
		if ( pageStep > 3 ) {
			pageStep = 3;
		}

		if ( fm.getBackStackEntryCount() == 0 ) { //First page
			finish();
		} else {
			pageStep--;
			fm.popBackStack();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// The country request goes out before the views are wired, but its reply is handled later,
		// by which time the spinner listener below is already in place.
		loadCountries();

		final TextView countryCodeTitle = (TextView) findViewById(R.id.country_code_title);
		countrySpinner = (Spinner) findViewById(R.id.spinner_country);
		// The selected-country listener is given the country-code title view, which also carries a
		// watcher tied to the mobile field below.
		countrySpinner.setOnItemSelectedListener(new RegisterCountrySelectedListener(this, countryCodeTitle));

		RelativeLayout backLaunchPageBtn = (RelativeLayout) findViewById(R.id.btn_home);
		backLaunchPageBtn.setOnClickListener(new RegisterToLaunchClickListener(this));

		Button userAgreeBtn = (Button) findViewById(R.id.btn_user_agreement);
		userAgreeBtn.setOnClickListener(new RegisterAgreementClickListener(this));

		Button userPolicyBtn = (Button) findViewById(R.id.btn_privacy_policy);
		userPolicyBtn.setOnClickListener(new RegisterPolicyClickListener(this));

		continueButton = (Button) findViewById(R.id.btn_continue);
		continueButton.setOnClickListener(new RegisterSubmitClickListener(this));

		final EditText mobile = (EditText) findViewById(R.id.edt_mobile);
		mobile.addTextChangedListener(new RegisterMobileTextWatcher(this, mobile));
		// Both watchers are given the mobile field, so a change either to the number or to the
		// country-code title reaches a watcher that holds the mobile view.
		countryCodeTitle.addTextChangedListener(new RegisterCountryCodeTextWatcher(this, mobile));

		EditText email = (EditText) findViewById(R.id.edt_email);
		email.addTextChangedListener(new RegisterEmailTextWatcher(this, email));

		EditText nickName = (EditText) findViewById(R.id.edt_nick_name);
		nickName.addTextChangedListener(new RegisterNickNameTextWatcher(this, nickName));
	}
}
