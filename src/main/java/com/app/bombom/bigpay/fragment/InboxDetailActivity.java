/*
 * Shows one inbox message, received as the serializable extra inbox_item, with its title, content
 * and date under a toolbar titled with the inbox string.
 */
package com.app.bombom.bigpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.model2.InboxItem;

public class InboxDetailActivity extends AppCompatActivity {
    private Toolbar toolbar;

    @Override
    public boolean onSupportNavigateUp() {
        // RESULT_CANCELED is set before going back, so the caller sees a cancel when the user
        // leaves by the up arrow.
        setResult(RESULT_CANCELED);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.inbox);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent i = getIntent();
        // The extra must be present and be an InboxItem; the three setText calls below use it
        // without a check.
        InboxItem inboxItem = (InboxItem)i.getSerializableExtra("inbox_item");

        TextView subject = (TextView)findViewById(R.id.inbox_title);
        TextView content = (TextView)findViewById(R.id.inbox_content);
        TextView date = (TextView)findViewById(R.id.inbox_date);

        subject.setText(inboxItem.getTitle());
        content.setText(inboxItem.getContent());
        date.setText(inboxItem.getDate());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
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
