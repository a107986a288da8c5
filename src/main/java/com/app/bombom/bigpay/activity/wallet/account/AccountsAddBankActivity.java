/*
 * Form for adding a bank account. onCreate sends two independent GET requests, one for the bank
 * list and one for account types; their handlers fill the two spinners and keep the matching codes
 * in bankIds and typeCodes, index for index with the spinner rows. submitBank POSTs whatever
 * bankId, accountNo, accountName, accountType and bankAddress hold when it is called, with the
 * member number and token, so those fields must be set first. On status 1 the activity returns
 * RESULT_OK to its caller and finishes.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.network.ParamJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountsAddBankActivity extends AppCompatActivity {

    /**
     * Type codes from the type request, parallel to the type spinner: typeCodes[i] belongs to row
     * i.
     */
    String[] typeCodes;
    /**
     * Bank ids parallel to the bank-name spinner rows in the same way.
     */
    String[] bankIds;
    String bankId;
    String accountNo;
    String accountName;
    String accountType;
    String bankAddress;
    MaterialDialog progressDialog;
    /**
     * Holds whichever spinner adapter was built last; each spinner keeps its own adapter, so
     * overwriting the field does not change the other spinner.
     */
    private ArrayAdapter spinnerAdapter;
    private Toolbar mToolbar;

    /**
     * The progress dialog from submitBank is closed first, so it also disappears on failure.
     * Status 1 shows a success toast, sets RESULT_OK and finishes; any other status leaves the
     * form open with no message.
     */
    void onAddBankResponse(JSONObject response) {
        try {
            Log.d("Bank", "Add Bank response " + response.toString(4));

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            boolean success = true;

            switch (response.getInt("return_status")) {
                case 1:
                    Toast.makeText(getApplicationContext(), R.string.action_success, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    success = (false);
            }

            if (success) {
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void onBankCodeResponse(JSONObject response) {
        try {
            Log.d("BankCode", "get Bank Code response " + response.toString(4));

            switch (response.getInt("return_status")) {
                case 1:
                    //Success

                    String[] bankNameData;

                    // bankIds and the display names are sized from the same array and filled at
                    // the same index, so a spinner position maps straight to its bank id.
                    JSONArray jsonArray = response.getJSONArray("data");
                    bankIds = new String[jsonArray.length()];
                    bankNameData = new String[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject obj = jsonArray.getJSONObject(i);
                        bankIds[i] = (obj.getString("bank_id"));

                        // Language "1", "2" or "3" picks bank_name, bank_name_02 or bank_name_03;
                        // any other value falls back to bank_name.
                        switch (BigPayApplication.getInstance().getLanguage()) {
                            case "1":
                                bankNameData[i] = obj.getString("bank_name");
                                break;
                            case "2":
                                bankNameData[i] = obj.getString("bank_name_02");
                                break;
                            case "3":
                                bankNameData[i] = obj.getString("bank_name_03");
                                break;
                            default:
                                bankNameData[i] = obj.getString("bank_name");
                        }

                    }

                    Spinner spinner = (Spinner) findViewById(R.id.sp_bank_name);

                    spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, bankNameData);

                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinner.setAdapter(spinnerAdapter);

                    break;
                // Status 3 is handled as an expired session; any other status leaves the spinner
                // empty.
                case 3:
                    BigPayApplication.getInstance().handleSessionExpired();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as onBankCodeResponse, but for account types: typeCodes and the localized
     * type_name fields fill the type spinner.
     */
    final void onBankTypeResponse(JSONObject response) {
        try {
            Log.d("BankCode", "get Bank Code response " + response.toString(4));

            switch (response.getInt("return_status")) {
                case 1:
                    //Success

                    String[] bankNameData;

                    JSONArray jsonArray = response.getJSONArray("data");
                    bankNameData = new String[jsonArray.length()];
                    typeCodes = new String[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        typeCodes[i] = (obj.getString("type"));

                        switch (BigPayApplication.getInstance().getLanguage()) {
                            case "1":
                                bankNameData[i] = obj.getString("type_name");
                                break;
                            case "2":
                                bankNameData[i] = obj.getString("type_name_02");
                                break;
                            case "3":
                                bankNameData[i] = obj.getString("type_name_03");
                                break;
                            default:
                                bankNameData[i] = obj.getString("type_name");
                        }
                    }

                    Spinner spinner = (Spinner) findViewById(R.id.sp_bank_type);
                    spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, bankNameData);

                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(spinnerAdapter);

                    break;
                case 3:
                    BigPayApplication.getInstance().handleSessionExpired();
                    break;
                // Statuses other than 1 and 3 go through checkReturnStatus, and a rejected one is
                // also handled as an expired session.
                default:
                    if (!BigPayApplication.getInstance().checkReturnStatus(response.getInt("return_status"))) {
                        BigPayApplication.getInstance().handleSessionExpired();
                    }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Action "addbankacc" is sent as a form field to the base path along with the member number
     * and token read at call time.
     */
    final void submitBank() {
        String memberNo = BigPayApplication.getInstance().getMemberNo();
        String url = ApiUrlBuilder.getBasePath();
        String token = BigPayApplication.getInstance().getToken();

        // The dialog shown here is closed in onAddBankResponse.
        showLoadingDialog();
        Map<String, String> parameter = new HashMap<>();
        parameter.put("action", "addbankacc");
        parameter.put("memberno", memberNo);
        parameter.put("token", token);
        parameter.put("bank_id", bankId);
        parameter.put("accno", accountNo);
        parameter.put("accname", accountName);
        // Only the first character of the type is sent; e.g. a value of "Saving" would go out as
        // "S". An empty accountType throws StringIndexOutOfBoundsException, and a null one a
        // NullPointerException.
        parameter.put("acctype", accountType.substring(0, 1));
        parameter.put("bank_address", bankAddress);

        // Adding request to request queue
        ParamJsonRequest postReq = new ParamJsonRequest(Request.Method.POST,
                url, parameter, new AddBankSuccessListener(this), new AddBankErrorListener(this));

        BigPayApplication.getInstance().addToRequestQueue(postReq);
    }


    private void showLoadingDialog() {
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.loading)
                .content(R.string.signing_content)
                .progress(true, 0)
                .show();
    }

    private void requestBankCodes() {
        String url = ApiUrlBuilder.buildBankCodeUrl(BigPayApplication.getInstance().getMemberNo());

        // Volley's constructor without a request body issues a GET.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                url, new BankCodeSuccessListener(this), new BankCodeErrorListener(this));
        // Adding request to request queue
        BigPayApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void requestBankTypes() {
        String url = ApiUrlBuilder.buildBankTypeUrl(BigPayApplication.getInstance().getMemberNo());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(url,
                new AddBankDataListener(this), new BankCodeFetchErrorListener(this));

        // Adding request to request queue
        BigPayApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Marks the result as cancelled before leaving, so a caller that reloads only on RESULT_OK
        // does nothing.
        setResult(RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_add_bank);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.add_bank);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both requests are in flight at once and may answer in either order; each spinner stays
        // empty until its own response arrives.
        requestBankCodes();
        requestBankTypes();

        Spinner spinnerBank = (Spinner) findViewById(R.id.sp_bank_name);
        EditText edtAccountNo = (EditText) findViewById(R.id.edt_bank_account_no);
        Spinner spinnerType = (Spinner) findViewById(R.id.sp_bank_type);
        EditText edtAccountNameCN = (EditText) findViewById(R.id.edt_account_chinese_name);
        EditText edtAccountNameEN = (EditText) findViewById(R.id.edt_account_english_name);
        EditText edtBankAddress1 = (EditText) findViewById(R.id.edt_bank_address1);
        EditText edtBankAddress2 = (EditText) findViewById(R.id.edt_bank_address2);
        EditText edtBankAddress3 = (EditText) findViewById(R.id.edt_bank_address3);
        Button btnCreate = (Button) findViewById(R.id.btn_create);

        btnCreate.setOnClickListener(new AddAccountClickListener(this, spinnerBank, edtAccountNo, edtAccountNameEN, spinnerType, edtBankAddress1));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no items of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings id is consumed with no action; every other item goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
