/*
 * Lets the user pick a payment method from a fixed list and hands the choice back to the caller.
 * The current method arrives in the "payment_method" extra and is given to the adapter together
 * with the list. A tap reaches returnSelectedMethod through PaymentMethodListener, which sends the
 * chosen label back under the same extra with RESULT_OK and closes the screen, while navigating up
 * sets RESULT_CANCELED instead.
 */
package com.app.bombom.bigpay.activity.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.adapter.PaymentMethodAdapter;

import java.util.ArrayList;

public class PaymentMethodActivity extends AppCompatActivity {

  String selectedMethod = "";
  ArrayList<String> methods = new ArrayList<>();
  RecyclerView recyclerView;
  Toolbar toolbar;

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
    // Sets the cancel result before leaving so the caller's onActivityResult sees RESULT_CANCELED
    // and keeps its previous choice.
    setResult(RESULT_CANCELED);
    onBackPressed();
    return super.onSupportNavigateUp();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment_method);

    // Null when the caller supplied no extra; it is passed to the adapter as is.
    selectedMethod = this.getIntent().getStringExtra("payment_method");
    setupToolbar();
  }

  private void setupToolbar() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimary));
    toolbar.setTitle(R.string.title_activity_payment_method);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The list is built from here, so it depends on onCreate having set the content view and read
    // selectedMethod first.
    setupRecyclerView();
  }

  private void setupRecyclerView() {
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);

    // The list is refilled on each onCreate; adapter positions are indices into it, which is how
    // returnSelectedMethod finds the label.
    methods.add("BigPay Account");
    methods.add("ICBC Bank B-0882");
    methods.add("HSBC Bank B-5946");
    methods.add("Master Card C-8004");

    PaymentMethodAdapter adapter = new PaymentMethodAdapter(methods,
        selectedMethod, new PaymentMethodListener(this));
    recyclerView.setAdapter(adapter);
  }

  /**
   * index must be a valid position in methods, otherwise get throws IndexOutOfBoundsException.
   */
  void returnSelectedMethod(int index) {
    Log.d("PaymentMethod", "method " + methods.get(index));
    Intent result = new Intent();
    result.putExtra("payment_method", methods.get(index));
    setResult(RESULT_OK, result);
    finish();
  }
}
