/*
 * Form for adding a debit or credit card, chosen by the "TYPE" extra. onCreate prepares an
 * expiry-date picker that rejects dates less than about a month ahead, and wires the date field,
 * the card-type radio group and the create button to their listeners. submitCard POSTs the card
 * fields with the member number and token, and onAddCardResponse returns RESULT_OK and finishes on
 * status 1.
 */
package com.app.bombom.bigpay.activity.wallet.account;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.network.ParamJsonRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountsAddCardActivity extends AppCompatActivity {

    private Toolbar toolbar;
    DatePickerDialog datePickerDialog;
    String cardType;
    String cardNumber;
    String expDate;
    String cssCode;
    String billingAddress;
    String billingAddress2;
    String billingAddress3;
    MaterialDialog progressDialog;

    /**
     * onCreate passes the current month + 2, the month the picker opens on.
     */
    private void showExpDatePicker(int year, int month, int day, TextView txtView) {

        // Builds the dialog without showing it; the chosen date goes to ExpiryDateSetListener
        // together with the target text view.
        datePickerDialog = new DatePickerDialog(this, new ExpiryDateSetListener(this, txtView), year, month, day);

        Date selectedTime = new Date();
        // 2629746000 ms is 30.436875 days, one twelfth of a 365.2425-day year, so dates closer
        // than about 30 days and 10 hours from now can't be picked.
        long oneMonthFromNow = selectedTime.getTime() + 2629746000L;
        datePickerDialog.getDatePicker().setMinDate(oneMonthFromNow);

        Log.d("AddCard", "time " + selectedTime.getTime() + " after month ms " + datePickerDialog.getDatePicker().getMinDate());

    }

    /**
     * Closes the dialog from submitCard first, so it also goes on failure. Status 1 shows a
     * success toast, sets RESULT_OK and finishes; any other status keeps the form open with no
     * message.
     */
    void onAddCardResponse(JSONObject response) {
        try {
            Log.d("Card", "Add Card response " + response.toString(4));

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

    /**
     * Action "addcard" is sent as a form field to the API root, so cardType, cardNumber, expDate,
     * cssCode and billingAddress must be set before the call.
     */
    final void submitCard() {
        String memberNo = BigPayApplication.getInstance().getMemberNo();
        String url = ApiUrlBuilder.getApiRoot();
        String token = BigPayApplication.getInstance().getToken();

        showLoadingDialog();
        Map<String, String> parameter = new HashMap<>();
        parameter.put("action", "addcard");
        parameter.put("memberno", memberNo);
        parameter.put("token", token);
        parameter.put("card_type", cardType);
        parameter.put("card_no", cardNumber);
        parameter.put("exp_date", expDate);
        parameter.put("card_css_code", cssCode);
        parameter.put("card_billing_address", billingAddress);

        // Adding request to request queue
        ParamJsonRequest postReq = new ParamJsonRequest(Request.Method.POST,
                url, parameter, new AddCardSuccessListener(this), new AddCardErrorListener(this));

        BigPayApplication.getInstance().addToRequestQueue(postReq);
    }

    private void showLoadingDialog() {
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.loading)
                .content(R.string.signing_content)
                .progress(true, 0)
                .show();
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
        setContentView(R.layout.activity_accounts_add_card);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_card);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final TextView edtExpDate = (TextView) findViewById(R.id.edt_exp_date);

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, like DatePickerDialog's month argument; e.g. in March, 2
        // becomes 4, which the picker reads as May.
        int month = calendar.get(Calendar.MONTH) + 2;
        int day = 0;

        showExpDatePicker(year, month, day, edtExpDate);

        edtExpDate.setOnClickListener(new DatePickerClickListener(this));

        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.card_type_Radio);
        radioGroup.setOnCheckedChangeListener(new CardTypeCheckedListener(this));

        LinearLayout cardTypeBtn = (LinearLayout) findViewById(R.id.card_type_image);
        ImageView bbmcImage = (ImageView) findViewById(R.id.card_bbmc_image);
        TextView hintsCard = (TextView) findViewById(R.id.hints_card);

        // A missing extra makes getStringExtra return null and equals throw, so the caller must
        // pass "debit" or "credit"; any other value hides nothing and leaves cardType unset here.
        String type = getIntent().getStringExtra("TYPE");
        if (type.equals("debit")) {
            // Debit cards are fixed to type BBMA, so the type choice is hidden; BBMA is also one
            // of the types AccountsActivity sends to the card detail screen.
            cardType = "BBMA";
            radioGroup.setVisibility(View.GONE);
            cardTypeBtn.setVisibility(View.GONE);
        } else if (type.equals("credit")) {
            // Credit hides only the BBMA image, leaving the type to the radio group.
            bbmcImage.setVisibility(View.GONE);
        }

        EditText edtCardNumber = (EditText) findViewById(R.id.edt_card_number);
        TextView edtCardExpiry = (TextView) findViewById(R.id.edt_exp_date);
        EditText edtCardCode = (EditText) findViewById(R.id.edt_csc);
        EditText edtCardAddress1 = (EditText) findViewById(R.id.edt_card_address1);
        EditText edtCardAddress2 = (EditText) findViewById(R.id.edt_card_address2);
        EditText edtCardAddress3 = (EditText) findViewById(R.id.edt_card_address3);
        Button btnCreate = (Button) findViewById(R.id.btn_create);

        btnCreate.setOnClickListener(
                new AddCardSubmitListener(this, edtCardNumber, edtCardExpiry,
                        edtCardCode, edtCardAddress1, edtCardAddress2, edtCardAddress3)
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
