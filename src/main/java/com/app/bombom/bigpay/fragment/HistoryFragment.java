/*
 * Lists the member's transaction history in a swipe-to-refresh list and opens details or other
 * screens from it. A refresh queues one history request unless one is already pending, and the
 * loading flag blocks overlapping fetches until handleHistoryResponse clears it. On success the
 * JSON rows become HistoryItem objects. Each amount is signed by its type and by which side the
 * current member is on. The rows replace the contents of the one list the adapter was built with.
 * The details screen opens for result, and a RESULT_OK coming back starts another refresh.
 */
package com.app.bombom.bigpay.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.activity.history.HistoryDetailsActivity;
import com.app.bombom.bigpay.activity.history.HistoryFilterActivity;
import com.app.bombom.bigpay.adapter.HistoryAdapter;
import com.app.bombom.bigpay.model2.HistoryItem;
import com.app.bombom.bigpay.push.ReceiveActivity;
import com.app.bombom.bigpay.api.ApiUrlBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends Fragment {
    private String param1;
    private String param2;

    private MainTabCallbacks listener;

    private RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    /**
     * Created once in onCreateView and handed to the adapter; later updates clear and refill this
     * same list instead of replacing it, so the adapter keeps showing it.
     */
    private ArrayList histories;
    private HistoryAdapter adapter;

    /**
     * True from the moment a request is queued until handleHistoryResponse runs; refresh ignores
     * calls while it is set.
     */
    boolean loading = false;

    public static HistoryFragment newInstance(String param1, String param2) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns each JSON row into a HistoryItem in array order. Every field read with getString or
     * getDouble must exist, or a JSONException stops the whole parse.
     */
    private ArrayList parseHistories(JSONArray theHistories) throws JSONException {
        ArrayList ret = new ArrayList();
        for (int i = 0; i < theHistories.length(); i++) {
            JSONObject aHistory = theHistories.getJSONObject(i);

            String type = aHistory.getString("type");
            String srKey = aHistory.getString("sr_key");
            String fromMemberNo = aHistory.getString("from_memberno");
            String fromMemberName = aHistory.getString("from_member_name");
            String toMemberNo = aHistory.getString("to_memberno");
            String toMemberName = aHistory.getString("to_member_name");
            String currencyCode = aHistory.getString("currency_code");
            double amount = 0.00;
            // When bank_out is exactly the text "0.00" the amount keeps the sign the server sent.
            // Otherwise it becomes negative for types E, W and O, for R when the current member is
            // to_memberno, and for S or P when the current member is from_memberno. Every other
            // case keeps the server's sign.
            if (aHistory.getString("bank_out").equals("0.00")) {
                amount = aHistory.getDouble("amount");
            } else {
                if (aHistory.getString("type").equals("E") || aHistory.getString("type").equals("W")) {
                    // The minus is made by prefixing the number's text: amount 12.5 with type E
                    // gives "-12.5", which parses to -12.5.
                    amount = Double.parseDouble("-" + aHistory.getDouble("amount"));
                } else if (aHistory.getString("type").equals("R") && aHistory.getString("to_memberno").equals(BigPayApplication.getInstance().getMemberNo())) {
                    amount = Double.parseDouble("-" + aHistory.getDouble("amount"));
                } else if (aHistory.getString("type").equals("S") && aHistory.getString("from_memberno").equals(BigPayApplication.getInstance().getMemberNo())) {
                    amount = Double.parseDouble("-" + aHistory.getDouble("amount"));
                } else if (aHistory.getString("type").equals("P") && aHistory.getString("from_memberno").equals(BigPayApplication.getInstance().getMemberNo())) {
                    amount = Double.parseDouble("-" + aHistory.getDouble("amount"));
                } else if (aHistory.getString("type").equals("O")) {
                    amount = Double.parseDouble("-" + aHistory.getDouble("amount"));
                } else {
                    amount = aHistory.getDouble("amount");
                }
            }

            String status = aHistory.getString("status");
            String remark = aHistory.getString("remark");
            String date = aHistory.getString("date");
            String time = aHistory.getString("time");
            String transactionId = aHistory.getString("transaction_id");
            String referenceId = aHistory.getString("reference_id");

            // Only "Y" sets the QR code flag. Any other value clears it. The QR code option is
            // always 0 and detail always empty here.
            String qrCodeFlag = aHistory.getString("qr_code_flag");

            HistoryItem item = new HistoryItem(type, srKey,
                                               fromMemberNo, toMemberNo,
                                               currencyCode, amount,
                                               date, time,
                                               status,
                                               transactionId, referenceId);

            item.setFromMemberName(fromMemberName);
            item.setRemark(remark);
            item.setToMemberName(toMemberName);
            item.setExtra(qrCodeFlag.equals("Y") ? true : false,
                          0,
                          "");

            ret.add(item);
        }
        return ret;
    }

    /**
     * setRefreshing(true) shows the spinner also for loads not started by a swipe, such as the
     * first load from onCreateView and refreshes after a returned result.
     */
    final void refresh() {
        if (loading) {
            //Do nothing, just wait last one finish
        } else {
            refreshLayout.setRefreshing(true);
            fetchHistories();
        }
    }

    public static final int HISTORY_DETAILS_REQUEST_CODE = 1;

    /**
     * position must be a valid index into histories; the item travels as a serializable extra,
     * which HistoryItem supports.
     */
    void openHistoryDetails(int position) {
        Intent intent = new Intent(getActivity(), HistoryDetailsActivity.class);
        intent.putExtra("history_item", (Serializable)histories.get(position));
        startActivityForResult(intent, HISTORY_DETAILS_REQUEST_CODE);
    }

    /**
     * loading and the spinner are reset before parsing, so a rejected or malformed response still
     * lets the next refresh run.
     */
    void handleHistoryResponse(JSONObject response) {
        loading = false;
        refreshLayout.setRefreshing(false);

        try {
            Log.d("History", "get histories response " + response.toString(4));

            // return_status 1 means success. Any other status goes to checkReturnStatus, with
            // handleSessionExpired as the fallback when it returns false.
            if (response.getInt("return_status") == 1) {
                JSONArray historyArray = response.getJSONArray("data");
                histories.clear();
                histories.addAll(parseHistories(historyArray));
                // Reached only on success; it makes the adapter redraw from the refilled list.
                finishRefresh();
            } else {
                if (!BigPayApplication.getInstance().checkReturnStatus(response.getInt("return_status"))) {
                    BigPayApplication.getInstance().handleSessionExpired();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the request on the application's request queue; HistoryResponseListener and
     * HistoryErrorListener receive the outcome. loading is set right after queuing.
     */
    private void fetchHistories() {
        String url = ApiUrlBuilder.buildHistoryUrl(BigPayApplication.getInstance().getMemberNo(), "A", "A", 7);
        JsonObjectRequest req = new JsonObjectRequest(url,
                                  new HistoryResponseListener(this),
                                  new HistoryErrorListener(this));
        BigPayApplication.getInstance().addToRequestQueue(req);

        loading = true;
    }

    private void finishRefresh() {
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a RESULT_OK from any screen this fragment started
        // for result refreshes the list; other results do nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                refresh();
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement MainTabCallbacks; otherwise attaching fails with a
            // ClassCastException naming the activity.
            listener = (MainTabCallbacks)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MainTabFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Hides the refresh item already in the menu, then adds this fragment's own items from
        // menu_history.
        MenuItem searchItem = menu.findItem(R.id.action_refresh);
        searchItem.setVisible(false); //hide
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_history, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_history, container, false);

        refreshLayout = (SwipeRefreshLayout)root.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new HistoryRefreshListener(this));

        histories = new ArrayList();
        recyclerView = (RecyclerView)root.findViewById(R.id.recycler_view);
        GridLayoutManager dividerItemDecoration = new GridLayoutManager(getActivity(),1);
        dividerItemDecoration.setOrientation(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HistoryAdapter(getActivity(), histories, new HistoryItemListener(this));
        recyclerView.setAdapter(adapter);

        // The first load starts as soon as the view exists, so refreshLayout and adapter must be
        // set up before this call.
        refresh();

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The details item opens the filter screen and the inbox item opens ReceiveActivity, both
        // without a request code, so returning from them does not refresh.
        if (item.getItemId() == R.id.action_details) {
            startActivity(new Intent(getActivity(), HistoryFilterActivity.class));
        } else if (item.getItemId() == R.id.action_inbox) {
            startActivity(new Intent(getActivity(), ReceiveActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }
}
