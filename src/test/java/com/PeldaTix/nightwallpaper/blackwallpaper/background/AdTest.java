/*
 * Tests manoranjan and AdManager from ad record to shown ad under Robolectric. Each test writes an
 * ad record into the "majordomo" preference and opens the screen. It then checks what the ad
 * libraries logged on showing, which toasts appeared, the "detection" preference and the per-day
 * counters. Before each test the preferences get ScreenTest.routing plus the values below, so
 * tests differ only in the record and the keys they change. Listeners that the tests must fire by
 * hand are read from private fields by reflection.
 */
package com.PeldaTix.nightwallpaper.blackwallpaper.background;

import static com.PeldaTix.nightwallpaper.blackwallpaper.background.ScreenTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

	/**
	 * KEY is written to "viability". The day counters are kept under "kanvar" or "electrical",
	 * then the yyyyMMdd date, then this key.
	 */
	private static final String KEY = "home_ad";

	@Before
	public void settings() {
		// Loads need brace true, and failure toasts need thesis true. The key "all" in societal is
		// a second key that counts also go under. Detection is set to the shift value while the
		// wait screen runs and to the bansilal value once an ad shows. places is the wait screen
		// text. sheetal is the toast for an unknown network, and lightbox is the toast on a screen
		// other than the one that loaded the ad.
		ScreenTest.routing().putString("viability", KEY).putBoolean("brace", true).putBoolean("thesis", true)
				.putString("societal", "all").putString("shift", "preroll").putString("bansilal", "showing")
				.putString("places", "Wait").putString("sheetal", "Unknown network")
				.putString("lightbox", "Not here").commit();
	}

	/**
	 * Wraps a comma-separated ad record as JSON under feeder41, the one field of bicycle. The text
	 * is not escaped, so it must hold no quotes.
	 */
	private static String record(String record) {
		return "{\"feeder41\": \"" + record + "\"}";
	}

	/**
	 * Each call builds a new activity through create, start, resume and visible with the given
	 * majordomo value. Preferences and counters carry over between calls inside a test.
	 */
	private static manoranjan open(String majordomo) {
		prefs().edit().putString("majordomo", majordomo).commit();
		return Robolectric.buildActivity(manoranjan.class).setup().get();
	}

	// What a stand-in logged on showing an ad: the last message under its tag, or null.
	private static String shown(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	/**
	 * Owner is null for a static field, as with UnityAds.listener and AdManager.facebookAd.
	 */
	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void recordInMajordomoDrivesTheLoad() {
		// Spaces around fields and a mixed-case type are accepted, so " AdMob" counts as admob.
		// unit-6 shows at once because the second number, the delay, is 0.
		open(record(" 5, 0, 3, 0, 1, 10, AdMob, unit-6"));
		assertEquals("interstitial shown: unit-6", shown("AdMob"));
		assertEquals("showing", prefs().getString("detection", null));

		// Neither an empty object nor a seven-field record with no name loads anything, and the
		// screen stays open.
		for (String majordomo : new String[] { "{}", record("5,0,3,0,1,10,admob") }) {
			// Clearing drops the logs from earlier opens, so a null from shown means this open
			// showed nothing.
			ShadowLog.clear();
			assertFalse(open(majordomo).isFinishing());
			assertNull(shown("AdMob"));
		}
	}

	@Test
	public void threeParsesWholeRecordsAndZeroesTheRest() {
		// Fields past the eighth are ignored, and the inner space in "b ar" is removed to give
		// "bar". A fifth number of 0 is expected back as 1.
		three parsed = new three("10, 20,30,40,0,60,Foo,b ar,extra");
		assertEquals(10, parsed.first);
		assertEquals(20, parsed.second);
		assertEquals(30, parsed.third);
		assertEquals(40, parsed.fourth);
		assertEquals(1, parsed.fifth);
		assertEquals(60, parsed.sixth);
		assertEquals("foo", parsed.lowerType);
		assertEquals("bar", parsed.name);

		// Each bad record has too few fields, a non-number, or a blank or empty number. Any one of
		// these zeroes all six numbers, the fifth included, and empties both strings.
		for (String bad : new String[] { "1,2,3,4,5,6,type", "x,2,3,4,5,6,type,name", "1,2,3, ,5,6,type,name",
				"1,2,3,x,5,6,type,name", "1,2,3,4,5,,type,name" }) {
			parsed = new three(bad);
			assertEquals(0, parsed.first + parsed.second + parsed.third + parsed.fourth + parsed.fifth + parsed.sixth);
			assertEquals("", parsed.lowerType + parsed.name);
		}
	}

	@Test
	public void shouldShowAdWaitsThenShowsEveryFifthStepUnderTheLimit() {
		manoranjan screen = open("{}");
		// With the arguments 2, 3 and 2 under the name "steps", calls 1 and 2 are expected false,
		// then calls 3 and 6 true with false between.
		boolean[] steps = { false, false, true, false, false, true, false, false };
		for (boolean expected : steps)
			assertEquals(expected, AdManager.shouldShowAd(screen, "steps", 2L, 3L, 2L));
		// Setting fuelsteps ("fuel" plus the name) to 2 makes a ninth call false, although 3, 6
		// and 9 are each three calls apart.
		prefs().edit().putLong("fuelsteps", 2).commit();
		assertFalse(AdManager.shouldShowAd(screen, "steps", 2L, 3L, 2L));
	}

	@Test
	public void gateLoadsOnlyWithinEveryLimit() {
		String ad = record("2,0,1,1,1,10,admob,unit-7");
		// java.sql.Date prints yyyy-MM-dd in the local zone, and dropping the dashes gives the
		// date part of the counter keys.
		String today = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");

		// None of the next three opens loads: the first has blessings at 1, the second has brace
		// off, and the third is the first of the record's one waiting step. The test expects the
		// two blocked opens not to use up that step.
		prefs().edit().putLong("blessings", 1).commit();
		open(ad);
		prefs().edit().putLong("blessings", 0).putBoolean("brace", false).commit();
		open(ad);
		prefs().edit().putBoolean("brace", true).commit();
		open(ad); // step 1 of the record's fourth = 1 waiting step
		assertEquals(0, ShadowLog.getLogsForTag("AdMob").size());

		// This open is past the waiting step and shows unit-7.
		open(ad);
		assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());

		// kanvar at 1 meets the record's third number, 1, and electrical at 2 meets its first
		// number, 2. Each one alone blocks the show, so only one AdMob log remains.
		prefs().edit().putLong("kanvar" + today + KEY, 1).commit();
		open(ad);
		prefs().edit().putLong("kanvar" + today + KEY, 0).putLong("electrical" + today + KEY, 2).commit();
		open(ad);
		assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
	}

	@Test
	public void adMobRewardedAdShowsAfterCelebratesReturnsOk() {
		// A second number of 3000 asks for a wait first. The show is already counted under KEY and
		// "all", and detection holds the shift value, before anything appears.
		manoranjan screen = open(record("5,3000,3,0,1,10,admob,unit-8"));
		assertEquals(1, AdManager.getElectricalCount(screen, KEY));
		assertEquals(1, AdManager.getElectricalCount(screen, "all"));
		assertEquals("preroll", prefs().getString("detection", null));

		// The screen starts celebrates for a result, passing the delay as manor and the places
		// text.
		IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(celebrates.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(3000, request.intent.getLongExtra("manor", 0));
		assertEquals("Wait", request.intent.getStringExtra("places"));

		celebrates wait = Robolectric.buildActivity(celebrates.class, request.intent).setup().get();
		// Idling the main looper for 3000 ms runs celebrates' delayed task, which sets RESULT_OK
		// and finishes. Handing that code back to the screen shows the ad.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(wait.isFinishing());
		shadowOf(screen).receiveResult(request.intent, shadowOf(wait).getResultCode(), null);
		assertEquals("interstitial shown: unit-8", shown("AdMob"));
		assertEquals("showing", prefs().getString("detection", null));
	}

	@Test
	public void facebookAndUnityAdsShowOnceLoaded() throws Exception {
		manoranjan screen = open(record("5,0,3,0,1,10,facebook,fb-8"));
		assertEquals("interstitial shown: fb-8", shown("Facebook"));
		// The unity name splits at '#': game8 goes to initialize, and video-8 is the placement
		// shown.
		open(record("5,0,3,0,1,10,unity,game8#video-8"));
		assertEquals("shown: video-8", shown("UnityAds"));
		// UnityAds keeps its ready set in static fields, so this second open finds video-8 ready.
		open(record("5,0,3,0,1,10,unity,game8#video-8")); // already ready: shown at once
		assertEquals(2, ShadowLog.getLogsForTag("UnityAds").size());

		AdManager.isAdReady(screen); // checking for a preloaded ad keeps the rewarded placement
		((IUnityAdsListener) field(UnityAds.class, null, "listener")).onUnityAdsReady("video-8");
		assertEquals(3, ShadowLog.getLogsForTag("UnityAds").size());
	}

	@Test
	public void celebratesShowsPlacesAndBackingOutShowsNoAd() {
		manoranjan screen = open(record("5,3000,3,0,1,10,admob,unit-9"));
		IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		// The text view is the single child of the content frame, and its text comes from places.
		celebrates wait = Robolectric.buildActivity(celebrates.class, request.intent).setup().get();
		assertEquals("Wait", ((TextView) ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0))
				.getText().toString());
		// At 2000 ms of the 3000 ms delay, celebrates is still open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(wait.isFinishing());

		// Back finishes celebrates with no result set. The next 2000 ms pass the delay, but the
		// task sees isFinishing and returns without setting RESULT_OK.
		wait.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wait).getResultCode());
		// A canceled result shows no ad, and detection keeps the shift value.
		shadowOf(screen).receiveResult(request.intent, shadowOf(wait).getResultCode(), null);
		assertNull(shown("AdMob"));
		assertEquals("preroll", prefs().getString("detection", null));
	}

	@Test
	public void preloadedAdShowsOnlyOnTheScreenThatLoadedIt() {
		manoranjan screen = open("{}");
		// Loading directly with a type, rather than through a record, skips every gate. launchAd
		// with delay 0 then shows at once and counts one show.
		AdManager.setAdType("admob");
		AdManager.loadInterstitialFactual("unit-10", screen, KEY);
		assertTrue(AdManager.isAdReady(screen));
		AdManager.launchAd(screen, 0, KEY);
		assertEquals(1, AdManager.getElectricalCount(screen, KEY));
		assertEquals("interstitial shown: unit-10", shown("AdMob"));

		// A delay of 2000 goes through celebrates. The AdMob object stays loaded after a show, so
		// RESULT_OK shows it again, a second log.
		AdManager.launchAd(screen, 2000, KEY);
		IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(2000, request.intent.getLongExtra("manor", 0));
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(2, ShadowLog.getLogsForTag("AdMob").size());

		// An activity other than the loading screen sees no ready ad. launchAd there toasts the
		// lightbox text and counts nothing, so the count stays 2.
		celebrates other = Robolectric.buildActivity(celebrates.class).create().get();
		assertFalse(AdManager.isAdReady(other));
		AdManager.launchAd(other, 0, KEY);
		assertEquals("Not here", ShadowToast.getTextOfLatestToast());
		assertEquals(2, AdManager.getElectricalCount(screen, KEY));
	}

	@Test
	public void clicksCountTowardsTheDailyClickLimit() throws Exception {
		manoranjan screen = open("{}");
		AdManager.setAdType("admob");
		// The AdMob leave-application callback is fired by hand through the listener in the
		// library's private field and counts as one click.
		AdManager.loadInterstitialFactual("unit-11", screen, KEY);
		((AdListener) field(com.google.android.gms.ads.InterstitialAd.class, AdManager.adMobInterstitial, "listener"))
				.onAdLeftApplication();
		// facebookAd is a private static field of AdManager, so both it and its listener are read
		// by reflection. The click makes two in all.
		AdManager.setAdType("facebook");
		AdManager.loadInterstitialFactual("fb-11", screen, KEY);
		((InterstitialAdListener) field(com.facebook.ads.InterstitialAd.class,
				field(AdManager.class, null, "facebookAd"), "listener")).onAdClicked(null);
		assertEquals(2, AdManager.getKanvarCount(screen, KEY));

		open(record("9,0,9,0,1,10,unity,game11#video-11")); // shown, finishes COMPLETED
		((IUnityAdsListener) field(UnityAds.class, null, "listener")).onUnityAdsFinish("video-11",
				UnityAds.FinishState.ERROR);
		// The COMPLETED finish from the show and the ERROR finish fired here each add one, taking
		// 2 to 4. The same count is kept under the societal key "all".
		assertEquals(4, AdManager.getKanvarCount(screen, KEY));
		assertEquals(4, AdManager.getKanvarCount(screen, "all"));

		// With 4 counted and a third number of 4, the record is refused and no ad shows.
		open(record("9,0,4,0,1,10,admob,unit-11"));
		assertNull(shown("AdMob"));
	}

	@Test
	public void failuresAreToastedWhenThesisIsSet() {
		// A blank name leaves the AdMob unit id empty, so the load fails with code 1. The toast
		// joins that code with the runners text: "1" + " failed to load".
		manoranjan screen = open(record("5,0,3,0,1,10,admob, "));
		assertEquals("1 failed to load", ShadowToast.getTextOfLatestToast());
		// A unity name with no '#' gets the sheetal text, as does a load for the type "elsewhere"
		// below.
		open(record("5,0,3,0,1,10,unity,no-placement"));
		assertEquals("Unknown network", ShadowToast.getTextOfLatestToast());
		AdManager.setAdType("elsewhere");
		ShadowToast.reset();
		AdManager.loadInterstitialFactual("unit-12", screen, KEY);
		assertEquals("Unknown network", ShadowToast.getTextOfLatestToast());

		// With thesis false, the same failure raises no toast.
		prefs().edit().putBoolean("thesis", false).commit();
		ShadowToast.reset();
		open(record("5,0,3,0,1,10,admob, "));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void destroyAdsReleasesTheCurrentTypesAds() {
		// For both types, destroyAds on the screen is expected to leave no ready ad.
		manoranjan screen = open("{}");
		for (String type : new String[] { "admob", "facebook" }) {
			AdManager.setAdType(type);
			AdManager.loadInterstitialFactual("unit-13", screen, KEY);
			assertTrue(AdManager.isAdReady(screen));
			AdManager.destroyAds(screen);
			assertFalse(AdManager.isAdReady(screen));
		}
	}
}
