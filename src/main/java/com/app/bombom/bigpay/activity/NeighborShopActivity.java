/*
 * Tracks the device location while the screen is open. onCreate gets the LocationTracker instance
 * and starts tracking with a NeighborShopLocationListener bound to this activity, and both back
 * and destruction stop it. A tap on the GPS text view is handled by NeighborShopMapClickListener.
 */
package com.app.bombom.bigpay.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.app.bombom.bigpay.R;
import com.app.bombom.bigpay.util.LocationCallback;
import com.app.bombom.bigpay.util.LocationTracker;

public class NeighborShopActivity extends AppCompatActivity {
	TextView gpsTestView;
	double latitude;
	double longitude;

	/**
	 * Created once per activity, with this activity as its target, and passed to startTracking.
	 */
	private LocationCallback locationListener = new NeighborShopLocationListener(this);

	private void startLocating() {
		LocationTracker tracker = LocationTracker.getInstance(this);

		// When GPS is off, only the GPS dialog is shown and tracking is not started.
		if ( !tracker.isGpsEnabled() ) {
			tracker.showGpsDialog();
		} else {
			tracker.startTracking(locationListener);
		}
	}

	private void stopLocating() {
		LocationTracker tracker = LocationTracker.getInstance(this);
		tracker.stopTracking();
	}

	@Override
	public void onBackPressed() {
		// finish leads on to onDestroy, which calls stopLocating a second time.
		stopLocating();
		finish();
	}

	@Override
	protected void onDestroy() {
		stopLocating();
		super.onDestroy();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neighbor_shop);

		gpsTestView = (TextView) findViewById(R.id.testing_gps);
		gpsTestView.setOnClickListener(new NeighborShopMapClickListener(this));

		startLocating();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_neighbor_shop, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed with no other action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
