/*
 * Tests manoranjan's own screen under Robolectric: the header and eight app tiles filled from the
 * "routing" preferences, the links a tile opens, the exit button and the share menu. open fills
 * every key the screen reads, giving tile i the title "title"+i and the link "app"+i. It commits
 * before building the activity, so the values are there when it is created. AdTest also uses the
 * static routing and prefs helpers.
 */
package com.PeldaTix.nightwallpaper.blackwallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	/**
	 * The five arrays are parallel: index i gives the icon, title view, subtitle view, title key
	 * and link key of tile i. So R.id.ujwalujjala and "assumption" both belong to tile 3.
	 */
	private static final int[] ICONS = { R.id.disease, R.id.secretly, R.id.galav, R.id.ujwalujjala, R.id.sanabhi,
			R.id.awkward, R.id.trades, R.id.lack };
	private static final int[] TITLES = { R.id.caravan, R.id.attracting, R.id.wine, R.id.thirty, R.id.bacteria,
			R.id.xtreme, R.id.cleanup, R.id.basics };
	private static final int[] SUBTITLES = { R.id.variance, R.id.orbit, R.id.linear, R.id.hays, R.id.election,
			R.id.cliffs, R.id.assessor, R.id.veterinary };
	private static final String[] TITLE_KEYS = { "lexmark", "scots", "amitabhaamitav", "endorsed", "site", "author",
			"niagara", "stop" };
	private static final String[] LINK_KEYS = { "abjayoni", "nova", "cookie", "assumption", "typically", "servants",
			"hardik", "workplace" };

	// AdManager.init reads these once per run, so every test gives the same values as stubs/routing.xml.
	static SharedPreferences.Editor routing() {
		// runners is the text put after an error code in a load failure toast. majordomo "{}"
		// holds no ad record, so screens opened this way load no ad.
		return prefs().edit().putString("videos", "admob").putString("iriver", "facebook")
				.putString("layup", "unity").putString("swarup", "7001").putString("runners", " failed to load")
				.putString("majordomo", "{}");
	}

	static SharedPreferences prefs() {
		// This is the same "routing" file that Start overwrites on disk as
		// shared_prefs/routing.xml.
		return RuntimeEnvironment.getApplication().getSharedPreferences("routing", Context.MODE_PRIVATE);
	}

	private manoranjan open() {
		// dumb is the header, michele each tile's subtitle, and kitts the value copied to
		// detection. atiya and wuar are the store and web prefixes put before a link. misleading
		// is the package expected to handle store links, and webs is the share type.
		SharedPreferences.Editor settings = routing().putString("dumb", "Header").putString("michele", "Free")
				.putString("kitts", "home").putString("atiya", "market://details?id=")
				.putString("wuar", "https://store.example/").putString("misleading", "com.example.store")
				.putString("webs", "text/plain");
		for (int i = 0; i < 8; i++)
			settings.putString(TITLE_KEYS[i], "title" + i).putString(LINK_KEYS[i], "app" + i);
		settings.commit();
		return Robolectric.buildActivity(manoranjan.class).setup().get();
	}

	@Test
	public void startLaunchesTheScreenWithSampleSettings() throws Exception {
		// The sample settings file is expected to give the header "More wallpapers" and to make
		// the screen open celebrates first.
		manoranjan screen = Start.launch("stubs/routing.xml");
		assertEquals("More wallpapers", ((TextView) screen.findViewById(R.id.gothic)).getText().toString());
		assertEquals(celebrates.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void screenShowsHeaderTilesAndCopiesKitts() {
		manoranjan screen = open();
		assertEquals("Header", ((TextView) screen.findViewById(R.id.gothic)).getText().toString());
		for (int i = 0; i < 8; i++) {
			TextView title = screen.findViewById(TITLES[i]);
			assertEquals("title" + i, title.getText().toString());
			// Only the text colour is checked against black, since the screen background is black.
			assertNotEquals(Color.BLACK, title.getCurrentTextColor());
			assertEquals("Free", ((TextView) screen.findViewById(SUBTITLES[i])).getText().toString());
			assertNotNull(((ImageView) screen.findViewById(ICONS[i])).getDrawable());
		}
		assertEquals(Color.BLACK, ((ColorDrawable) screen.findViewById(R.id.mainLL).getBackground()).getColor());
		// kitts is written to detection when the screen opens.
		assertEquals("home", prefs().getString("detection", null));
	}

	@Test
	public void tileOpensItsLinkInTheTargetAppOrAsAPlainView() {
		manoranjan screen = open();
		// With nothing resolving the market links, each tile opens a plain ACTION_VIEW of the wuar
		// prefix plus its link, with no component and no flags.
		for (int i = 0; i < 8; i++) {
			screen.findViewById(ICONS[i]).performClick();
			Intent view = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(Uri.parse("https://store.example/app" + i), view.getData());
			assertNull(view.getComponent());
			assertEquals(0, view.getFlags());
		}

		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.name = "com.example.store.Details";
		store.activityInfo.applicationInfo = new ApplicationInfo();
		store.activityInfo.applicationInfo.packageName = "com.example.store";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app3")), store);
		screen.findViewById(R.id.ujwalujjala).performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=app3"), view.getData());
		assertEquals(new ComponentName("com.example.store", "com.example.store.Details"), view.getComponent());
		// The store intent is aimed at that activity and carries new-task, reset-task-if-needed
		// and clear-top.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_CLEAR_TOP, view.getFlags());
	}

	@Test
	public void exitButtonFinishesTheScreen() {
		manoranjan screen = open();
		screen.findViewById(R.id.arulchelvan).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void shareSendsThePackageLink() {
		manoranjan screen = open();
		// The share item sends wuar plus the app's own package name, as text of type webs.
		assertTrue(shadowOf(screen).getOptionsMenu().performIdentifierAction(R.id.action_share, 0));
		Intent send = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://store.example/" + screen.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", send.getType());
	}
}
