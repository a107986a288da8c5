/*
 * Keeps the inbox as one JSON array string in private SharedPreferences and shows it in a
 * RecyclerView. PushReceiver writes through the static addItem, which needs only a Context and no
 * open screen. onCreate reads the array once through loadItems into items, the list that both the
 * adapter and openItem use. So messages that arrive while the screen is open appear only after it
 * is created again.
 */
package com.app.bombom.bigpay.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.adapter.InboxAdapter;
import com.app.bombom.bigpay.fragment.InboxDetailActivity;
import com.app.bombom.bigpay.model2.InboxItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Inbox: lists the pushed messages kept by the app. A tap opens InboxDetailActivity.
 */
public class ReceiveActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Set once in onCreate. openItem indexes this same list instance that the adapter was given,
     * so the two must not be separated.
     */
    private List<InboxItem> items;

    /**
     * Reads the messages stored in SharedPreferences "inbox" under "items", a JSON array of
     * {title, content, date} objects, in stored order. A missing or unreadable array gives an
     * empty list; a broken entry ends the list there.
     */
    static List<InboxItem> loadItems(Context context) {
        List<InboxItem> result = new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences("inbox", Context.MODE_PRIVATE);
        // The null default tells a never-written inbox apart from a stored one, so a fresh install
        // parses nothing.
        String json = prefs.getString("items", null);
        if (json == null) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // optString gives an empty string for a missing key, so an entry with a field
                // absent still loads.
                result.add(new InboxItem(obj.optString("title"), obj.optString("content"),
                        obj.optString("date")));
            }
        } catch (JSONException e) {
            Log.d("Inbox", "stored inbox unreadable " + e.toString());
        }
        return result;
    }

    /**
     * Appends one message to the stored array that loadItems reads.
     */
    static void addItem(Context context, InboxItem item) {
        SharedPreferences prefs = context.getSharedPreferences("inbox", Context.MODE_PRIVATE);
        JSONArray array;
        try {
            // The "[]" default starts a new array for the first message. The whole array is read,
            // extended and written back, so each message lands at the end, in the order loadItems
            // returns.
            array = new JSONArray(prefs.getString("items", "[]"));
            // org.json drops a key whose value is null, and loadItems reads such a missing key
            // back as an empty string.
            array.put(new JSONObject().put("title", item.getTitle())
                    .put("content", item.getContent()).put("date", item.getDate()));
        } catch (JSONException e) {
            Log.d("Inbox", "stored inbox unreadable " + e.toString());
            // When the stored string cannot be parsed, nothing is written, and the stored value
            // stays as it was.
            return;
        }
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // string, so a loadItems call right after this sees the message.
        prefs.edit().putString("items", array.toString()).apply();
    }

    /**
     * position indexes items, the list the adapter shows.
     */
    void openItem(int position) {
        Intent intent = new Intent(this, InboxDetailActivity.class);
        // position comes from InboxItemClickListener. An index outside items throws, so the
        // adapter must be showing this very list.
        intent.putExtra("inbox_item", items.get(position));
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like Back for this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.inbox);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
        // must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Loaded before the adapter is built, because the adapter and openItem both read this
        // list.
        items = loadItems(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener keeps this activity so that a tapped row reaches openItem.
        recyclerView.setAdapter(new InboxAdapter(this, items, new InboxItemClickListener(this)));
    }
}
