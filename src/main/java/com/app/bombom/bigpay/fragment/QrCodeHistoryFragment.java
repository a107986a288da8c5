/*
 * Lists the member's QR code transfers and lets the user scan a new QR code. onCreateView builds
 * the views and sends a Volley GET. The reply comes back through QrCodeResponseListener to
 * handleHistoryResponse, which refills the shared item list in place and notifies the adapter. A
 * swipe repeats the request, a row tap opens details, and the scan menu action starts the scanner,
 * whose text is searched for a key parameter and passed to the QR detail screen. A detail screen
 * that returns OK under request code 602 makes the host activity switch to tab 0.
 */
package com.app.bombom.bigpay.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.bombom.bigpay.BigPayApplication;
import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.adapter.HistoryAdapter;
import com.app.bombom.bigpay.activity.history.HistoryDetailsActivity;
import com.app.bombom.bigpay.activity.qrcode.MultiQRCodeActivity;
import com.app.bombom.bigpay.activity.qrcode.QRCodeDetailActivity;
import com.app.bombom.bigpay.api.ApiUrlBuilder;
import com.app.bombom.bigpay.model2.HistoryItem;
import com.google.zxing.client.android.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MainTabCallbacks} interface
 * to handle interaction events.
 * Use the {@link QrCodeHistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QrCodeHistoryFragment extends Fragment {

    /**
     * Host activity, cast in onAttach and set back to null in onDetach; onActivityResult uses it
     * to switch tabs.
     */
    private MainTabCallbacks listener;
    private String firstParam;
    private String secondParam;
    /**
     * Progress dialog from showProcessDialog, kept so that onActivityResult can dismiss it on
     * every exit path.
     */
    private MaterialDialog dialog;
    private Spinner typeSpinner;
    private Spinner statusSpinner;
    private RecyclerView recyclerView;
    /**
     * Package-private so that QrCodeErrorListener can stop the spinner when a request fails.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * The same list object is handed to the adapter in setupViews, so updates must clear and
     * refill it in place; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList items;
    private HistoryAdapter adapter;
    private View rootView;

    /**
     * The values are read back into firstParam and secondParam in onCreate.
     */
    public static QrCodeHistoryFragment newInstance(String param1, String param2) {
        QrCodeHistoryFragment fragment = new QrCodeHistoryFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds one HistoryItem per array element. Every key listed below must be present, or
     * getString or getDouble throws JSONException, and that ends the update in the caller's catch.
     */
    private ArrayList parseHistory(JSONArray jsonArray) throws JSONException {
        ArrayList items = new ArrayList();

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jo = jsonArray.getJSONObject(i);
            String type = jo.getString("type");
            String srKey = jo.getString("sr_key");
            String name = jo.getString("from_member_name");
            String toMemberNo = jo.getString("to_memberno");
            String toName = jo.getString("to_member_name");
            String currency = jo.getString("currency_code");
            double amount = jo.getDouble("amount");
            String option = jo.getString("option");
            String srStatus = jo.getString("status");
            String remark = jo.getString("sr_remark");
            String link = jo.getString("link");
            String date = jo.getString("date");
            String time = jo.getString("time");
            String conMemo = jo.getString("remark");
            String transactionId = jo.getString("transaction_id");
            String referenceId = jo.getString("reference_id");

            // Only "S" entries sent by this member are made negative. For an amount of 25.0 the
            // string "-25.0" parses to -25.0, while entries from other members stay positive.
            if (jo.getString("type").equals("S") && jo.getString("from_memberno").equals(BigPayApplication.getInstance().getMemberNo())) {
                amount = Double.parseDouble("-" + jo.getDouble("amount"));
            }

            // The sender slot takes the signed-in member number, not the entry's from_memberno.
            HistoryItem historyItem = new HistoryItem(type, srKey, BigPayApplication.getInstance().getMemberNo(), toMemberNo, currency, amount, date, time, srStatus, transactionId, referenceId);

            historyItem.setFromMemberName(name);
            historyItem.setToMemberName(toName);
            historyItem.setRemark(conMemo);
            // The second argument is 1 when the option field equals "onetime" and 2 for any other
            // value.
            historyItem.setExtra(true, option.equals("onetime") ? 1 : 2, remark);
            historyItem.setLink(link);

            items.add(historyItem);
        }

        return items;
    }

    /**
     * Must run before requestHistory, because the response handler needs items, adapter and
     * refreshLayout to exist.
     */
    private void setupViews() {

        typeSpinner = (Spinner) rootView.findViewById(R.id.type_spinner);
        statusSpinner = (Spinner) rootView.findViewById(R.id.status_spinner);

        // Spinner entries come from string array resources; no selection listener is attached
        // here.
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.transfer_type_array, android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        typeSpinner.setAdapter(typeAdapter);

        ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.transfer_status_array, android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        statusSpinner.setAdapter(statusAdapter);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new QrCodeRefreshListener(this));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        items = new ArrayList();
        adapter = new HistoryAdapter(getActivity(), items, new QrCodeItemListener(this));

        recyclerView.setAdapter(adapter);
    }

    /**
     * Called by QrCodeRefreshListener on a swipe; it repeats the same full reload done when the
     * view is created.
     */
    final void refreshHistory() {
        requestHistory();
    }

    /**
     * Opens details for the tapped row. Entries whose QR code option is 2 are sent to
     * MultiQRCodeActivity instead, with the item also under "history".
     */
    void openHistoryDetails(int position) {

        Intent intent = new Intent(getActivity(), HistoryDetailsActivity.class);
        intent.putExtra("history_item", (Serializable) items.get(position));

        // The intent keeps its "history_item" extra when it is rerouted, so the multi-code screen
        // receives the item under both keys.
        if (((HistoryItem) items.get(position)).getQrCodeOption() == 2) {
            intent.putExtra("history", (Serializable) items.get(position));
            intent.setClass(getActivity(), MultiQRCodeActivity.class);
        }

        // Uses the same request code as openQrDetail, so an OK result from either screen triggers
        // the tab switch in onActivityResult.
        startActivityForResult(intent, 602);
    }

    /**
     * type is "S" for a code that carries a key parameter and "R" for one that carries K, as
     * chosen in onActivityResult.
     */
    private void openQrDetail(String type, String qrcodeUrl, String key) {
        Intent intent = new Intent(getActivity(), QRCodeDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", qrcodeUrl);
        intent.putExtra("key", key);

        startActivityForResult(intent, 602);
    }

    void handleHistoryResponse(JSONObject response) {
        // The spinner is stopped first, so it also stops when the status is not 1 or when parsing
        // throws.
        refreshLayout.setRefreshing(false);

        try {
            Log.d("QRCode", "load qrcode history response" + response.toString(4));

            // Status 1 replaces the list. Any other status goes to checkReturnStatus, and
            // session-expiry handling runs only when that returns false.
            int status = response.getInt("return_status");

            if (status == 1) {
                JSONArray jsonArray = response.getJSONArray("data");
                // Clearing and refilling the existing list keeps the adapter bound to it.
                items.clear();
                items.addAll(parseHistory(jsonArray));
                updateList();
            } else if (!BigPayApplication.getInstance().checkReturnStatus(response.getInt("return_status"))) {
                BigPayApplication.getInstance().handleSessionExpired();
            }

        } catch (JSONException e) {
            // A malformed response is only printed; no toast or dialog is shown.
            e.printStackTrace();
        }
    }

    private void updateList() {
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    /**
     * The member number, "A" and 0 are passed to the URL builder as given. The request joins the
     * application-wide Volley queue, and its callbacks end in handleHistoryResponse or
     * QrCodeErrorListener.
     */
    private void requestHistory() {

        String url = ApiUrlBuilder.buildQrCodeHistoryUrl(BigPayApplication.getInstance().getMemberNo(), "A", 0);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url,
                new QrCodeResponseListener(this),
                new QrCodeErrorListener(this));

        BigPayApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A scan result under 6011 must first pass the web URL check. Then the "key" query
        // parameter is tried, then "K", and the first non-empty one decides the detail type. For a
        // URL whose query has K=abc and no key, openQrDetail gets "R" and "abc".
        if (requestCode == 6011 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("SCAN_RESULT");

            Log.d("QRCode", "scaned qrcode result " + result);

            // Shown before parsing and dismissed on each exit path below, both the success returns
            // and the fail case.
            showProcessDialog();

            if (isValidUrl(result)) {
                Log.d("QRCode", "result uri parse " + Uri.parse(result).toString());

                String key = Uri.parse(result).getQueryParameter("key");

                Log.d("QRCode", "qrcode key " + key);
                if (key != null && !key.isEmpty()) {
                    openQrDetail("S", result, key);
                    dialog.dismiss();
                    return;
                } else {
                    key = Uri.parse(result).getQueryParameter("K");

                    if (key != null && !key.isEmpty()) {
                        Log.d("QRCode", "qrcode key " + key);
                        openQrDetail("R", result, key);
                        dialog.dismiss();
                        return;
                    }
                }
            }
            // parse failed
            dialog.dismiss();
            // Reached for text that is not a URL, or for a URL with neither parameter set.
            showFailDialog();
        } else if (requestCode == 602 && resultCode == Activity.RESULT_OK) {
            Log.d("QRCode", "confirm qrcode success");
            // Switches the host to its first tab after a detail screen confirms.
            listener.switchTab(0);
        }
    }

    /**
     * Null and empty strings are rejected before the pattern check, and anything that
     * Patterns.WEB_URL does not fully match also returns false.
     */
    private boolean isValidUrl(String url) {
        if (url != null && !url.isEmpty()) {

            if (!Patterns.WEB_URL.matcher(url).matches()) {
                Log.d("QRCode", "not match url");
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Non-cancelable indeterminate progress, so it stays on screen until code dismisses it.
     */
    private void showProcessDialog() {
        dialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.qrcode_process)
                .progress(true, 0)
                .cancelable(false)
                .backgroundColorRes(R.color.windowBackground)
                .show();
    }

    private void showFailDialog() {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.fail)
                .content(R.string.qrcode_fail_msg)
                .backgroundColorRes(R.color.windowBackground);
        dialog.show();
    }

    private void startScanner() {
        Intent i = new Intent(getActivity(), CaptureActivity.class);
        i.putExtra("SCAN_MODE", "QR_CODE_MODE");
        // The result comes back in onActivityResult under 6011 with the text in the "SCAN_RESULT"
        // extra.
        startActivityForResult(i, 6011);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MainTabCallbacks) activity;
        } catch (ClassCastException e) {
            // An activity without the callbacks fails as soon as the fragment attaches, rather
            // than later at the first callback.
            throw new ClassCastException(activity.toString() + " must implement MainTabFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Hides the refresh action the host has already placed in the menu, then adds this
        // fragment's scan menu.
        MenuItem menuItem = menu.findItem(R.id.action_refresh);
        menuItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_qrcode, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_qrcode, container, false);
        setupViews();
        // The first load runs every time the view is created, after setupViews has built the list.
        requestHistory();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_scan) {
            startScanner();
        }

        // The scan action is not reported as consumed; every item returns the result of super.
        return super.onOptionsItemSelected(item);
    }
}
