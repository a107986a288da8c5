/*
 * Loads the logged-in member's history for the last dayRange days and lists it in one of three
 * collapsible sections, each a RecyclerView under a show or hide label. onCreate sets dayRange to
 * 7, calls loadHistories and then toggleFilter(1). That order works because Volley delivers the
 * reply on the main thread only after onCreate returns, and by then toggleFilter has created
 * histories and historyAdapter. onHistoriesResponse parses the rows into that shared list and
 * notifies the adapter. openDetails passes a chosen item to HistoryDetailsActivity for a result.
 */
package com.app.bombom.bigpay.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.adapter.HistoryAdapter;
import com.app.bombom.bigpay.model2.HistoryItem;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.fragment.HistoryFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFilterActivity extends AppCompatActivity
{


    /**
     * The section opened at start; onCreate sets it to 1.
     */
    int filterMode;
    MaterialDialog progressDialog;
    /**
     * Number of days sent with the history request; onCreate sets it to 7.
     */
    int dayRange;
    private Toolbar toolbar;
    private RecyclerView sevenDayRecycler;
    private RecyclerView monthRecycler;
    private RecyclerView twoMonthRecycler;
    private HistoryAdapter historyAdapter;
    /**
     * The list shared with the current section's adapter. toggleFilter creates it, and
     * onHistoriesResponse refills it in place.
     */
    private ArrayList histories;
    /**
     * 0 when no section is open, otherwise 1, 2 or 3 for the seven-day, month or two-month
     * section.
     */
    private int selectedFilter;
    /**
     * True from loadHistories until a reply reaches onHistoriesResponse.
     */
    boolean isLoading;

    public HistoryFilterActivity()
    {
        isLoading = false;
    }

    /**
     * Turns each row into a HistoryItem, reading every field with getString or getDouble, so one
     * missing key throws JSONException and the whole batch is lost. The sign of the amount depends
     * on bank_out: only the exact text 0.00 keeps the amount as sent, and any other value leads to
     * the type and recipient checks below.
     */
    private ArrayList parseHistories(JSONArray rows)
        throws JSONException
    {
        ArrayList items = new ArrayList();
        for (int i = 0; i < rows.length(); i++)
        {
            double amount = 0.0D;
            JSONObject row = rows.getJSONObject(i);
            String type = row.getString("type");
            String srKey = row.getString("sr_key");
            String fromMemberNo = row.getString("from_memberno");
            String fromMemberName = row.getString("from_member_name");
            String toMemberNo = row.getString("to_memberno");
            String toMemberName = row.getString("to_member_name");
            String currencyCode = row.getString("currency_code");
            // Bank transfers out are shown as negative for exchanges, withdrawals and requests paid by this member
            if (row.getString("bank_out").equals("0.00"))
            {
                amount = row.getDouble("amount");
            } else
            {
                if (type.equals("E") || type.equals("W"))
                {
                    // The amount is negated as text: 12.5 becomes the string -12.5 and parses to
                    // -12.5.
                    amount = Double.parseDouble("-" + row.getDouble("amount"));
                } else
                if (!row.getString("type").equals("R") || !row.getString("to_memberno").equals(BigPayApplication.getInstance().getMemberNo()))
                {
                    amount = row.getDouble("amount");
                } else
                {
                    amount = Double.parseDouble("-" + row.getDouble("amount"));
                }
            }
            String status = row.getString("status");
            row.getString("remark");
            String date = row.getString("date");
            String time = row.getString("time");
            String transactionId = row.getString("transaction_id");
            String referenceId = row.getString("reference_id");
            String qrCodeFlag = row.getString("qr_code_flag");
            HistoryItem historyitem = new HistoryItem(type, srKey, fromMemberNo, toMemberNo, currencyCode, amount, date, time, status, transactionId, referenceId);
            historyitem.setFromMemberName(fromMemberName);
            historyitem.setToMemberName(toMemberName);
            // The QR flag is true only for the exact string Y; the other two extras are fixed at 0
            // and empty.
            historyitem.setExtra(qrCodeFlag.equals("Y"), 0, "");
            items.add(historyitem);
        }

        return items;
    }

    /**
     * position indexes histories, so it must match the adapter built on the same list. The item
     * goes under the history_item key that HistoryDetailsActivity reads, with the request code
     * from HistoryFragment.
     */
    void openDetails(int position)
    {
        Intent intent = new Intent(this, HistoryDetailsActivity.class);
        intent.putExtra("history_item", (Serializable)histories.get(position));
        startActivityForResult(intent, HistoryFragment.HISTORY_DETAILS_REQUEST_CODE);
    }

    /**
     * Clears isLoading and dismisses the dialog. On return_status 1 it replaces the list contents
     * and refreshes the adapter. For any other status, handleSessionExpired runs when
     * checkReturnStatus rejects that status.
     */
    void onHistoriesResponse(JSONObject response)
    {
        isLoading = false;
        try
        {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Log.d("History", "get histories response " + response.toString(4));
            if (response.getInt("return_status") == 1)
            {
                JSONArray rows = response.getJSONArray("data");
                // The list is cleared before parsing, so a JSONException from parseHistories
                // leaves it empty and skips refreshList.
                histories.clear();
                histories.addAll(parseHistories(rows));
                refreshList();
            } else
            if (!BigPayApplication.getInstance().checkReturnStatus(response.getInt("return_status")))
            {
                BigPayApplication.getInstance().handleSessionExpired();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens the chosen section and hides the others, or closes the section if it is already open
     * and resets selectedFilter to 0. Example: with section 1 open, toggleFilter(2) hides the
     * seven-day list, shows the month list, sets the labels to show, hide, show and stores 2. A
     * filter value outside 1 to 3 changes only histories.
     */
    void toggleFilter(int filter)
    {
        // Every call, even one that only closes a section, starts a new empty list. An adapter
        // created below shares it, and onHistoriesResponse fills it.
        histories = new ArrayList();
        sevenDayRecycler = (RecyclerView)findViewById(R.id.recycler_view_seven);
        monthRecycler = (RecyclerView)findViewById(R.id.recycler_view_month);
        twoMonthRecycler = (RecyclerView)findViewById(R.id.recycler_view_two_month);
        TextView weekLabel = (TextView)findViewById(R.id.week);
        TextView thisMonthLabel = (TextView)findViewById(R.id.this_month);
        TextView lastMonthLabel = (TextView)findViewById(R.id.last_month);
        if (filter == 1)
        {
            if (selectedFilter == 1)
            {
                sevenDayRecycler.setVisibility(View.GONE);
                weekLabel.setText(R.string.show);
                selectedFilter = 0;
            } else
            {
                selectedFilter = 1;
                sevenDayRecycler.setVisibility(View.VISIBLE);
                monthRecycler.setVisibility(View.GONE);
                twoMonthRecycler.setVisibility(View.GONE);
                weekLabel.setText(R.string.hide);
                thisMonthLabel.setText(R.string.show);
                lastMonthLabel.setText(R.string.show);
                // Orientation 1 is vertical, so a one-column grid lays the items out as a plain
                // list.
                GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
                layoutManager.setOrientation(1);
                sevenDayRecycler.setLayoutManager(layoutManager);
                // Each opened section gets a new adapter over the new list, with its own listener
                // class.
                historyAdapter = new HistoryAdapter(this, histories, new FilterTypeChangeListener(this));
                sevenDayRecycler.setAdapter(historyAdapter);
            }
        } else
        if (filter == 2)
        {
            if (selectedFilter == 2)
            {
                monthRecycler.setVisibility(View.GONE);
                thisMonthLabel.setText(R.string.show);
                selectedFilter = 0;
            } else
            {
                selectedFilter = 2;
                sevenDayRecycler.setVisibility(View.GONE);
                monthRecycler.setVisibility(View.VISIBLE);
                twoMonthRecycler.setVisibility(View.GONE);
                weekLabel.setText(R.string.show);
                thisMonthLabel.setText(R.string.hide);
                lastMonthLabel.setText(R.string.show);
                GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
                layoutManager.setOrientation(1);
                monthRecycler.setLayoutManager(layoutManager);
                historyAdapter = new HistoryAdapter(this, histories, new FilterPeriodChangeListener(this));
                monthRecycler.setAdapter(historyAdapter);
            }
        } else
        if (filter == 3)
            if (selectedFilter == 3)
            {
                twoMonthRecycler.setVisibility(View.GONE);
                lastMonthLabel.setText(R.string.show);
                selectedFilter = 0;
            } else
            {
                selectedFilter = 3;
                sevenDayRecycler.setVisibility(View.GONE);
                monthRecycler.setVisibility(View.GONE);
                twoMonthRecycler.setVisibility(View.VISIBLE);
                weekLabel.setText(R.string.show);
                thisMonthLabel.setText(R.string.show);
                lastMonthLabel.setText(R.string.hide);
                GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
                layoutManager.setOrientation(1);
                twoMonthRecycler.setLayoutManager(layoutManager);
                historyAdapter = new HistoryAdapter(this, histories, new FilterStatusChangeListener(this));
                twoMonthRecycler.setAdapter(historyAdapter);
            }
    }

    /**
     * Shows the loading dialog and queues a GET for this member's history over dayRange days, with
     * A for the two other arguments. The reply goes to HistoriesResponseListener, and errors go to
     * HistoriesErrorListener.
     */
    final void loadHistories()
    {
        showLoadingDialog();
        String url = ApiUrlBuilder.buildHistoryUrl(BigPayApplication.getInstance().getMemberNo(), "A", "A", dayRange);
        JsonObjectRequest request = new JsonObjectRequest(url, new HistoriesResponseListener(this), new HistoriesErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(request);
        isLoading = true;
    }

    private void refreshList()
    {
        // Relies on toggleFilter having built historyAdapter over the same histories list.
        historyAdapter.notifyDataSetChanged();
    }

    private void showLoadingDialog()
    {
        // The dialog is stored so onHistoriesResponse can dismiss it.
        progressDialog = new MaterialDialog.Builder(this).title(R.string.loading).content(R.string.signing_content).progress(true, 0).show();
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // RESULT_CANCELED is set before going back when the toolbar arrow is used.
        setResult(RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_filter);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.history);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        selectedFilter = 0;
        filterMode = 1;
        dayRange = 7;
        loadHistories();
        toggleFilter(filterMode);
        findViewById(R.id.seven_day_button).setOnClickListener(new FilterLastWeekClickListener(this));
        findViewById(R.id.month_button).setOnClickListener(new FilterLastMonthClickListener(this));
        findViewById(R.id.two_month_button).setOnClickListener(new FilterLongClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without adding items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // action_settings is consumed with no action; other items go to the superclass.
        return id != R.id.action_settings ? super.onOptionsItemSelected(item) : true;
    }
}
