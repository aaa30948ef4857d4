/*
 * Static-only controller that loads and shows interstitial ads from AdMob, Facebook Audience
 * Network or Unity Ads, choosing the network by comparing the lowercased adType with three type
 * names read from the "routing" SharedPreferences. The call order is: init to read those names,
 * then setAdType, then a load method. loadInterstitial shows its ad as soon as it loads, while
 * loadInterstitialFactual only preloads it for a later isAdReady and launchAd. Both launch methods
 * may first start the celebrates activity for a result, and the ad appears only when that result
 * reaches onActivityResult, which calls showLoadedAd. All state lives in static fields that each
 * call overwrites, and per-day counters of launches and clicks are kept in the same preferences
 * file.
 */
package com.PeldaTix.nightwallpaper.blackwallpaper.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    /**
     * Activity from the most recent load call. launchAd and isAdReady proceed only when the
     * caller's local class name matches this one, and the load callbacks show ads on it.
     */
    private static Activity mainActivity;
    /**
     * Placement key of the latest loadInterstitial. Its click callbacks read this field when they
     * fire, so a click counts against whichever key the newest call set.
     */
    public static String unitKey;
    /**
     * Unity game id and placement split from the loadInterstitial placement string; showLoadedAd
     * uses this placement in rewarded mode.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    /**
     * Unity game id and placement from loadInterstitialFactual; isAdReady and non-rewarded
     * showLoadedAd use this placement.
     */
    public static String unityGameIdFactual = "";
    public static String unityPlacementFactual = "";
    public static String lastUnitKey;
    public static String lastPlacement;
    /**
     * Placement key of the latest loadInterstitialFactual, read by that method's click callbacks
     * in the same way unitKey is.
     */
    public static String factualUnitKey;
    private static Activity currentActivity;
    /**
     * launchAd sets this false and launchRewardedAd sets it true; showLoadedAd uses it to pick
     * between the objects built by the two load methods.
     */
    private static boolean rewardedMode;

    /**
     * Shared handle to the "routing" preferences that almost every method reassigns. Callbacks
     * read whichever instance was stored last, and all of them point at the same file.
     */
    private static SharedPreferences prefs;

    /**
     * These strings stay null until init runs. The day-key builders call replace(dash, empty),
     * which throws NullPointerException on a null target, so init must come before any counter is
     * read or written.
     */
    private static String empty;
    private static String dash;
    private static String errorSuffix;
    private static String swarupDefault;
    private static String facebookType;
    private static String adMobType;
    private static String unityType;
    private static String adType;
    private static AdRequest adRequest;
    /**
     * init's first run resets this to zero, and each load call increments it; isAdReady reports
     * false while it is zero.
     */
    private static int requestCount;
    /**
     * Request code for the pre-ad activity, read in init; onActivityResult matches incoming
     * results against it.
     */
    private static int requestCode;

    private static Context appContext;
    private static Context toastContext;
    /**
     * Built by loadInterstitialFactual and shown in non-rewarded mode. adMobAd below is built by
     * loadInterstitial and shown in rewarded mode.
     */
    public static InterstitialAd adMobInterstitial;
    /**
     * facebookAd comes from the preload path, and facebookLoader comes from loadInterstitial.
     */
    private static com.facebook.ads.InterstitialAd facebookAd;
    private static InterstitialAd adMobAd;
    private static com.facebook.ads.InterstitialAd facebookLoader;


    /**
     * The type is lowercased, so it matches the type names from preferences only when those are
     * stored in lower case. Until this runs adType is null, and the load methods then throw inside
     * their try blocks and report the error.
     */
    public static void setAdType(String openAdsType) {
        adType = openAdsType.toLowerCase();
    }

    /**
     * Reads the config once: later calls skip the block because getString with a non-null default
     * never returns null. parseInt needs "swarup", or "eighth" when that key is absent, to hold a
     * decimal integer; otherwise NumberFormatException escapes. Because facebookType is assigned
     * before the parse, a failed parse is not retried and dash stays null.
     */
    public static void init(Activity activity){
        if(facebookType == null) {
            prefs = activity.getSharedPreferences("routing", Context.MODE_PRIVATE);
            requestCount = 0;
            empty = "";
            errorSuffix = prefs.getString("runners", empty);
            swarupDefault = prefs.getString("eighth", empty);
            facebookType = prefs.getString("iriver", empty);
            adMobType = prefs.getString("videos", empty);
            unityType = prefs.getString("layup", empty);
            requestCode = Integer.parseInt(prefs.getString("swarup", swarupDefault));
            dash = "-";
        }
    }

    /**
     * Returns today's launch count for placement pt, the value that launchAd and launchRewardedAd
     * increment. The key is "electrical", then the java.sql.Date string (yyyy-mm-dd) with its
     * dashes removed, then pt. Counts therefore start from zero each calendar day in the default
     * time zone, and a missing key reads as 0.
     */
    public static long getElectricalCount(Activity activity, String pt) {
        String key = "electrical" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + pt;
        prefs = activity.getSharedPreferences("routing", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Same per-day key scheme for the "kanvar" counters, which the click, leave-application and
     * Unity finish callbacks increment.
     */
    public static long getKanvarCount(Activity activity, String pt) {
        String key = "kanvar" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + pt;
        prefs = activity.getSharedPreferences("routing", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Frequency gate that advances its step counter on every call, whether or not it returns true.
     * Example with afterSteps 2 and everySteps 3: calls 1 and 2 fail stepNo > afterSteps; call 3
     * gives adStepNo 0 and passes; calls 4 and 5 give 1 and 2; call 6 gives 3 and passes. Null
     * arguments throw when unboxed.
     */
    public static Boolean shouldShowAd(Activity activity, String key, Long afterSteps, Long everySteps, Long limit) {
        prefs = activity.getSharedPreferences("routing", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Long stepNo = prefs.getLong("seaside" + key, 0) + 1;
        prefsEditor.putLong("seaside" + key, stepNo);
        prefsEditor.apply();
        prefs = activity.getSharedPreferences("routing", Context.MODE_PRIVATE);

        // The "fuel" count is only read here. Once it reaches limit, the method returns false
        // whatever the step.
        Long adCount = prefs.getLong("fuel" + key, 0);
        // Offset from the first eligible step. The && short-circuit evaluates the remainder only
        // after stepNo passes afterSteps, and from then on everySteps must be nonzero, because a
        // long remainder by zero throws ArithmeticException.
        Long adStepNo = stepNo - afterSteps - 1;

        if (stepNo > afterSteps && adStepNo % everySteps == 0 && adCount < limit) {
            return true;
        }
        return false;

    }

    /**
     * Loads an ad meant to appear as soon as it is ready. On the AdMob path the load callback
     * hands off to launchRewardedAd, Facebook shows on load, and Unity shows at once if ready or
     * once its listener reports readiness. Only the AdMob path uses adId and counts the launch;
     * the other two skip the pre-ad activity and the electrical counters.
     */
    public static void loadInterstitial(String placementId, Activity activity, Long adId,String pt) {
        prefs = activity.getSharedPreferences("routing", Context.MODE_PRIVATE);

        try {
            mainActivity = activity;
            toastContext = activity;
            unitKey = pt;
            lastUnitKey = pt;
            // isAdReady checks only that some load has happened, whichever method made it.
            requestCount++;

            // Branches are tested in order, so if two type names from init are equal, the first
            // match wins (AdMob, then Facebook, then Unity). An adType matching none does nothing
            // on this path.
            if (adType.equals(adMobType)) {
                AdListener adMobListener;

                adMobAd = new InterstitialAd(activity);
                adMobAd.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();

                adMobListener = new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Skips the hand-off once destroyAds has cleared adMobAd.
                        if (adMobAd == null) return;
                        // Going through launchRewardedAd counts the launch and, when adId is
                        // nonzero, runs the pre-ad activity before showLoadedAd shows adMobAd in
                        // rewarded mode.
                        AdManager.launchRewardedAd(mainActivity, adId, pt);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The message is the error code followed by the suffix read from "runners"
                        // in init; the toast appears only while the "thesis" flag is true.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("thesis",false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Adds one to two per-day "kanvar" counters, one for the current unitKey
                        // and one for the placement named by the "societal" preference. Both reads
                        // see the stored values, so if unitKey equals the "societal" value, the
                        // second put overwrites the first and the key rises by one, not two.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String key = "kanvar" + today.replace(dash, empty) + unitKey;
                        prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        prefsEditor.putLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), prefs.getLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), 0) + 1);
                        prefsEditor.apply();
                        // Refetches prefs from mainActivity so that later reads use that
                        // activity's handle.
                        prefs = mainActivity.getSharedPreferences("routing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }
                };
                adMobAd.setAdListener(adMobListener);

                adMobAd.loadAd(adRequest);

            } else if (adType.equals(facebookType)) {
                InterstitialAdListener facebookListener;

                // Stored in facebookLoader, which showLoadedAd uses in rewarded mode and
                // destroyAds destroys.
                facebookLoader = new com.facebook.ads.InterstitialAd(activity,placementId);

                facebookListener = new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("thesis",false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookLoader == null) return;
                        facebookLoader.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        // Counts a click the same way as the AdMob leave-application callback.
                        String today = new Date(System.currentTimeMillis()).toString();
                        String key = "kanvar" + today.replace(dash, empty) + unitKey;
                        prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        prefsEditor.putLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), prefs.getLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), 0) + 1);
                        prefsEditor.apply();
                        prefs = mainActivity.getSharedPreferences("routing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };

                facebookLoader.setAdListener(facebookListener);
                facebookLoader.loadAd();
            } else if (adType.equals(unityType)) {
                IUnityAdsListener unityListener;
                // Unity ids arrive as "gameId#placement"; for example, "g1#p1" gives game id "g1"
                // and placement "p1". Any other part count, including no "#" or a trailing "#"
                // with nothing after it (split drops trailing empty strings), takes the else
                // branch.
                String[] unityData = placementId.split("#");

                // Cleared first so that a malformed id never leaves values from an earlier call in
                // place.
                unityGameId = "";
                unityPlacement = "";

                if (unityData.length == 2) {
                    unityGameId = unityData[0];
                    unityPlacement = unityData[1];

                    // A placement the SDK already reports ready is shown at once; otherwise the
                    // SDK is initialized with a listener that shows it when ready.
                    if (!UnityAds.isReady(unityPlacement)) {
                        unityListener = new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // The listener may be told about other placements, so it shows
                                // only the one this call requested.
                                if (placementId.equals(unityPlacement)) {
                                    UnityAds.show(mainActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Completed and errored plays both raise the "kanvar" counters; a
                                // skipped play counts nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = "kanvar" + today.replace(dash, empty) + unitKey;
                                    prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    prefsEditor.putLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), prefs.getLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), 0) + 1);
                                    prefsEditor.apply();
                                    prefs = mainActivity.getSharedPreferences("routing", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = "kanvar" + today.replace(dash, empty) + unitKey;
                                    prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    prefsEditor.putLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), prefs.getLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), 0) + 1);
                                    prefsEditor.apply();
                                    prefs = mainActivity.getSharedPreferences("routing", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("thesis",false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        };

                        // The test-mode argument is the "thesis" flag, the same switch that
                        // enables error toasts.
                        UnityAds.initialize(mainActivity, unityGameId, unityListener, prefs.getBoolean("thesis",false));
                    } else {
                        UnityAds.show(mainActivity, unityPlacement);
                    }
                } else {
                    // For a malformed Unity id, the only feedback is a toast of the "sheetal"
                    // message while "thesis" is set.
                    if (prefs.getBoolean("thesis",false)) {
                        Toast.makeText(toastContext, prefs.getString("sheetal", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null adType, is printed and optionally toasted
            // instead of rethrown.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("thesis",false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Preloads an ad without showing it. The result waits in adMobInterstitial, in facebookAd or
     * in the Unity SDK under unityPlacementFactual until isAdReady reports it and launchAd shows
     * it. Click tracking here uses factualUnitKey instead of unitKey.
     */
    public static void loadInterstitialFactual(String placementId, Activity activity, String pt) {
        prefs = activity.getSharedPreferences("routing", Context.MODE_PRIVATE);

        try {
            mainActivity = activity;
            toastContext = activity;
            factualUnitKey = pt;
            lastUnitKey = pt;
            requestCount++;

            if (adType.equals(adMobType)) {
                AdListener adMobListener;

                // Replaces any earlier preloaded interstitial; isAdReady checks only the newest.
                adMobInterstitial = new InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();

                adMobListener = new AdListener() {
                    // Nothing happens on load; showing waits for launchAd.
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Logged under the tag "enquiry" with the suffix from init.
                        Log.e("enquiry", errorCode + errorSuffix);
                        if (prefs.getBoolean("thesis",false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Same two-counter click tracking as loadInterstitial, keyed by
                        // factualUnitKey.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String key = "kanvar" + today.replace(dash, empty) + factualUnitKey;
                        prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        prefsEditor.putLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), prefs.getLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), 0) + 1);
                        prefsEditor.apply();
                        prefs = mainActivity.getSharedPreferences("routing", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onAdOpened() {

                    }
                };

                adMobInterstitial.setAdListener(adMobListener);

                adMobInterstitial.loadAd(adRequest);

            } else if (adType.equals(facebookType)) {
                InterstitialAdListener facebookListener;

                facebookAd = new com.facebook.ads.InterstitialAd(activity,placementId);

                facebookListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("enquiry", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("thesis",false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // The load callback is empty because isAdReady polls facebookAd.isAdLoaded
                    // instead.
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String key = "kanvar" + today.replace(dash, empty) + factualUnitKey;
                        prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                        prefsEditor.putLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), prefs.getLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), 0) + 1);
                        prefsEditor.apply();
                        prefs = mainActivity.getSharedPreferences("routing", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };

                facebookAd.setAdListener(facebookListener);

                facebookAd.loadAd();
            } else if (adType.equals(unityType)) {
                IUnityAdsListener unityListener;
                // Same "gameId#placement" split as loadInterstitial, but here a malformed id
                // leaves both Unity fields empty without any toast.
                String[] unityData = placementId.split("#");

                unityGameIdFactual = "";
                unityPlacementFactual = "";

                if (unityData.length == 2) {
                    unityGameIdFactual = unityData[0];
                    unityPlacementFactual = unityData[1];

                    // The SDK is initialized only when the placement is not yet ready. The
                    // listener's ready callback is empty, so nothing shows until launchAd.
                    if (!UnityAds.isReady(unityPlacementFactual)) {
                        unityListener = new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = "kanvar" + today.replace(dash, empty) + factualUnitKey;
                                    prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    prefsEditor.putLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), prefs.getLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), 0) + 1);
                                    prefsEditor.apply();
                                    prefs = mainActivity.getSharedPreferences("routing", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String key = "kanvar" + today.replace(dash, empty) + factualUnitKey;
                                    prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
                                    prefsEditor.putLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), prefs.getLong("kanvar" + today.replace(dash, empty) + prefs.getString("societal", empty), 0) + 1);
                                    prefsEditor.apply();
                                    prefs = mainActivity.getSharedPreferences("routing", Context.MODE_PRIVATE);

                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("thesis",false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        };

                        UnityAds.initialize(mainActivity, unityGameIdFactual, unityListener, prefs.getBoolean("thesis",false));
                    }
                }
            } else {
                if (prefs.getBoolean("thesis",false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("routing", Context.MODE_PRIVATE).getString("sheetal", empty), Toast.LENGTH_LONG).show();

                }
            }
        } catch (Exception e) {
            // Errors go to both standard output and the log.
            System.out.println(e.getMessage());
            Log.e("enquiry", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("thesis",false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports whether the preloaded, non-rewarded ad can be shown on currentActivity. It returns
     * false when no load has run, when the local class names differ, when requestCount is zero,
     * when the network object is missing or not loaded, or when an exception occurs. For Unity it
     * asks the SDK about unityPlacementFactual.
     */
    public static boolean isAdReady(Activity currentActivity) {
        if (mainActivity == null) {
            return false;
        }
        if (currentActivity == null) {
            return false;
        }

        prefs = currentActivity.getSharedPreferences("routing", Context.MODE_PRIVATE);
        // Compared by class name rather than identity, so a recreated instance of the same
        // activity class still qualifies.
        if (!mainActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
            return false;
        }

        try {
            if (requestCount == 0) {
                return false;
            }

            if (adType.equals(adMobType)) {
                if (adMobInterstitial == null) {
                    return false;
                }

                return adMobInterstitial.isLoaded();
            } else if (adType.equals(facebookType)) {
                if (facebookAd == null) {
                    return false;
                }

                return facebookAd.isAdLoaded();
            } else if (adType.equals(unityType)) {
                // Unity keeps no ad object here, so readiness is queried by placement name.
                return UnityAds.isReady(unityPlacementFactual);
            } else {
                if (prefs.getBoolean("thesis",false)) {
                    Toast.makeText(currentActivity, prefs.getString("sheetal", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("enquiry", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("thesis",false)) {
                Toast.makeText(currentActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        return false;
    }

    /**
     * Shows the ad preloaded by loadInterstitialFactual. It refuses when the activity class
     * differs from mainActivity, counts the launch, then either starts the celebrates activity for
     * a result or, when adId is 0, shows at once. Calling this before any load dereferences a null
     * mainActivity inside the try, and the exception is logged, not rethrown.
     */
    public static void launchAd(final Activity activity, long adId, String pt) {
        prefs = activity.getSharedPreferences("routing", Context.MODE_PRIVATE);
        // Set first, so a later onActivityResult shows the preloaded objects, not those from
        // loadInterstitial.
        rewardedMode = false;

        try {
            currentActivity = activity;
            appContext = currentActivity.getApplicationContext();

            // On a class mismatch the "lightbox" message is toasted while "thesis" is set.
            if (!mainActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
                if (prefs.getBoolean("thesis",false)) {
                    Toast.makeText(appContext, prefs.getString("lightbox", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }

            lastPlacement = pt;

            //Save to the number of times the placement has been shown
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // The launch is counted before showing, even if the show later finds no loaded ad.
            // Both the "electrical" counter for pt and the one for the "societal" placement rise;
            // if they are the same key, it rises by one.
            String today = new Date(System.currentTimeMillis()).toString();
            String key = "electrical" + today.replace(dash, empty) + pt;
            prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
            prefsEditor.putLong("electrical" + today.replace(dash, empty) + prefs.getString("societal", empty), prefs.getLong("electrical" + today.replace(dash, empty) + prefs.getString("societal", empty), 0) + 1);
            prefsEditor.apply();
            prefs = activity.getSharedPreferences("routing", Context.MODE_PRIVATE);

            // A nonzero adId goes out as the "manor" extra together with the "places" preference.
            // The ad then appears only if that activity finishes with RESULT_OK and its result
            // reaches onActivityResult.
            if (adId != 0) {
                Intent preAdIntent = new Intent(appContext, celebrates.class);
                preAdIntent.putExtra("manor", adId);
                preAdIntent.putExtra("places", prefs.getString("places", empty));
                currentActivity.startActivityForResult(preAdIntent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("enquiry", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("thesis",false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Rewarded counterpart, reached from loadInterstitial's AdMob callback. It skips the class
     * check, counts the launch the same way, and starts the pre-ad activity from mainActivity
     * instead of the argument.
     */
    public static void launchRewardedAd(Activity activity, long adId, String pt) {
        prefs = activity.getSharedPreferences("routing", Context.MODE_PRIVATE);

        rewardedMode = true;

        try {
            lastPlacement = pt;

            //Save to the number of times the placement has been shown
            SharedPreferences.Editor prefsEditor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            String key = "electrical" + today.replace(dash, empty) + pt;
            prefsEditor.putLong(key, prefs.getLong(key, 0) + 1);
            prefsEditor.putLong("electrical" + today.replace(dash, empty) + prefs.getString("societal", empty), prefs.getLong("electrical" + today.replace(dash, empty) + prefs.getString("societal", empty), 0) + 1);
            prefsEditor.apply();
            prefs = activity.getSharedPreferences("routing", Context.MODE_PRIVATE);

            if (adId != 0) {

                SharedPreferences.Editor prefsEditor2 = prefs.edit();

                // Copies "shift" into "detection" before the pre-ad activity starts; showLoadedAd
                // later overwrites "detection" with the "bansilal" value just before showing.
                prefsEditor2.putString("detection", prefs.getString("shift", empty));
                prefsEditor2.apply();

                // The intent's context is toastContext, the activity from the latest load call.
                Intent preAdIntent = new Intent(toastContext, celebrates.class);
                preAdIntent.putExtra("manor", adId);
                preAdIntent.putExtra("places", prefs.getString("places", empty));

                mainActivity.startActivityForResult(preAdIntent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            // Unlike launchAd, failures here are not logged, only toasted while "thesis" is set.
            if (prefs.getBoolean("thesis",false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Releases ad objects for the current adType only, leaving any made while another type was
     * set. AdMob objects are dropped by nulling both fields, Facebook objects get destroy() while
     * their fields still refer to them, and Unity needs nothing. A null adType makes this a no-op.
     */
    public static void destroyAds(final Activity activity) {
        try {
            if (adType != null) {
                if (adType.equals(adMobType)) {
                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                    if (adMobAd != null) {
                        adMobAd = null;
                    }

                } else if (adType.equals(facebookType)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    if (facebookLoader != null) {
                        facebookLoader.destroy();
                    }
                } else if (adType.equals(unityType)) {

                } else {
                    if (prefs.getBoolean("thesis",false)) {
                        Toast.makeText(activity, prefs.getString("sheetal", empty), Toast.LENGTH_LONG).show();
                    }
                }

            }
        } catch (Exception e) {
            Log.e("enquiry", e.getMessage());
            if (prefs.getBoolean("thesis",false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The ad behind the pre-ad screen appears only when this runs with init's requestCode and
     * RESULT_OK; a cancelled screen shows nothing.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AdManager.requestCode && resultCode == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }

    /**
     * Shows the object selected through rewardedMode: adMobAd, facebookLoader or unityPlacement
     * when rewarded, otherwise adMobInterstitial, facebookAd or unityPlacementFactual. A null
     * object ends the call silently, and each branch stores the "bansilal" value under "detection"
     * just before showing.
     */
    static void showLoadedAd() {
        try {
            // Read once before branching, so every network stores the same value.
            String detectionValue = prefs.getString("bansilal", empty);

            if (adType.equals(adMobType)) {
                if (rewardedMode) {
                    if (adMobAd == null) return;
                    prefs.edit().putString("detection", detectionValue).apply();
                    adMobAd.show();
                } else {
                    if (adMobInterstitial == null) return;
                    prefs.edit().putString("detection", detectionValue).apply();
                    adMobInterstitial.show();
                }
            } else if (adType.equals(facebookType)) {
                if (rewardedMode) {
                    if (facebookLoader == null) return;
                    prefs.edit().putString("detection", detectionValue).apply();
                    facebookLoader.show();
                } else {
                    if (facebookAd == null) return;
                    prefs.edit().putString("detection", detectionValue).apply();
                    facebookAd.show();
                }
            } else if (adType.equals(unityType)) {
                if (rewardedMode) {
                    prefs.edit().putString("detection", detectionValue).apply();
                    // Unity keeps no object here, so the placement string chosen by the mode is
                    // passed straight to the SDK.
                    UnityAds.show(mainActivity, unityPlacement);
                } else {
                    prefs.edit().putString("detection", detectionValue).apply();
                    UnityAds.show(mainActivity, unityPlacementFactual);
                }
            } else {
                if (prefs.getBoolean("thesis",false)) {
                    // Toasts here use appContext, which only launchAd sets.
                    Toast.makeText(appContext, prefs.getString("sheetal", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("enquiry", e.getMessage());
            if (prefs.getBoolean("thesis",false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }


    }
}
