/*
 * Shows the terms agreement screen with a toolbar whose up arrow goes back. onCreate sets up the
 * toolbar, reads the "agreement_type" extra, blanks the text view and then queues a Volley string
 * request for the terms URL. The response and any error go to AgreementListener and
 * AgreementErrorListener, each built with this activity. initContentView runs before
 * loadAgreement, so the text view is bound and empty before the request goes out.
 */
package com.app.bombom.bigpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.api.ApiUrlBuilder;

public class AgreementActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Taken from the "agreement_type" int extra, or 0 when the caller sets none.
     */
    private int agreementType;

    // UI



    TextView contentView;



    private void initContentView(){

        contentView = (TextView) findViewById(R.id.content_textView);
        // Any text from the layout is replaced, so the view starts empty.
        contentView.setText("");

    }


    private void loadAgreement(){

        // The terms URL takes no arguments, so the same request is sent whatever agreementType
        // holds; the request joins the application-wide queue.
        StringRequest termsRequest = new StringRequest(ApiUrlBuilder.buildTermsUrl(), new AgreementListener(this), new AgreementErrorListener(this));

        BigPayApplication.getInstance().addToRequestQueue(termsRequest);

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Going back closes this screen, and the superclass result is what gets returned.
        onBackPressed();
        return super.onSupportNavigateUp();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.title_activity_terms);
        toolbar.setLogo(R.drawable.bigpay_top_icon);
        // The toolbar is installed again after the title and logo are set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        agreementType = intent.getIntExtra("agreement_type", 0);



        initContentView();
        loadAgreement();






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
