/*
 * Builds a black-backed screen whose texts and link targets come from the "routing"
 * SharedPreferences file, read in onCreate into fields and click listeners. Each link view passes
 * a stored id to openLink, which opens urlPrefix plus the id in the app named by targetPackage
 * when one of its activities resolves the intent, and otherwise opens sharePrefix plus the id.
 * onCreate also turns a stored JSON entry into a bicycle, parses its feeder41 string with three,
 * and requests an interstitial through AdManager only when a chain of count, preference and
 * AdManager checks all pass. The share menu item reuses the same stored prefixes.
 */
package com.PeldaTix.nightwallpaper.blackwallpaper.background;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class manoranjan extends Activity {

	/**
	 * The "routing" preferences, kept as a field so the link listeners can read their ids at click
	 * time.
	 */
	SharedPreferences prefs;

	SharedPreferences.Editor editor;

	/**
	 * Values copied once in onCreate, so later preference changes are not seen until the activity
	 * is recreated; openLink and the share item read urlPrefix, sharePrefix, targetPackage and
	 * shareType from here, and unitKey is the key given to every AdManager call.
	 */
	String defaultValue, detectionValue, unitKey, urlPrefix, sharePrefix,
			prepareValue, shareType, targetPackage, recurrentValue,
			laurenValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which would otherwise find
		// no views.
		setContentView(R.layout.dynamics);

		// The close view finishes the activity through exits.
		this.findViewById(R.id.arulchelvan)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						exits(v);
					}
				});

		prefs = this.getSharedPreferences("routing", Context.MODE_PRIVATE);

		// Fallback for every getString here, so a missing key gives an empty text or link id
		// instead of null.
		defaultValue = "";

		detectionValue = prefs.getString("kitts", defaultValue);

		unitKey = prefs.getString("viability", defaultValue);
		urlPrefix = prefs.getString("atiya", defaultValue);
		sharePrefix = prefs.getString("wuar", defaultValue);
		recurrentValue = prefs.getString("crypto", defaultValue);
		laurenValue = prefs.getString("earring", defaultValue);

		targetPackage = prefs.getString("misleading", defaultValue);
		shareType = prefs.getString("webs", defaultValue);
		prepareValue = prefs.getString("abduljabaar", defaultValue);

		// Copies the "kitts" value to the "detection" key in the same file; apply writes it in the
		// background.
		this.getSharedPreferences("routing", Context.MODE_PRIVATE).edit()
				.putString("detection", detectionValue).apply();

		((TextView) this.findViewById(R.id.gothic)).setText(prefs.getString(
				"dumb", defaultValue));
		((TextView) this.findViewById(R.id.caravan)).setText(prefs.getString(
				"lexmark", defaultValue));
		// Each block from here pairs a title TextView, a clickable view whose link id is read from
		// prefs when clicked, and a TextView showing the shared "michele" text.
		this.findViewById(R.id.disease)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openLink(manoranjan.this, prefs.getString("abjayoni",
								defaultValue));
					}
				});
		((TextView) this.findViewById(R.id.variance)).setText(prefs.getString(
				"michele", defaultValue));

		((TextView) this.findViewById(R.id.attracting)).setText(prefs
				.getString("scots", defaultValue));
		this.findViewById(R.id.secretly)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openLink(manoranjan.this, prefs.getString("nova",
								defaultValue));
					}
				});
		((TextView) this.findViewById(R.id.orbit)).setText(prefs.getString(
				"michele", defaultValue));

		((TextView) this.findViewById(R.id.wine)).setText(prefs.getString(
				"amitabhaamitav", defaultValue));
		this.findViewById(R.id.galav)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openLink(manoranjan.this, prefs.getString("cookie",
								defaultValue));
					}
				});
		((TextView) this.findViewById(R.id.linear)).setText(prefs.getString(
				"michele", defaultValue));

		((TextView) this.findViewById(R.id.thirty)).setText(prefs.getString(
				"endorsed", defaultValue));
		this.findViewById(R.id.ujwalujjala)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openLink(manoranjan.this, prefs.getString(
								"assumption", defaultValue));
					}
				});
		((TextView) this.findViewById(R.id.hays)).setText(prefs.getString(
				"michele", defaultValue));

		((TextView) this.findViewById(R.id.bacteria)).setText(prefs.getString(
				"site", defaultValue));
		this.findViewById(R.id.sanabhi)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openLink(manoranjan.this, prefs.getString("typically",
								defaultValue));
					}
				});
		((TextView) this.findViewById(R.id.election)).setText(prefs.getString(
				"michele", defaultValue));

		((TextView) this.findViewById(R.id.xtreme)).setText(prefs.getString(
				"author", defaultValue));
		this.findViewById(R.id.awkward)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openLink(manoranjan.this, prefs.getString("servants",
								defaultValue));
					}
				});
		((TextView) this.findViewById(R.id.cliffs)).setText(prefs.getString(
				"michele", defaultValue));

		((TextView) this.findViewById(R.id.cleanup)).setText(prefs.getString(
				"niagara", defaultValue));
		this.findViewById(R.id.trades)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openLink(manoranjan.this, prefs.getString("hardik",
								defaultValue));
					}
				});
		((TextView) this.findViewById(R.id.assessor)).setText(prefs.getString(
				"michele", defaultValue));

		((TextView) this.findViewById(R.id.basics)).setText(prefs.getString(
				"stop", defaultValue));
		this.findViewById(R.id.lack)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openLink(manoranjan.this, prefs.getString("workplace",
								defaultValue));
					}
				});
		((TextView) this.findViewById(R.id.veterinary)).setText(prefs
				.getString("michele", defaultValue));

		this.findViewById(R.id.mainLL).setBackgroundColor(Color.BLACK);

		// Only the feeder41 field of the deserialized "majordomo" JSON is used below.
		bicycle model = new Gson().fromJson(prefs.getString("majordomo",
				defaultValue), bicycle.class);

		// An empty string lets three's split run; it yields a single field, so all limits become
		// zero and the name strings empty.
		if (model.feeder41 == null)
			model.feeder41 = "";
		// Initialised before the count queries below read from AdManager.
		AdManager.init(this);
		three parser = new three(model.feeder41);

		// setAdType and loadInterstitial run only when all nested checks pass. A false result from
		// shouldShowAd ends the chain with no action.
		if (AdManager.getElectricalCount(this, unitKey) < parser.first) {
			if (AdManager.getKanvarCount(this, unitKey) < parser.third) {
				// A missing "blessings" reads as 0 and passes, while a missing "brace" reads as
				// false and stops the chain; for example with feeder41 "3,10,2,…", the first count
				// must be below 3 and the second below 2.
				if (prefs.getLong("blessings", 0) < 1) {
					if (prefs.getBoolean("brace", false)) {
						if (!AdManager.shouldShowAd(this, unitKey,
								parser.fourth, parser.fifth, parser.sixth)) {

						} else {
							// lowerType and name come from the seventh and eighth fields of
							// feeder41, and second is passed to loadInterstitial.
							AdManager.setAdType(parser.lowerType);
							AdManager.loadInterstitial(parser.name, this,
									parser.second, unitKey);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ammo, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// The shared text is sharePrefix followed by this app's package name, with the MIME type
		// taken from shareType; returning true marks the item as handled.
		if (id == R.id.action_share) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, sharePrefix
					+ this.getPackageName());
			sendIntent.setType(shareType);
			this.startActivity(sendIntent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Public with a View argument so it can serve as a click handler; the close listener in
	 * onCreate calls it.
	 */
	public void exits(View v) {
		finish();

	}

	// Opens the link in the target package if it can handle it, otherwise
	// falls back to a plain view intent with the share prefix.
	public void openLink(Context context, String id) {
		// Prefix and id are joined with no separator, so prefix "p" and id "42" give "p42".
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrefix
				+ id));
		PackageManager pm = context.getPackageManager();
		// Lists every activity that can handle the view intent, which the loop filters by package.
		List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
		boolean isIntentSafe = false;
		for (ResolveInfo info : resInfos) {
			ActivityInfo activityInfo = info.activityInfo;
			// Only activities of targetPackage are considered, and the loop stops at the first
			// one, launching it explicitly.
			if (!activityInfo.applicationInfo.packageName
					.equals(targetPackage))
				continue;
			ComponentName name = new ComponentName(
					activityInfo.applicationInfo.packageName, activityInfo.name);
			// These flags and the explicit component apply only to this path; the fallback intent
			// below carries neither.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setComponent(name);
			context.startActivity(intent);
			isIntentSafe = true;
			break;
		}

		// The fallback builds its address from sharePrefix, not urlPrefix, with the same id.
		if (!isIntentSafe)
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(sharePrefix + id)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed straight to AdManager.onActivityResult, without calling super.
		AdManager.onActivityResult(requestCode, resultCode, data);
	}

}
