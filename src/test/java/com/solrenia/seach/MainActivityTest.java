/*
 * Exercises MainActivity's tiles, menu dialogs and the mail or view intents they start, all on
 * Robolectric. Helpers wrap the repeated steps: openMain builds the activity and keeps it in main,
 * and next pops the next started intent in start order. shown takes the latest dialog, and click
 * and menu act and then idle the main looper for a second. setUp clears the preferences store
 * singleton and the model's derivativeUrl so that values saved by one test are not visible in the
 * next.
 */
package com.solrenia.seach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.media.core.AppLinks;
import app.prefs.Prefs;
import app.prefs.SharedPreferencesStore;
import app.util.billing.BillingManager;

import com.solrenia.seach.activity.CalllogsActivity;
import com.solrenia.seach.activity.ContactsActivity;
import com.solrenia.seach.activity.PurchaseActivity;
import com.solrenia.seach.activity.RecBinActivity;
import com.solrenia.seach.activity.SDcardActivity;
import com.solrenia.seach.activity.SmsActivity;
import com.solrenia.seach.model.ControllerModel;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity main;

    @Before
    public void setUp() {
        SharedPreferencesStore.instance = null;
        ControllerModel.getInstance().derivativeUrl = null;
    }

    private ActivityController<MainActivity> openMain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private static Dialog shown() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Looks the id up in the latest dialog only, so a view that lives in an older dialog or in the
     * activity makes this throw a NullPointerException. The idle afterwards lets the click's
     * posted work finish before the next assertion.
     */
    private static void click(int id) {
        shown().findViewById(id).performClick();
        idle();
    }

    /**
     * clickMenuItem returns false when the activity does not handle the item, so a menu id the
     * activity ignores fails here rather than later.
     */
    private void menu(int id) {
        assertTrue(shadowOf(main).clickMenuItem(id));
        idle();
    }

    private static String text(int id) {
        return ((TextView) shown().findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Every mail draft is checked the same way: ACTION_SENDTO with a bare mailto: URI and, as the
     * first recipient, the address from R.string.email.
     */
    private static void assertMail(Intent mail) {
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(str(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the recycle bin sniffs its files as images
    public void tilesOpenTheirScreensAndDialogsSendTheirIntents() throws Exception {
        // The recycle bin finds two removed files; its count shows on the main screen's red point.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Two 4×4 JPEGs with the .jpgrr suffix in fileRemovePath are what the recycle bin finds;
        // they are why the red point later reads "2".
        ControllerModel.initPaths();
        new File(ControllerModel.fileRemovePath).mkdirs();
        for (String name : new String[]{"a.jpgrr", "b.jpgrr"}) {
            try (FileOutputStream out = new FileOutputStream(new File(ControllerModel.fileRemovePath, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        ActivityController<MainActivity> c = openMain();
        // The first open starts PurchaseActivity before any tile is clicked. Popping that intent
        // here means the tile loop below reads only the intents the tiles start.
        assertEquals("first open offers the purchase page", PurchaseActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("openPur", PurchaseActivity.source);
        // The red point is hidden at first and is expected to show the count only after the
        // recycle bin screen has run.
        assertEquals(View.GONE, main.findViewById(R.id.tv_red_point).getVisibility());

        // tiles and screens are parallel arrays: clicking tiles[i] must start screens[i].
        int[] tiles = {R.id.tv_file, R.id.tv_calllog, R.id.tv_sms, R.id.tv_contacts, R.id.tv_sdcard};
        Class<?>[] screens = {RecBinActivity.class, CalllogsActivity.class, SmsActivity.class, ContactsActivity.class, SDcardActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            idle();
            Intent intent = next();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The screen is built from the captured intent, so it receives the same extras the
            // tile put in that intent.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            // Only the recycle bin case waits, for up to 10 s, until recycleNumKey is stored,
            // sleeping and idling on each round. On timeout the loop simply stops, and the
            // red-point assertions below then fail.
            if (i == 0) {
                long deadline = System.currentTimeMillis() + 10000;
                while (Prefs.get("recycleNumKey") == null && System.currentTimeMillis() < deadline) {
                    Thread.sleep(50);
                    idle();
                }
            }
            screen.finish();
        }
        // Pausing and resuming the main activity stands for coming back from the other screens;
        // after this cycle the red point is expected to be visible with the stored count.
        c.pause().resume();
        TextView redPoint = main.findViewById(R.id.tv_red_point);
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        assertEquals("2", redPoint.getText().toString());

        // WhatsApp tile: the people prompt drafts a mail to the support address.
        main.findViewById(R.id.tv_whatsapp).performClick();
        idle();
        // Both this prompt and the more-apps prompt use the more_title view, so its text tells
        // which dialog opened.
        assertEquals(str(R.string.people_title), text(R.id.more_title));
        click(R.id.btn_Go);
        assertMail(next());

        // Menu: more apps opens the store's apps page.
        menu(R.id.menu_more_app);
        assertEquals(str(R.string.more_title), text(R.id.more_title));
        click(R.id.btn_Go);
        assertView(AppLinks.STORE_URL, next());
        click(R.id.btn_Close);
        assertFalse(shown().isShowing());

        // Menu: score's Submit opens the store page in a browser.
        String storePage = "https://play.google.com/store/apps/details?id=com.example.app";
        // The test registers a resolver for this exact VIEW intent so that the package manager
        // reports a browser that can handle the store page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)), browser);
        menu(R.id.menu_score);
        click(R.id.tvSubmit);
        assertView(storePage, next());
        assertFalse(shown().isShowing());

        // Menu: rating's Like opens the store page; No-like leads to the contact mail.
        menu(R.id.menu_rating);
        click(R.id.btn_Like);
        assertView(storePage, next());
        // firstRating is stored once Like has been pressed; the mailbox test shows that No-like
        // followed by Contact stores it too.
        assertTrue(Prefs.get("firstRating", false));
        // btn_Contact belongs to the dialog that No-like opens, which click then finds as the
        // latest dialog.
        click(R.id.btn_NoLike);
        click(R.id.btn_Contact);
        assertMail(next());

        // Menu: refund shows its two drafts.
        menu(R.id.menu_refund);
        // Only the refund dialog's presence is checked here;
        // refundDraftsCarryTheOrdersBillingRecorded checks the drafts it sends.
        assertNotNull(shown().findViewById(R.id.btn_Refund));
    }

    @Test
    public void ratingCloseLeavesTheAppOnlyFromBack() {
        openMain();
        menu(R.id.menu_rating);
        Dialog plain = shown();
        click(R.id.btn_Close);
        assertFalse(plain.isShowing());
        assertFalse(main.isFinishing());

        // Back does not finish the activity on its own; it shows a rating dialog, and only that
        // dialog's Close finishes main, unlike the Close of the menu's rating dialog.
        main.onBackPressed();
        idle();
        assertTrue(shown().isShowing());
        click(R.id.btn_Close);
        assertTrue("Close of the exit rating finishes the app", main.isFinishing());
    }

    @Test
    public void refundDraftsCarryTheOrdersBillingRecorded() {
        // The splash registers billing; a purchase approved there records its order.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Approves the purchase that is about to be made, so it succeeds and its order id is
        // stored.
        BillingManager.approveNextPurchase("restore_data_annual");
        splash.get().billingManager.purchase(splash.get(), "restore_data_annual");
        idle();
        // The splash is torn down before MainActivity opens, so only the stored order and
        // subscription state carry over.
        splash.pause().stop().destroy();
        // _orderId is keyed by order id. Exactly one key is expected, and both drafts must carry
        // that key in their subject.
        Map<String, String> orders = Prefs.get("_orderId", new HashMap<String, String>());
        assertEquals(1, orders.size());
        String order = orders.keySet().iterator().next();

        openMain();
        // next() is null here because a subscriber's main screen starts nothing on open, unlike
        // the purchase page started in the first test.
        assertNull("a subscriber gets no first-open offer", next());
        menu(R.id.menu_refund);
        click(R.id.btn_Cancel);
        Intent cancel = next();
        assertMail(cancel);
        assertEquals("Order request: " + order, cancel.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(cancel.getStringExtra(Intent.EXTRA_TEXT).contains(str(R.string.refund_dialog_sub_note)));
        assertEquals(str(R.string.apply_dialog_sub1), text(R.id.tv_content1));
        // Confirm dismisses the dialog left after Cancel, so the refund menu is opened again for
        // the second draft.
        click(R.id.btn_confirm);
        assertFalse(shown().isShowing());

        menu(R.id.menu_refund);
        click(R.id.btn_Refund);
        Intent refund = next();
        assertMail(refund);
        assertEquals("Order request: " + order, refund.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(refund.getStringExtra(Intent.EXTRA_TEXT).startsWith("Amount paid: US00"));
        assertEquals(str(R.string.apply_dialog_refund1), text(R.id.tv_content1));
    }

    @Test
    public void mailDraftsPromptForAMailboxWhenNoMailAppExists() {
        // With checkActivities(true), startActivity throws when no activity resolves the intent.
        // No mail app is registered, so each draft fails and a toast asking for a mailbox is
        // expected instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openMain();
        main.findViewById(R.id.tv_whatsapp).performClick();
        idle();
        click(R.id.btn_Go);
        assertMailboxPrompt(1);

        menu(R.id.menu_rating);
        click(R.id.btn_NoLike);
        click(R.id.btn_Contact);
        assertMailboxPrompt(2);
        // firstRating is still stored even though the contact mail could not be opened.
        assertTrue(Prefs.get("firstRating", false));

        menu(R.id.menu_refund);
        click(R.id.btn_Cancel);
        assertMailboxPrompt(3);
        // After a failed Cancel draft no confirmation dialog appears, so the latest dialog has no
        // btn_confirm.
        assertNull("no confirmation without a draft", shown().findViewById(R.id.btn_confirm));
    }

    /**
     * The toast count is cumulative across the test, so each call passes the running total (1, 2,
     * 3). The text is read from the toast view's android.R.id.message TextView.
     */
    private static void assertMailboxPrompt(int count) {
        assertEquals(count, ShadowToast.shownToastCount());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(str(R.string.add_a_mailbox), message.getText().toString());
    }
}
