package com.PeldaTix.nightwallpaper.blackwallpaper.background;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

// Shown before a rewarded ad: its "places" text for "manor" milliseconds, then RESULT_OK.
// Backing out first leaves RESULT_CANCELED.
public class celebrates extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView places = new TextView(this);
		places.setGravity(Gravity.CENTER);
		places.setText(getIntent().getStringExtra("places"));
		setContentView(places);

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isFinishing())
					return;
				setResult(RESULT_OK);
				finish();
			}
		}, getIntent().getLongExtra("manor", 0));
	}

}
