/*
 * Checks purchase flags and the gates ControllerModel puts in front of paid features.
 * BillingManager is a singleton registered on a host activity, and approveNextPurchase decides
 * whether the next purchase completes. A completed purchase sets its ControllerModel flag and adds
 * an entry to the "_orderId" map in Prefs. Tests then read the flags, the ad preload, the dialogs
 * and the activities the gates start. setUp clears the preference and ad singletons, so no state
 * carries over between tests.
 */
package com.solrenia.seach.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.media.ads.AdPlacement;
import app.prefs.Prefs;
import app.prefs.SharedPreferencesStore;
import app.util.billing.BillingListener;
import app.util.billing.BillingManager;

import com.solrenia.seach.R;
import com.solrenia.seach.activity.FreeThreeDayActivity;
import com.solrenia.seach.activity.PurchaseActivity;
import com.solrenia.seach.activity.ScanActivity;
import com.solrenia.seach.fragment.ScanBaseFragment;
import com.solrenia.seach.model.node.ItemNode;
import com.solrenia.seach.util.ads.AdMobManager;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Purchase state and gates: what billing reports owned, and only that, opens them. */
@RunWith(RobolectricTestRunner.class)
public class ControllerModelTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        // Nulling the singletons forces fresh instances, so no flags, orders or loaded ads remain
        // from an earlier test.
        SharedPreferencesStore.instance = null;
        AdMobManager.instance = null;
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Billing must be registered before any purchase call below.
        BillingManager.getInstance().register(host, new BillingListener());
        PurchaseActivity.source = "openPur";
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // also re-enables ButterKnife's debounced clicks
    }

    private void buy(String sku, boolean approved) {
        // Without approval the purchase does not complete, and no order is recorded.
        if (approved) BillingManager.approveNextPurchase(sku);
        BillingManager.getInstance().purchase(host, sku);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int orders() {
        // An empty map is the default when nothing is stored, so the count starts at 0.
        return Prefs.get("_orderId", new HashMap<String, String>()).size();
    }

    @Test
    public void eachSkuSetsItsOwnFlagAndRecordsItsOrderAndSubscriptionStopsAds() throws Exception {
        String[] skus = {"restore_data", "restore_data_video", "restore_data_discount", "restore_data_price", "restore_data_free", "restore_data_annual"};
        // The flags are listed in the same order as skus, so "j <= i" means each purchase sets its
        // own flag and leaves the earlier ones set. For example, after i = 2
        // (restore_data_discount), isRecFold is true and isRecFree is still false.
        Callable<?>[] flags = {ControllerModel::isInAppData, ControllerModel::isInAppVideo, ControllerModel::isRecFold,
                ControllerModel::isRecFree, ControllerModel::isSubsFree, ControllerModel::isSubsAnnual};
        AdMobManager ads = AdMobManager.getInstance(host);
        for (int i = 0; i < skus.length; i++) {
            buy(skus[i], false);
            assertEquals(i, orders());
            buy(skus[i], true);
            assertEquals(i + 1, orders());
            for (int j = 0; j < flags.length; j++) {
                assertEquals(skus[i] + " -> flag " + j, j <= i, flags[j].call());
            }
            // Clearing first means any ads present after the preload were loaded by it, just now.
            ads.interstitialAds.clear();
            ads.preloadInterstitials(host, AdPlacement.INTERSTITIAL_PHOTO);
            // Ads stop with the first subscription (restore_data_free, index 4), not with in-app products.
            assertEquals(skus[i], i < 4, !ads.interstitialAds.isEmpty());
        }
    }

    @Test
    public void closingTheOfferOpensTheTrialOnlyWithoutASubscription() {
        PurchaseActivity offer = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // With no subscription, closing the offer moves on to the trial screen.
        click(offer, R.id.btnClose);
        Intent next = shadowOf(offer).getNextStartedActivity();
        assertEquals(FreeThreeDayActivity.class.getName(), next.getComponent().getClassName());

        // Approving first lets the click's purchase complete, so isSubsFree turns true.
        BillingManager.approveNextPurchase("restore_data_free");
        offer = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        click(offer, R.id.btnSubannual);
        assertTrue(ControllerModel.isSubsFree());
        offer = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        click(offer, R.id.btnClose);
        // Once subscribed, closing only finishes the offer and starts nothing.
        assertTrue(offer.isFinishing());
        assertNull(shadowOf(offer).getNextStartedActivity());
    }

    @Test
    public void gatesHoldForTheUnpaidUserAndOpenOnlyForTheOwnedProduct() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ControllerModel.initPaths();
        // The scan activity is built so the jpg gate can be seen to start nothing from it.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ItemNode jpg = new ItemNode(0, "/a.JPG", 0L, "JPG", 10L);
        ItemNode png = new ItemNode(0, "/a.png", 0L, "png", 10L);
        ItemNode mp4 = new ItemNode(1, "/a.mp4", 0L, "mp4", 10L);
        ScanBaseFragment fragment = new ScanBaseFragment();
        // commitNow attaches the fragment at once, so checkAll can start its screen from the host.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        assertTrue(ControllerModel.checkSubs(jpg));
        assertFalse(ControllerModel.checkSubs(png));
        assertFalse(ControllerModel.checkSubsOrInApp(jpg));
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(ControllerModel.checkSubsOrInApp(mp4));
        // The mp4 gate shows a dialog instead of starting a screen.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ControllerModel.checkSubsOrInApp(png));
        assertTrue(ControllerModel.checkAll(fragment));
        Intent subscribe = shadowOf(host).getNextStartedActivity();
        // checkAll's subscription screen is tagged with the selectall source in its "from" extra.
        assertEquals(ControllerModel.selectall, subscribe.getStringExtra("from"));

        // Each in-app product opens only its own gate: the video product frees mp4 but not png.
        buy("restore_data_video", true);
        assertFalse(ControllerModel.checkSubsOrInApp(mp4));
        assertTrue(ControllerModel.checkSubsOrInApp(png));
        buy("restore_data", true);
        assertFalse(ControllerModel.checkSubsOrInApp(png));
        // In-app products leave checkAll and checkSubs closed; the loop after this drains the
        // screens they started.
        assertTrue(ControllerModel.checkAll(fragment));
        assertTrue(ControllerModel.checkSubs(jpg));
        while (shadowOf(host).getNextStartedActivity() != null) ;

        // With the queue drained, the assertNull below can only fail on a screen started after the
        // annual subscription, which opens all three gates.
        buy("restore_data_annual", true);
        assertFalse(ControllerModel.checkSubs(jpg));
        assertFalse(ControllerModel.checkSubsOrInApp(jpg));
        assertFalse(ControllerModel.checkAll(fragment));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
