package com.app.bombom.bigpay.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.adapter.HistoryAdapter;
import com.app.bombom.bigpay.model2.HistoryItem;
import com.app.bombom.bigpay.api.ApiUrlBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFilterActivity extends android.support.v7.app.AppCompatActivity
{


    int filterMode;
    com.afollestad.materialdialogs.MaterialDialog progressDialog;
    int dayRange;
    private Toolbar toolbar;
    private RecyclerView sevenDayRecycler;
    private RecyclerView monthRecycler;
    private RecyclerView twoMonthRecycler;
    private HistoryAdapter historyAdapter;
    private ArrayList histories;
    private int selectedFilter;
    boolean isLoading;

    public HistoryFilterActivity()
    {
        isLoading = false;
    }

    private ArrayList parseHistories(JSONArray jsonarray)
        throws JSONException
    {
        ArrayList arraylist = new ArrayList();
        for (int i = 0; i < jsonarray.length(); i++)
        {
            double d = 0.0D;
            JSONObject jsonobject = jsonarray.getJSONObject(i);
            String s = jsonobject.getString("type");
            String s1 = jsonobject.getString("sr_key");
            String s2 = jsonobject.getString("from_memberno");
            String s3 = jsonobject.getString("from_member_name");
            String s4 = jsonobject.getString("to_memberno");
            String s5 = jsonobject.getString("to_member_name");
            String s6 = jsonobject.getString("currency_code");
            // Bank transfers out are shown as negative for exchanges, withdrawals and requests paid by this member
            if (jsonobject.getString("bank_out").equals("0.00"))
            {
                d = jsonobject.getDouble("amount");
            } else
            {
                String s7 = jsonobject.getString("type");
                if (s7.equals("E") || jsonobject.getString("type").equals("W"))
                {
                    String s8 = (new StringBuilder()).append("-").append(jsonobject.getDouble("amount")).toString();
                    d = Double.parseDouble(s8);
                } else
                if (!jsonobject.getString("type").equals("R") || !jsonobject.getString("to_memberno").equals(BigPayApplication.getInstance().getMemberNo()))
                {
                    d = jsonobject.getDouble("amount");
                } else
                {
                    String s9 = (new StringBuilder()).append("-").append(jsonobject.getDouble("amount")).toString();
                    d = Double.parseDouble(s9);
                }
            }
            String s10 = jsonobject.getString("status");
            jsonobject.getString("remark");
            String s12 = jsonobject.getString("date");
            String s13 = jsonobject.getString("time");
            String s14 = jsonobject.getString("transaction_id");
            String s15 = jsonobject.getString("reference_id");
            String s16 = jsonobject.getString("qr_code_flag");
            HistoryItem historyitem = new HistoryItem(s, s1, s2, s4, s6, d, s12, s13, s10, s14, s15);
            historyitem.setFromMemberName(s3);
            historyitem.setToMemberName(s5);
            historyitem.setExtra(s16.equals("Y"), 0, "");
            arraylist.add(historyitem);
        }

        return arraylist;
    }

    void openDetails(int i)
    {
        Intent intent = new Intent(this, HistoryDetailsActivity.class);
        intent.putExtra("history_item", (Serializable)histories.get(i));
        startActivityForResult(intent, 1);
    }

    void onHistoriesResponse(JSONObject jsonobject)
    {
        isLoading = false;
        try
        {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Log.d("History", (new StringBuilder()).append("get histories response ").append(jsonobject.toString(4)).toString());
            if (jsonobject.getInt("return_status") == 1)
            {
                JSONArray jsonarray = jsonobject.getJSONArray("data");
                histories.clear();
                histories.addAll(parseHistories(jsonarray));
                refreshList();
            } else
            if (!BigPayApplication.getInstance().checkReturnStatus(jsonobject.getInt("return_status")))
            {
                BigPayApplication.getInstance().handleSessionExpired();
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    void toggleFilter(int i)
    {
        histories = new ArrayList();
        sevenDayRecycler = (RecyclerView)findViewById(R.id.recycler_view_seven);
        monthRecycler = (RecyclerView)findViewById(R.id.recycler_view_month);
        twoMonthRecycler = (RecyclerView)findViewById(R.id.recycler_view_two_month);
        TextView textview = (TextView)findViewById(R.id.week);
        TextView textview1 = (TextView)findViewById(R.id.this_month);
        TextView textview2 = (TextView)findViewById(R.id.last_month);
        if (i == 1)
        {
            if (selectedFilter == 1)
            {
                sevenDayRecycler.setVisibility(View.GONE);
                textview.setText(R.string.show);
                selectedFilter = 0;
            } else
            {
                selectedFilter = 1;
                sevenDayRecycler.setVisibility(View.VISIBLE);
                monthRecycler.setVisibility(View.GONE);
                twoMonthRecycler.setVisibility(View.GONE);
                textview.setText(R.string.hide);
                textview1.setText(R.string.show);
                textview2.setText(R.string.show);
                GridLayoutManager linearlayoutmanager = new GridLayoutManager(this, 1);
                linearlayoutmanager.setOrientation(1);
                sevenDayRecycler.setLayoutManager(linearlayoutmanager);
                historyAdapter = new HistoryAdapter(this, histories, new FilterTypeChangeListener(this));
                sevenDayRecycler.setAdapter(historyAdapter);
            }
        } else
        if (i == 2)
        {
            if (selectedFilter == 2)
            {
                monthRecycler.setVisibility(View.GONE);
                textview1.setText(R.string.show);
                selectedFilter = 0;
            } else
            {
                selectedFilter = 2;
                sevenDayRecycler.setVisibility(View.GONE);
                monthRecycler.setVisibility(View.VISIBLE);
                twoMonthRecycler.setVisibility(View.GONE);
                textview.setText(R.string.show);
                textview1.setText(R.string.hide);
                textview2.setText(R.string.show);
                GridLayoutManager linearlayoutmanager1 = new GridLayoutManager(this, 1);
                linearlayoutmanager1.setOrientation(1);
                monthRecycler.setLayoutManager(linearlayoutmanager1);
                historyAdapter = new HistoryAdapter(this, histories, new FilterPeriodChangeListener(this));
                monthRecycler.setAdapter(historyAdapter);
            }
        } else
        if (i == 3)
            if (selectedFilter == 3)
            {
                twoMonthRecycler.setVisibility(View.GONE);
                textview2.setText(R.string.show);
                selectedFilter = 0;
            } else
            {
                selectedFilter = 3;
                sevenDayRecycler.setVisibility(View.GONE);
                monthRecycler.setVisibility(View.GONE);
                twoMonthRecycler.setVisibility(View.VISIBLE);
                textview.setText(R.string.show);
                textview1.setText(R.string.show);
                textview2.setText(R.string.hide);
                GridLayoutManager linearlayoutmanager2 = new GridLayoutManager(this, 1);
                linearlayoutmanager2.setOrientation(1);
                twoMonthRecycler.setLayoutManager(linearlayoutmanager2);
                historyAdapter = new HistoryAdapter(this, histories, new FilterStatusChangeListener(this));
                twoMonthRecycler.setAdapter(historyAdapter);
            }
    }

    final void loadHistories()
    {
        showLoadingDialog();
        String s = ApiUrlBuilder.buildHistoryUrl(BigPayApplication.getInstance().getMemberNo(), "A", "A", dayRange);
        JsonObjectRequest jsonobjectrequest = new JsonObjectRequest(s, new HistoriesResponseListener(this), new HistoriesErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(jsonobjectrequest);
        isLoading = true;
    }

    private void refreshList()
    {
        historyAdapter.notifyDataSetChanged();
    }

    private void showLoadingDialog()
    {
        progressDialog = (new com.afollestad.materialdialogs.MaterialDialog.Builder(this)).title(R.string.loading).content(R.string.signing_content).progress(true, 0).show();
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        setResult(0);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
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
        ((RelativeLayout)findViewById(R.id.seven_day_button)).setOnClickListener(new FilterLastWeekClickListener(this));
        ((RelativeLayout)findViewById(R.id.month_button)).setOnClickListener(new FilterLastMonthClickListener(this));
        ((RelativeLayout)findViewById(R.id.two_month_button)).setOnClickListener(new FilterLongClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        int i = menuitem.getItemId();
        return i != R.id.action_settings ? super.onOptionsItemSelected(menuitem) : true;
    }
}
