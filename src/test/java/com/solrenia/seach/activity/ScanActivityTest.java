/*
 * Robolectric tests for ScanActivity and SDcardActivity. They scan storage for photos and videos,
 * list them by day on a photo page and a video page, and restore checked items into
 * ControllerModel.recoverPath once purchases allow. setUp fills DCIM/Old in external storage with
 * files whose sizes and modification times are set relative to today's noon, so day groups and
 * filters have known answers. The scan runs off the main thread, so tests poll with waitFor while
 * idling the main looper. groups() renders each page as day offsets from noon with their child
 * counts.
 */
package com.solrenia.seach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.base.util.ScanPathResolver;
import app.prefs.SharedPreferencesStore;
import app.util.ScanManager;
import app.util.billing.BillingManager;
import click.util.ClickThrottle;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.solrenia.seach.R;
import com.solrenia.seach.fragment.ScanBaseFragment;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.node.ItemNode;
import com.solrenia.seach.model.node.RootNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The scan screen's jobs: a scan of a filled folder, re-filtering from the settings, restoring behind the gates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {
    static final long DAY = 86400000L;
    /**
     * Today at noon, local time. Files one or two hours earlier than this still fall on today's
     * date.
     */
    long noon;
    /**
     * The screen under test, set by scan or startPaused and read by groups and text.
     */
    ScanActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ControllerModel.initPaths();
        // Singletons are dropped and the stop flag cleared, so no prefs, scan or pause from an
        // earlier test carries over.
        SharedPreferencesStore.instance = null;
        ScanManager.instance = null;
        ControllerModel.setStop(false);
        Field clicks = ClickThrottle.class.getDeclaredField("lastClicks");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
        Calendar c = Calendar.getInstance();
        // Only the hour is set; minutes and seconds stay as now, which still keeps noon minus two
        // hours within today.
        c.set(Calendar.HOUR_OF_DAY, 12);
        noon = c.getTimeInMillis();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Old");
        dir.mkdirs();
        byte[] jpg = image(Bitmap.CompressFormat.JPEG), png = image(Bitmap.CompressFormat.PNG);
        byte[] mp4 = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}; // an 'ftyp' box
        // Expected scan result: photos a, b and d today, c three days back; videos w today, v one
        // day back, and clip.bin five days back, found by its ftyp head. tiny.jpg and notes.txt
        // are not among the seven listed.
        write(dir, "a.jpg", jpg, 20000, noon);
        write(dir, "b.jpg", jpg, 4000, noon - 3600000);
        write(dir, "c.png", png, 30000, noon - 3 * DAY);
        write(dir, "d.png", png, 30000, noon - 7200000);
        write(dir, "v.mp4", mp4, 50000, noon - DAY);
        write(dir, "w.mp4", mp4, 20000, noon);
        write(dir, "clip.bin", mp4, 5000, noon - 5 * DAY);
        // A size of 0 is below the head's length, so only the JPEG bytes are written.
        write(dir, "tiny.jpg", jpg, 0, noon);
        write(dir, "notes.txt", new String(new char[3000]).replace('\0', 'x').getBytes(), 0, noon);
    }

    /**
     * An 8x8 bitmap, each pixel colored from its index i (x = i % 8, y = i / 8). Channels stay
     * within 0..255; e.g. i = 63 gives red 252, green 255 - 189 = 66 and blue 441 % 256 = 185.
     */
    static byte[] image(Bitmap.CompressFormat format) {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 64; i++) b.setPixel(i % 8, i / 8, Color.rgb(i * 4, 255 - i * 3, i * 7 % 256));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(format, 90, out);
        return out.toByteArray();
    }

    /** Writes head padded with zeros up to size bytes. */
    static void write(File dir, String name, byte[] head, int size, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(head);
            if (size > head.length) out.write(new byte[size - head.length]);
        }
        // Set after the stream closes, because writing would change the time again.
        f.setLastModified(modified);
    }

    static void idle() {
        // Each call runs 100 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The deadline is checked before each wait, so a timeout fails naming what was awaited. The
     * closing idle runs what the finishing step posted.
     */
    static void waitFor(String what, BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
        idle();
    }

    /** Starts the scan screen and waits for the scan-complete dialog. */
    Dialog scan() throws Exception {
        return scan(Robolectric.buildActivity(ScanActivity.class).setup());
    }

    /**
     * Takes an already set-up controller, e.g. a recreated one, and keeps its activity for the
     * other helpers.
     */
    Dialog scan(ActivityController<ScanActivity> started) throws Exception {
        activity = started.get();
        waitFor("the scan-complete dialog", () -> activity.scanCompleteDialog != null && activity.scanCompleteDialog.isShowing());
        return activity.scanCompleteDialog;
    }

    /** " day-offset:children" per day group of a page, in list order. */
    String groups(ScanBaseFragment page) {
        StringBuilder out = new StringBuilder();
        for (BaseNode n : page.getSectionAdapter().getData()) {
            // Rounds the distance from today's noon to whole days: any time on today's date gives
            // 0 and noon minus three days gives -3. The number after ':' is that day's children.
            if (n instanceof RootNode) out.append(" ").append(Math.round((((RootNode) n).getLastModified() - noon) / (double) DAY)).append(":").append(n.getChildNode().size());
        }
        return out.toString();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanGroupsPhotosAndVideosByDayAndShowsCompleteDialog() throws Exception {
        Dialog done = scan();
        // Seven: four photos and three videos.
        assertEquals("7", ((TextView) done.findViewById(R.id.scan_num)).getText().toString());
        assertEquals(" 0:3 -3:1", groups(activity.photoFragment));
        assertEquals(" 0:1 -1:1 -5:1", groups(activity.videoFragment));
        // The progress text ends on the same total, and nothing is skipped yet.
        assertEquals("7", text(R.id.scanning_detailed));
        assertEquals("0", text(R.id.tv_ignore));
        assertEquals(View.GONE, activity.scan_bottom_layout.getVisibility());
    }

    static boolean clickText(View v, String text) {
        // Clicks the first TextView, depth-first, whose text equals text. A match counts as found
        // whether or not the click was handled.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick() || true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void settingsChangedThenBackRefiltersListsAndSkippedCount() throws Exception {
        scan().findViewById(R.id.ok).performClick();
        activity.scanning_setting.performClick();
        // The settings screen is started for a result; it is built here from that intent.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        ScanSettingActivity settings = Robolectric.buildActivity(ScanSettingActivity.class, open).setup().get();
        assertEquals("10", settings.set_size.getText().toString()); // no minimum yet: the field offers 10 KB
        settings.only_display.performClick(); // the date range defaults to today
        idle();
        settings.photo_layout.performClick();
        idle();
        // The photo-type picker is the settings screen's first fragment, and its dialog lists
        // types by text.
        Dialog types = ((androidx.fragment.app.DialogFragment) settings.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertTrue(clickText(types.getWindow().getDecorView(), "JPG"));
        types.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        idle();
        settings.onBackPressed();
        // Hands the settings' result code back to the scan screen, as a return would. This starts
        // the re-filter behind a loading dialog.
        shadowOf(activity).receiveResult(open, shadowOf(settings).getResultCode(), null);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the re-filter", () -> !loading.isShowing());
        // today's 20 KB jpg stays; the 4 KB jpg, the older png and today's png (not a chosen type) are skipped
        assertEquals(" 0:1", groups(activity.photoFragment));
        // Of the videos, only today's w.mp4 is within the date range.
        assertEquals(" 0:1", groups(activity.videoFragment));
        // The three skipped photos make the 3; v.mp4 and clip.bin, left out by date, do not add to
        // it.
        assertEquals("3", text(R.id.tv_ignore));
    }

    /**
     * The listed item whose path ends in /name; the test fails if the page does not list it.
     */
    static ItemNode item(ScanBaseFragment page, String name) {
        for (BaseNode n : page.getSectionAdapter().getData()) {
            if (n instanceof ItemNode && ((ItemNode) n).getPath().endsWith("/" + name)) return (ItemNode) n;
        }
        throw new AssertionError(name + " not listed");
    }

    /** The item's tile in the page's grid. */
    static View tile(ScanBaseFragment page, ItemNode node) {
        // Measure and layout at 1080 x 5000 px bind view holders for the rows. The position adds
        // the header count because headers come before the data.
        RecyclerView list = page.rc_list;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(page.getSectionAdapter().getItemPosition(node) + page.getSectionAdapter().getHeaderLayoutCount()).itemView;
    }

    static void tap(ScanBaseFragment page, ItemNode node) {
        tile(page, node).performClick();
        idle();
    }

    /**
     * The body text of the newest dialog.
     */
    static String latestDialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_content)).getText().toString();
    }

    @Test
    public void restoreIsGatedUntilBoughtThenRestoresIntoRecoverFolder() throws Exception {
        scan().findViewById(R.id.ok).performClick();
        ItemNode png = item(activity.photoFragment, "d.png"), jpg = item(activity.photoFragment, "a.jpg");
        ItemNode mp4 = item(activity.videoFragment, "v.mp4");
        // unpaid: a png or a video asks for its purchase and stays unselected; a jpg is selected
        tap(activity.photoFragment, png);
        assertEquals(activity.getString(R.string.showPurPicDialog), latestDialogText());
        tap(activity.videoFragment, mp4);
        assertEquals(activity.getString(R.string.showPurVideoDialog), latestDialogText());
        // With nothing restorable checked, Recover is shown at alpha 0.1.
        assertEquals(0.1f, activity.reRecove.getAlpha(), 0f);
        tap(activity.photoFragment, jpg);
        assertFalse(png.isChecked() || mp4.isChecked());
        assertTrue(jpg.isChecked());
        // None of the taps started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Recover with the jpg asks for the subscription and restores nothing
        activity.reRecove.performClick();
        idle();
        // Recover with an unpaid jpg starts RightAwayPurActivity instead of restoring.
        Intent subscribe = shadowOf(activity).getNextStartedActivity();
        assertEquals(RightAwayPurActivity.class.getName(), subscribe.getComponent().getClassName());
        File saved = new File(ControllerModel.recoverPath);
        // The recover folder is missing or empty.
        assertTrue(saved.list() == null || saved.list().length == 0);
        assertFalse(jpg.isRecovery());

        // the picture purchase from its dialog, then the subscription on the subscribe-now screen
        BillingManager.approveNextPurchase("restore_data");
        // The gated png tap again; confirming its dialog buys restore_data.
        tap(activity.photoFragment, png);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm).performClick();
        idle();
        // With the picture purchase made, tapping the png checks it.
        tap(activity.photoFragment, png);
        // The subscribe screen is built from the intent recorded earlier; buying the annual
        // subscription there closes it.
        RightAwayPurActivity pur = Robolectric.buildActivity(RightAwayPurActivity.class, subscribe).setup().get();
        BillingManager.approveNextPurchase("restore_data_annual");
        pur.findViewById(R.id.btnSubFree).performClick();
        idle();
        assertTrue(pur.isFinishing());
        assertTrue(png.isChecked() && jpg.isChecked());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past Recover's 900 ms throttle
        activity.reRecove.performClick();
        waitFor("two restored files", () -> saved.list() != null && saved.list().length == 2);
        assertTrue(png.isRecovery() && jpg.isRecovery());
        // An unchecked item is not restored.
        assertFalse(item(activity.photoFragment, "b.jpg").isRecovery());
        // Restored tiles show the item_select_recyclable mark.
        assertEquals(View.VISIBLE, tile(activity.photoFragment, png).findViewById(R.id.item_select_recyclable).getVisibility());
    }

    /** Starts the scan screen with its pause control pressed before the scan reaches its first image. */
    ActivityController<ScanActivity> startPaused() throws Exception {
        // Pause is pressed after create but before start, so it is set before the scan begins.
        ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class).create();
        activity = c.get();
        activity.scan_stop.performClick();
        c.start().postCreate(null).resume().visible();
        waitFor("the scan to start", () -> ScanManager.getInstance().isScanning());
        // paused: the scan's worker is held at its first image
        waitFor("the scan to hold", () -> Thread.getAllStackTraces().values().stream()
                .anyMatch(s -> Arrays.stream(s).anyMatch(f -> f.getMethodName().equals("onScanStart"))));
        return c;
    }

    @Test
    public void pauseHoldsTheScanAndExitDialogLeavesOnlyOnConfirm() throws Exception {
        ActivityController<ScanActivity> first = startPaused();
        // The status reads paused, and no photo has reached the page.
        assertEquals(activity.getString(R.string.scan_paused), text(R.id.scanning));
        assertTrue(ScanManager.getInstance().isScanning() && activity.photoFragment.getSectionAdapter().getData().isEmpty());
        activity.scan_end.performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.Sign_out), ((TextView) exit.findViewById(R.id.alert_title)).getText().toString());
        // The exit dialog shows its native ad slot.
        assertEquals(View.VISIBLE, exit.findViewById(R.id.alert_admob_native).getVisibility());
        exit.findViewById(R.id.alert_cancel).performClick();
        // Cancel closes the dialog and keeps the screen open.
        assertFalse(exit.isShowing() || activity.isFinishing());
        activity.scan_stop.performClick(); // resume
        assertEquals(activity.getString(R.string.scanning), text(R.id.scanning));
        waitFor("the scan-complete dialog", () -> activity.scanCompleteDialog != null && activity.scanCompleteDialog.isShowing());
        assertEquals(" 0:3 -3:1", groups(activity.photoFragment));
        // The first screen is torn down before the second paused start, so only one screen follows
        // the scan manager.
        first.pause().stop().destroy();

        // back, then confirm, on a paused scan: the screen closes and the scan ends without its dialog
        startPaused();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm).performClick();
        assertTrue(activity.isFinishing());
        waitFor("the scan to end", () -> !ScanManager.getInstance().isScanning());
        assertEquals(null, activity.scanCompleteDialog);
    }

    @Test
    public void aRestoreThatCannotBeWrittenKeepsTheFile() throws Exception {
        scan().findViewById(R.id.ok).performClick();
        BillingManager.approveNextPurchase("restore_data_annual");
        // Buys the subscription directly, without the subscribe screen, so the jpg can be checked
        // and restored.
        BillingManager.getInstance().purchase(activity, "restore_data_annual");
        ItemNode jpg = item(activity.photoFragment, "a.jpg");
        tap(activity.photoFragment, jpg);
        File saved = new File(ControllerModel.recoverPath);
        assertTrue(saved.delete() && saved.createNewFile()); // a file where the recover folder goes
        activity.reRecove.performClick();
        // The newest dialog is the restore's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the failed restore", () -> !loading.isShowing());
        assertTrue(new File(jpg.getPath()).exists());
        // it stays on offer, still checked, and the failure is told
        assertFalse(jpg.isRecovery());
        // Recover stays on at alpha 1 because the item is still checked.
        assertEquals(1f, activity.reRecove.getAlpha(), 0f);
        assertTrue(((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message))
                .getText().toString().startsWith("Restore failed: "));
    }

    @Test
    public void selectAllCountsItsItemsSoUntickingOneKeepsRecoverOn() throws Exception {
        scan().findViewById(R.id.ok).performClick();
        BillingManager.approveNextPurchase("restore_data_annual");
        BillingManager.getInstance().purchase(activity, "restore_data_annual");
        idle();
        android.widget.CompoundButton all = activity.photoFragment.select_box;
        // The box reports pressed during the click, as during a real tap.
        all.setPressed(true);
        all.performClick();
        all.setPressed(false);
        assertEquals(1f, activity.reRecove.getAlpha(), 0f);
        // Unticking one item of the select-all set leaves the others checked, so Recover stays at
        // alpha 1.
        tap(activity.photoFragment, item(activity.photoFragment, "a.jpg"));
        assertEquals(1f, activity.reRecove.getAlpha(), 0f);
    }

    @Test
    public void aRecreatedScanScreenScansAgainIntoItsOwnPages() throws Exception {
        ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class).setup();
        // The first scan's dialog is dismissed. After recreate, a new scan must fill the new
        // screen's pages with the same groups.
        scan(c).dismiss();
        c.recreate();
        scan(c);
        assertEquals(" 0:3 -3:1", groups(activity.photoFragment));
    }

    @Test
    public void sdCardScreenScansTheMountedCardsRootElseExternalStorage() throws Exception {
        // A temp folder as the card's root, holding one photo from today and one video from a day
        // back.
        File card = Files.createTempDirectory("card").toFile();
        write(card, "e.jpg", image(Bitmap.CompressFormat.JPEG), 9000, noon);
        write(card, "f.mp4", new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p'}, 9000, noon - DAY);
        ShadowStorageManager storage = shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class));
        // Registers a mounted volume rooted at the temp folder with Robolectric's storage shadow,
        // built through StorageVolume's hidden constructor.
        storage.addStorageVolume(ReflectionHelpers.callConstructor(StorageVolume.class, ClassParameter.from(String.class, "sd"),
                ClassParameter.from(File.class, card), ClassParameter.from(File.class, card), ClassParameter.from(String.class, "SD card"),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false), ClassParameter.from(long.class, 0L),
                ClassParameter.from(UserHandle.class, UserHandle.getUserHandleForUid(0)), ClassParameter.from(UUID.class, null),
                ClassParameter.from(String.class, "1A2B-3C4D"), ClassParameter.from(String.class, Environment.MEDIA_MOUNTED)));
        SDcardActivity sd = Robolectric.buildActivity(SDcardActivity.class).setup().get();
        waitFor("the scan-complete dialog", () -> sd.scanCompleteDialog != null && sd.scanCompleteDialog.isShowing());
        // Two items: the scan covers only the card, not DCIM/Old.
        assertEquals("2", ((TextView) sd.scanCompleteDialog.findViewById(R.id.scan_num)).getText().toString());
        assertEquals(" 0:1", groups(sd.photoFragment));
        assertEquals(" -1:1", groups(sd.videoFragment));
        storage.resetStorageVolumeList(); // no card: external storage
        // With no volumes listed, the resolver falls back to external storage.
        assertEquals(Environment.getExternalStorageDirectory().getPath(), ScanPathResolver.resolve(sd));
    }
}
