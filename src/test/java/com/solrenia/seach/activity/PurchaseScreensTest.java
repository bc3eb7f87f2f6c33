/*
 * Drives the three purchase screens through their buttons and checks the prices they show, the
 * subscription state they leave and the analytics events they log. In these tests a purchase made
 * without approval fails. BillingManager.approveNextPurchase with a product id makes the following
 * purchase of that product succeed. setUp clears the log, the preferences and ad singletons, and
 * both screens' static source fields, so state from one test does not reach another.
 */
package com.solrenia.seach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.prefs.Prefs;
import app.prefs.SharedPreferencesStore;
import app.util.billing.BillingManager;

import com.solrenia.seach.R;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.util.ads.AdMobManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The three purchase screens through their buttons, over the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {

    @Before
    public void setUp() {
        SharedPreferencesStore.instance = null;
        AdMobManager.instance = null;
        ShadowLog.clear();
        // source is static on the screen classes, so without this reset a value set elsewhere
        // would still be there.
        PurchaseActivity.source = "openPur";
        FreeThreeDayActivity.source = "";
    }

    /** Analytics events written to the log by the Firebase stand-in. */
    static List<String> events() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Keeps only messages that start with "event " and takes the word after it as the
            // event name.
            if (item.msg.startsWith("event ")) names.add(item.msg.split(" ")[1]);
        }
        return names;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseScreenShowsCarouselAndPricesAndBuysOnlyWhenApproved() {
        // "$9.99" stored under the product id shows up in tv_pur, while tv_free shows $59.99
        // regardless of it.
        Prefs.put("restore_data_annual", "$9.99");
        PurchaseActivity a = open(PurchaseActivity.class, null);
        ViewPager pager = a.findViewById(R.id.vp_features);
        LinearLayout dots = a.findViewById(R.id.ll_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // After moving to page 2, dot 2 must hold a different drawable object from dot 0, while
        // dots 0 and 1 share the same object.
        pager.setCurrentItem(2);
        assertNotSame(dot(dots, 0), dot(dots, 2));
        assertSame(dot(dots, 0), dot(dots, 1));
        assertEquals("3 days free, then $59.99 billed yearly", ((TextView) a.findViewById(R.id.tv_free)).getText().toString());
        assertEquals("$9.99 billed yearly, cancel any time", ((TextView) a.findViewById(R.id.tv_pur)).getText().toString());

        click(a, R.id.btn_Pur);
        // The screen finishes whether or not the purchase succeeds; the outcome shows only in
        // isSubsAnnual and in the success or failure event.
        assertTrue(a.isFinishing());
        assertFalse(ControllerModel.isSubsAnnual());
        assertTrue(events().toString(), events().contains("sub_first_VIP_Paynow_failure"));

        BillingManager.approveNextPurchase("restore_data_annual");
        a = open(PurchaseActivity.class, null);
        click(a, R.id.btn_Pur);
        assertTrue(a.isFinishing());
        assertTrue(ControllerModel.isSubsAnnual());
        assertTrue(events().toString(), events().contains("sub_first_VIP_Paynow_success"));
    }

    /**
     * Returns the drawable object itself, so assertSame and assertNotSame compare identity and not
     * appearance.
     */
    private static Object dot(LinearLayout dots, int i) {
        return ((ImageView) dots.getChildAt(i)).getDrawable();
    }

    @Test
    public void trialScreenShowsPriceAndSubscribesOnlyWhenApproved() {
        FreeThreeDayActivity a = open(FreeThreeDayActivity.class, null);
        assertEquals("Free for 3 days, then $59.99 billed yearly. Cancel any time.", ((TextView) a.findViewById(R.id.tv_Free)).getText().toString());
        click(a, R.id.btnSubFree);
        assertTrue(a.isFinishing());
        assertFalse(ControllerModel.isSubsFree());
        assertTrue(events().contains("sub_first_3day_failure"));

        // The trial screen buys restore_data_free, so approving restore_data_annual would not make
        // this purchase succeed.
        BillingManager.approveNextPurchase("restore_data_free");
        a = open(FreeThreeDayActivity.class, null);
        click(a, R.id.btnSubFree);
        assertTrue(ControllerModel.isSubsFree());
        assertTrue(events().contains("sub_first_3day_success"));

        a = open(FreeThreeDayActivity.class, null);
        // Close finishes the screen without starting another one.
        click(a, R.id.btnClose);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void subscribeNowScreenLogsItsSourceAndSubscribesOnlyWhenApproved() {
        // The from extra becomes part of the event names, as the recover case below shows with
        // PV_recover_sub_success.
        Intent fromSelectAll = new Intent().putExtra("from", ControllerModel.selectall);
        RightAwayPurActivity a = open(RightAwayPurActivity.class, fromSelectAll);
        assertEquals("$59.99 billed yearly, cancel any time", ((TextView) a.findViewById(R.id.tv_Free)).getText().toString());
        click(a, R.id.btnSubFree);
        assertTrue(a.isFinishing());
        assertFalse(ControllerModel.isSubsAnnual());
        // A single click logs both a click event and an outcome event.
        assertTrue(events().toString(), events().containsAll(java.util.Arrays.asList("PV_selectall_sub_click", "PV_selectall_sub_failure")));

        BillingManager.approveNextPurchase("restore_data_annual");
        a = open(RightAwayPurActivity.class, new Intent().putExtra("from", "recover"));
        click(a, R.id.btnSubFree);
        assertTrue(ControllerModel.isSubsAnnual());
        assertTrue(events().contains("PV_recover_sub_success"));

        a = open(RightAwayPurActivity.class, fromSelectAll);
        click(a, R.id.btnClose);
        assertTrue(a.isFinishing());
        // Close logs its own closereturn event for the same source.
        assertTrue(events().contains("PV_selectall_sub_closereturn"));
    }
}
