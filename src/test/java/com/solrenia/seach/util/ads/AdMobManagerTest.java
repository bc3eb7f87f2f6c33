package com.solrenia.seach.util.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.media.ads.AdPlacement;
import app.prefs.Prefs;
import app.prefs.SharedPreferencesStore;
import app.util.billing.BillingListener;
import app.util.billing.BillingManager;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.solrenia.seach.R;
import com.solrenia.seach.model.ControllerModel;

/** AdMobManager over the ads stand-in, where every load fails. */
@RunWith(RobolectricTestRunner.class)
public class AdMobManagerTest {
    /**
     * One hour in milliseconds, used to place stored and load times on either side of the 24-hour
     * and 4-hour limits.
     */
    private static final long HOUR = 3600000L;
    private Activity activity;

    @Before
    public void setUp() {
        // Clearing the static instances and flags keeps state set by one test, such as debug mode
        // or stored prefs, from leaking into the next.
        SharedPreferencesStore.instance = null;
        AdMobManager.instance = null;
        BillingManager.setDebug(false);
        ControllerModel.getInstance().setAdsShieldBean(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The log is cleared so failedLoads() sees only loads made by the test itself.
        ShadowLog.reset();
    }

    @Test
    public void failedLoadsRunTheBackupChainKeyThenKey1Key2AndStop() {
        AdMobManager ads = AdMobManager.getInstance(activity);
        ads.preloadInterstitials(activity, AdPlacement.INTERSTITIAL_RESTORE);
        ads.preloadNativeAds(activity, AdPlacement.NATIVE_SCAN_END);
        assertEquals(ids(AdPlacement.INTERSTITIAL_RESTORE, AdPlacement.NATIVE_SCAN_END,
                AdPlacement.INTERSTITIAL_RESTORE_1, AdPlacement.NATIVE_SCAN_END_1,
                AdPlacement.INTERSTITIAL_RESTORE_2, AdPlacement.NATIVE_SCAN_END_2), failedLoads());
        // The map keeps one entry per key tried, three here, ending with the _2 key.
        assertEquals(3, ads.interstitialAds.size());
        assertTrue(ads.interstitialAds.containsKey("INTERSTITIAL_RESTORE_2"));
    }

    @Test
    public void fiveClicksStopAdsUntil24HoursAfterTheStoredTime() {
        // Five clicks stored 23 hours ago is still inside the 24-hour window, so no load is
        // attempted.
        Prefs.put("adClickCount", 5);
        Prefs.put("adTimeMillis", System.currentTimeMillis() - 23 * HOUR);
        AdMobManager.getInstance(activity).preloadInterstitials(activity, AdPlacement.INTERSTITIAL_PHOTO);
        assertEquals(ids(), failedLoads());

        // A new manager is built so the changed prefs are read again.
        AdMobManager.instance = null;
        long stale = System.currentTimeMillis() - 25 * HOUR;
        Prefs.put("adTimeMillis", stale);
        AdMobManager.getInstance(activity).preloadInterstitials(activity, AdPlacement.INTERSTITIAL_PHOTO);
        // At 25 hours the window has passed: the three-key chain runs, the click count goes back
        // to 0 and the stored time moves past the old one.
        assertEquals(3, failedLoads().size());
        assertEquals(0, (int) Prefs.get("adClickCount", -1));
        assertTrue(Prefs.get("adTimeMillis", 0L) > stale);
    }

    @Test
    public void testModeAndSubscribersGetNoAdsButTemplatesKeepThePlaceholder() {
        AdMobManager ads = AdMobManager.getInstance(activity);
        TemplateView template = (TemplateView) LayoutInflater.from(activity).inflate(R.layout.my_template_view, null);
        AdMobManager.NativeAdListener listener = placement -> { };
        // This call is made before any preload, while nothing is loaded.
        ads.showNativeAd(activity, template, AdPlacement.NATIVE_SCAN_EXIT, listener);
        ads.preloadNativeAds(activity, AdPlacement.NATIVE_SCAN_EXIT);
        assertEquals(3, failedLoads().size());
        ads.showNativeAd(activity, template, AdPlacement.NATIVE_SCAN_EXIT, listener);
        // With no ad served, the template keeps a single placeholder child tagged VIEW_TAG and no
        // native ad, and the listener waits in the pending list.
        assertEquals(1, template.getChildCount());
        assertEquals(ads.VIEW_TAG, template.getChildAt(0).getTag());
        assertNull(template.getNativeAd());
        assertTrue(ads.pendingNativeListeners.contains(listener));

        // In debug mode interstitial loads are skipped entirely.
        BillingManager.setDebug(true);
        ads.preloadInterstitials(activity, AdPlacement.INTERSTITIAL_MORE);
        assertEquals(ids(), failedLoads());
        BillingManager.setDebug(false);
        BillingManager.approveNextPurchase("restore_data_annual");
        BillingManager.getInstance().register(activity, new BillingListener());
        BillingManager.getInstance().purchase(activity, "restore_data_annual");
        // The purchase result is posted to the main looper, so it has to be idled before the
        // subscriber check.
        shadowOf(Looper.getMainLooper()).idle();
        ads.preloadNativeAds(activity, AdPlacement.NATIVE_MAIN);
        TemplateView blocked = (TemplateView) LayoutInflater.from(activity).inflate(R.layout.my_template_view, null);
        ads.showNativeAd(activity, blocked, AdPlacement.NATIVE_MAIN, null);
        assertEquals(ids(), failedLoads());
        assertEquals(1, blocked.getChildCount());
    }

    @Test
    public void appOpenAdIsUsableForFourHoursAfterLoading() {
        AdMobManager ads = AdMobManager.getInstance(activity);
        // The app-open failure is logged as "app open load failed for", which failedLoads() also
        // matches.
        ads.requestAppOpenAd();
        assertEquals(ids(AdPlacement.OPEN_INTERSTITIAL), failedLoads());
        assertFalse(ads.isAdAvailable());
        ads.appOpenAd = new AppOpenAd() {
            @Override
            public void show(Activity activity, FullScreenContentCallback callback) {
            }
        };
        // Loaded one minute short of four hours ago the ad still counts; one minute past four
        // hours it does not.
        ads.appOpenLoadTime = System.currentTimeMillis() - 4 * HOUR + 60000;
        assertTrue(ads.isAdAvailable());
        ads.appOpenLoadTime = System.currentTimeMillis() - 4 * HOUR - 60000;
        assertFalse(ads.isAdAvailable());
    }

    @Test
    public void appOpenAdGoesToTheVisibleActivityAndAFailedShowLetsTheCallerGoOn() {
        AdMobManager ads = AdMobManager.getInstance(activity);
        ActivityController<Activity> older = Robolectric.buildActivity(Activity.class).setup();
        Activity newer = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the newer activity is left alive, so the ad has to be shown on it.
        older.pause().stop().destroy();
        List<Activity> shownOn = new ArrayList<>();
        ads.appOpenAd = new AppOpenAd() {
            @Override
            public void show(Activity on, FullScreenContentCallback callback) {
                shownOn.add(on);
                // A failed show still calls back, and the test expects the caller's runnable to
                // run once and the ad to be cleared.
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
            }
        };
        ads.appOpenLoadTime = System.currentTimeMillis();
        List<String> dismissed = new ArrayList<>();
        ads.showAdIfAvailable(() -> dismissed.add("dismissed"));
        assertEquals(Arrays.asList(newer), shownOn);
        assertEquals(Arrays.asList("dismissed"), dismissed);
        assertNull(ads.appOpenAd);
    }

    /** Ad unit ids whose loads failed since the last call, in order. */
    private static List<String> failedLoads() {
        // Idling runs each queued failure, including the backup loads those failures queue, before
        // the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ids = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobileAds")) {
            if (item.msg.contains("load failed for ")) {
                // For "load failed for X: message" the pattern keeps X, the text between that
                // phrase and the following colon.
                ids.add(item.msg.replaceAll(".*load failed for (\\S+): .*", "$1"));
            }
        }
        // Resetting means the next call returns only failures logged after this one.
        ShadowLog.reset();
        return ids;
    }

    private static List<String> ids(AdPlacement... placements) {
        List<String> ids = new ArrayList<>();
        for (AdPlacement placement : placements) {
            ids.add(placement.getAdUnitId());
        }
        return ids;
    }
}
