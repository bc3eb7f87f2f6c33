/*
 * Robolectric tests for the recycle bin. Files reach it from the camera, screenshot and gallery
 * observers, and RecBinActivity's home, detail and offer fragments delete, restore and empty it. A
 * file moves by suffix: a watched name gains "r" when copied into ControllerModel.fileTrashPath,
 * and "rr" in fileRemovePath once the original is deleted. Observers and restores hand their work
 * to ThreadUtils' worker pool. So the tests either poll files with waitFor, or compare the pool's
 * completed-task count before and after a call with idleWorkers and awaitWorker, idling the main
 * looper so the workers' posts run. The Prefs keys recycleNumKey and foldOverTime carry the bin
 * count and the offer deadline between screens.
 */
package com.solrenia.seach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.observer.CameraFileObserver;
import app.prefs.Prefs;
import app.prefs.SharedPreferencesStore;
import app.util.ThreadUtils;
import app.util.billing.BillingManager;

import click.util.ClickThrottle;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.solrenia.seach.App;
import com.solrenia.seach.R;
import com.solrenia.seach.fragment.RecBinDetailFragment;
import com.solrenia.seach.fragment.RecBinHomeFragment;
import com.solrenia.seach.fragment.RecBinOfferFragment;
import com.solrenia.seach.model.ControllerModel;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecBinActivityTest {

    /**
     * Static fields are not reset between tests. The prefs singleton is dropped so it is rebuilt
     * for this test's application, and ClickThrottle's recorded taps are cleared by reflection, so
     * a tap from an earlier test cannot block the first tap here.
     */
    @Before
    public void setUp() throws Exception {
        SharedPreferencesStore.instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Paths are resolved after external storage is marked mounted, so the bin, trash and
        // recover folders lie on mounted storage.
        ControllerModel.initPaths();
        Field taps = ClickThrottle.class.getDeclaredField("lastClicks");
        taps.setAccessible(true);
        ((Map<?, ?>) taps.get(null)).clear();
    }

    @Test
    public void observedCameraAndScreenshotFilesReachTheBinWhenDeleted() throws Exception {
        File cam = image(ControllerModel.systemCameraPath, "IMG_1.jpg");
        File shot = image(ControllerModel.systemScreenshotPath, "Screenshot_2.png");
        // Robolectric delivers no ACCESS event: sent as the system would on opening the files
        App.getInstance().cameraObserver.onEvent(FileObserver.ACCESS, "IMG_1.jpg");
        App.getInstance().screenshotObserver.onEvent(FileObserver.ACCESS, "Screenshot_2.png");
        // The trash copy appends "r" to the full name, extension included: IMG_1.jpg becomes
        // IMG_1.jpgr.
        File camTrash = new File(ControllerModel.fileTrashPath, "IMG_1.jpgr");
        File shotTrash = new File(ControllerModel.fileTrashPath, "Screenshot_2.pngr");
        // Equal lengths, not mere existence, so a copy still being written is not taken as done.
        waitFor(() -> camTrash.length() == cam.length() && shotTrash.length() == shot.length());
        // the DELETE events come from Robolectric's file watcher
        assertTrue(cam.delete() && shot.delete());
        // Deleting an original moves its trash copy to fileRemovePath with a second "r". Equal
        // lengths show the whole copy arrived.
        waitFor(() -> new File(ControllerModel.fileRemovePath, "IMG_1.jpgrr").length() == camTrash.length()
                && new File(ControllerModel.fileRemovePath, "Screenshot_2.pngrr").length() == shotTrash.length());

        // The screen is built only after both files are in the bin, so its home list loads them on
        // start.
        RecBinActivity bin = Robolectric.buildActivity(RecBinActivity.class).setup().get();
        waitFor(() -> bin.homeFragment.adapter.getData().size() == 2);
        RecyclerView list = bin.findViewById(R.id.recycler_view);
        String names = "";
        // Each shown row's name gets a trailing ';', e.g. "IMG_1.jpg;Screenshot_2.png;" in either
        // order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names += ((TextView) list.getChildAt(i).findViewById(R.id.recycle_item_name)).getText() + ";";
        }
        // 10 characters for "IMG_1.jpg;" plus 17 for "Screenshot_2.png;" make 27: exactly these
        // two names and no other row.
        assertEquals(27, names.length());
        assertTrue(names.contains("IMG_1.jpg;") && names.contains("Screenshot_2.png;"));
        assertEquals(2, (int) Prefs.get("recycleNumKey", 0));
    }

    @Test
    public void detailDeletesRestoresBehindBothProductsAndClears() throws Exception {
        // Files already named as bin entries ("rr"), so no observer is involved.
        for (String name : new String[]{"a.jpgrr", "b.jpgrr", "c.jpgrr"}) {
            image(ControllerModel.fileRemovePath, name);
        }
        RecBinActivity bin = Robolectric.buildActivity(RecBinActivity.class).setup().get();
        RecBinHomeFragment home = bin.homeFragment;
        waitFor(() -> home.adapter.getData().size() == 3);

        RecBinDetailFragment detail = openDetail(bin, 0);
        // Row 0's file path, read before the delete so the file can be checked afterwards.
        String first = home.adapter.getData().get(0).getPhotoIcon();
        // The label shows "jpg" for a.jpgrr although its bytes are PNG, so the label follows the
        // name, not the content.
        assertEquals("Format: jpg", detail.formatText.getText().toString());
        click(detail.getView(), R.id.btn_delete);
        // Delete removes the file outright, drops the row, lowers the stored count to 2 and closes
        // the detail.
        assertFalse(new File(first).exists());
        assertEquals(2, home.adapter.getData().size());
        assertEquals(2, (int) Prefs.get("recycleNumKey", 0));
        assertFalse(detail.isAdded());

        // unpaid: restore opens the offer and keeps the file
        detail = openDetail(bin, 0);
        String second = home.adapter.getData().get(0).getPhotoIcon();
        click(detail.getView(), R.id.btn_rec);
        RecBinOfferFragment offer = (RecBinOfferFragment) top(bin);
        // The discount product bought from the offer's button turns isRecFold on, but the next
        // restore tap still opens the offer.
        BillingManager.approveNextPurchase("restore_data_discount");
        click(offer.getView(), R.id.btn_get_fold);
        assertTrue(ControllerModel.isRecFold());
        click(offer.getView(), R.id.im_back);
        // the discount alone does not restore; once the offer is over the free trial is bought
        Prefs.put("foldOverTime", System.currentTimeMillis() - 1000);
        click(detail.getView(), R.id.btn_rec);
        offer = (RecBinOfferFragment) top(bin);
        assertEquals("Start free trial", ((TextView) offer.getView().findViewById(R.id.btn_get_fold)).getText().toString());
        BillingManager.approveNextPurchase("restore_data_price");
        click(offer.getView(), R.id.btn_get_fold);
        click(offer.getView(), R.id.im_back);
        click(detail.getView(), R.id.btn_rec);
        // The restored copy is the only file in recoverPath, and the bin file is gone.
        waitFor(() -> !new File(second).exists() && FileUtils.listFilesInDir(ControllerModel.recoverPath).size() == 1);
        assertEquals(1, home.adapter.getData().size());
        assertEquals(1, (int) Prefs.get("recycleNumKey", 0));
        // After a restore the detail closes and only the home list is visible.
        assertTrue(top(bin) instanceof RecBinHomeFragment);
        // a restore that can't be written keeps the photo in the bin
        File saved = new File(ControllerModel.recoverPath);
        // A plain file takes the recover folder's place, so the restore cannot create its target.
        assertTrue(FileUtils.delete(saved) && saved.createNewFile());
        detail = openDetail(bin, 0);
        String third = home.adapter.getData().get(0).getPhotoIcon();
        // A baseline of ended worker tasks. The failing restore leaves no file to poll, so
        // awaitWorker tells when its task has run.
        long ended = idleWorkers();
        click(detail.getView(), R.id.btn_rec);
        assertTrue(awaitWorker(ended, 5000));
        assertTrue(new File(third).exists());

        // the menu's only item empties the bin
        bin.menuView.performClick();
        idle();
        // The popup menu is the newest window. Its ListView is reached through first children.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        idle();
        assertEquals(0, home.adapter.getData().size());
        // The default -1 would fail if the key were missing; emptying writes 0.
        assertEquals(0, (int) Prefs.get("recycleNumKey", -1));
        // Emptying removes the bin folder itself, not only its files.
        assertFalse(new File(ControllerModel.fileRemovePath).exists());
    }

    @Test
    public void aRecreatedBinKeepsItsShownHomeList() throws Exception {
        image(ControllerModel.fileRemovePath, "a.jpgrr");
        ActivityController<RecBinActivity> c = Robolectric.buildActivity(RecBinActivity.class).setup();
        // After recreate, c.get() is the new instance; its homeFragment must be the one added to
        // its fragment manager.
        c.recreate();
        RecBinHomeFragment home = c.get().homeFragment;
        assertTrue(home.isAdded());
        // A full stop and restart cycle, after which the list must again hold the bin's one file.
        c.pause().stop().restart().start().resume();
        waitFor(() -> home.adapter.getData().size() == 1);
    }

    @Test
    public void deleteDirectoryRemovesAWholeFolderOnly() throws Exception {
        File root = new File(ControllerModel.fileRemovePath);
        FileUtils.createOrExistsDir(new File(root, "sub"));
        image(root + "/sub", "x.jpgrr");
        File file = image(ControllerModel.fileTrashPath, "y.jpgr");
        // A path that does not exist and a plain file are both refused, and the file is left in
        // place.
        assertFalse(RecBinHomeFragment.deleteDirectory(root + "/missing"));
        assertFalse(RecBinHomeFragment.deleteDirectory(file.getPath()));
        assertTrue(file.exists());
        // A folder holding a nested folder with a file is removed whole.
        assertTrue(RecBinHomeFragment.deleteDirectory(root.getPath()));
        assertFalse(root.exists());
    }

    @Test
    public void offerCountsDownFromTheFirstVisitAndEndsInTheFreeTrial() throws Exception {
        long before = System.currentTimeMillis();
        RecBinActivity bin = Robolectric.buildActivity(RecBinActivity.class).setup().get();
        long deadline = Prefs.get("foldOverTime", 0L);
        // The first visit stores a deadline one day (86400000 ms) after its own clock. That moment
        // falls inside setup, so it is bounded by the times before building and after.
        assertTrue(deadline >= before + 86400000L && deadline <= System.currentTimeMillis() + 86400000L);
        // A second visit keeps the stored deadline instead of pushing it later.
        Robolectric.buildActivity(RecBinActivity.class).setup();
        assertEquals(deadline, (long) Prefs.get("foldOverTime", 0L));
        // 93725 s is 26 h (93600 s) + 2 min (120 s) + 5 s, giving 26:2:5. Hours are not wrapped at
        // 24, and these values are unpadded, unlike the screen's 00:59:59.
        assertEquals("26:2:5", RecBinOfferFragment.toHours(93725) + ":" + RecBinOfferFragment.toMinutes(93725)
                + ":" + RecBinOfferFragment.toSeconds(93725));

        // 1:00:00 left: the first tick shows 00:59:59
        Prefs.put("foldOverTime", System.currentTimeMillis() + 3600500L);
        // 3600500 ms is one hour and half a second.
        assertEquals("00:59:59", shown(openOffer(bin)));
        // closed by the bar's back, the fold button opens it again; with 0:00:01 left it stops at 0
        bin.btnBack.performClick();
        Prefs.put("foldOverTime", System.currentTimeMillis() + 1500L);
        assertEquals("00:00:00", shown(openOffer(bin)));
        // run out: no countdown, the free trial instead
        click(top(bin).getView(), R.id.im_back);
        // 65 s past the deadline.
        Prefs.put("foldOverTime", System.currentTimeMillis() - 65000L);
        RecBinOfferFragment offer = openOffer(bin);
        // Once the offer has ended, the hours field is hidden.
        assertEquals(View.GONE, offer.hoursTv.getVisibility());
        assertEquals("Start free trial", offer.foldButton.getText().toString());
    }

    /**
     * Opens the offer from the bar's fold button. The idles before and after let pending closes
     * and the new fragment's transaction run, and the wait ensures the first countdown tick has
     * filled the seconds field.
     */
    private static RecBinOfferFragment openOffer(RecBinActivity bin) throws Exception {
        idle();
        bin.btnFold.performClick();
        idle();
        RecBinOfferFragment offer = (RecBinOfferFragment) top(bin);
        waitFor(() -> offer.secondsTv.getText().length() > 0);
        return offer;
    }

    /**
     * Hours, minutes and seconds joined with ':' in the order the screen shows them.
     */
    private static String shown(RecBinOfferFragment offer) {
        return offer.hoursTv.getText() + ":" + offer.minutesTv.getText() + ":" + offer.secondsTv.getText();
    }

    @Test
    public void observersKeepOneCopyPerNameWithItsSuffix() throws Exception {
        CameraFileObserver camera = App.getInstance().cameraObserver;
        // deleted without a trash copy: nothing reaches the bin
        camera.onEvent(FileObserver.DELETE, "never.jpg");
        assertFalse(new File(ControllerModel.fileRemovePath, "never.jpgrr").exists());
        // a name already copied to the trash ("r") is not copied again
        File cam = image(ControllerModel.systemCameraPath, "p.jpg");
        long size = cam.length();
        // The baseline is taken with the workers idle, so the copy's task is the next one to end.
        long ended = idleWorkers();
        camera.onEvent(FileObserver.ACCESS, "p.jpg");
        File trash = new File(ControllerModel.fileTrashPath, "p.jpgr");
        assertTrue(awaitWorker(ended, 5000));
        // The trash copy is as long as the original, so it is a full copy.
        assertEquals(size, trash.length());
        // Changing the original means a second copy would show as a different trash length.
        FileIOUtils.writeFileFromString(cam.getPath(), "changed");
        ended = idleWorkers();
        camera.onEvent(FileObserver.ACCESS, "p.jpg");
        // a second copy would be a task ending on a worker: waited for, bounded
        assertFalse(awaitWorker(ended, 1000));
        assertEquals(size, trash.length());
        // a name already in the bin ("rr") keeps its copy
        File removed = new File(ControllerModel.fileRemovePath, "p.jpgrr");
        // The bin copy gets content unlike the trash copy, so an overwrite by the DELETE would
        // show.
        FileIOUtils.writeFileFromString(removed.getPath(), "kept");
        camera.onEvent(FileObserver.DELETE, "p.jpg");
        assertEquals("kept", FileIOUtils.readFile2String(removed));
    }

    @Test
    public void galleryChangeCopiesTheNewestImageIntoTheTrashOnce() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        FileUtils.createOrExistsDir(dir);
        File old = image(dir.getPath(), "old.jpg");
        File gal = image(dir.getPath(), "gal.jpg");
        // a change whose image is already gone (no row) copies nothing and fails no task
        RowsProvider rows = RowsProvider.register("media", Images.Media._ID, Images.Media.DISPLAY_NAME, Images.Media.DATA,
                Images.Media.SIZE, Images.Media.BUCKET_DISPLAY_NAME, Images.Media.DATE_MODIFIED,
                Images.Media.MIME_TYPE, Images.Thumbnails.IMAGE_ID);
        galleryChange();
        assertTrue(ShadowLog.getLogsForTag("BackgroundTask").isEmpty());
        // MediaStore lists by id when no order is asked: the newest row is the last one
        rows.add(6L, "old.jpg", old.getPath(), old.length(), "Pictures", 1L, "image/jpeg", 6L)
                .add(7L, "gal.jpg", gal.getPath(), gal.length(), "Pictures", 2L, "image/jpeg", 7L);
        File trash = new File(ControllerModel.fileTrashPath, "gal.jpgr");
        galleryChange();
        // exportImages writes the picture (PNG bytes here) as a JPEG
        byte[] head = FileIOUtils.readFile2BytesByStream(trash);
        // 0xFFD8, from the first two bytes, is the JPEG start-of-image marker.
        assertEquals(0xFFD8, (head[0] & 0xFF) << 8 | head[1] & 0xFF);
        // Only the newest row is copied; old.jpg, with id 6, is not.
        assertFalse(new File(ControllerModel.fileTrashPath, "old.jpgr").exists());
        // a copy already in the trash is kept as it is
        FileIOUtils.writeFileFromString(trash.getPath(), "kept");
        galleryChange();
        assertEquals("kept", FileIOUtils.readFile2String(trash));
        // a name without an extension keeps its whole name, with the "r"
        File bare = image(dir.getPath(), "IMG_3");
        // Id 8 makes this the last, newest row. The notified Uri still ends in 7, yet IMG_3 is
        // copied, so the copy follows the newest row rather than that id.
        rows.add(8L, "IMG_3", bare.getPath(), bare.length(), "Pictures", 3L, "image/png", 8L);
        galleryChange();
        assertTrue(new File(ControllerModel.fileTrashPath, "IMG_3r").exists());
    }

    /** Notifies a new image as MediaStore does, and runs until the worker's task has ended (bounded). */
    private static void galleryChange() throws InterruptedException {
        // Earlier posts run first, so only this change's work follows.
        idle();
        long ended = idleWorkers();
        App.getInstance().getContentResolver().notifyChange(Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, "7"), null);
        // A single main-looper task runs here. awaitWorker then idles for whatever the worker
        // posts.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // the observer has handed the copy to a worker
        assertTrue(awaitWorker(ended, 5000));
    }

    /** The background workers' count of ended tasks, once none is running. */
    private static long idleWorkers() throws InterruptedException {
        // The pool is a private field of ThreadUtils' helper, read by reflection.
        ThreadPoolExecutor workers = ReflectionHelpers.getField(ThreadUtils.getHelper(), "workers");
        // With no task active, the completed count is a stable baseline.
        waitFor(() -> workers.getActiveCount() == 0);
        return workers.getCompletedTaskCount();
    }

    /** Whether a task ended after the count `ended` within ms; its posts to the main looper then run. */
    private static boolean awaitWorker(long ended, long ms) throws InterruptedException {
        ThreadPoolExecutor workers = ReflectionHelpers.getField(ThreadUtils.getHelper(), "workers");
        long deadline = System.currentTimeMillis() + ms;
        while (workers.getCompletedTaskCount() <= ended && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // The idle runs even on timeout, so posts from an ended task are delivered before the
        // caller checks.
        idle();
        return workers.getCompletedTaskCount() > ended;
    }

    /**
     * Expects the ListView on the chain of first children from the given root view.
     */
    private static ListView findList(View v) {
        return v instanceof ListView ? (ListView) v : findList(((ViewGroup) v).getChildAt(0));
    }

    /**
     * Lets two seconds of main-looper time pass, clicks the row's view, then returns the single
     * visible fragment as the detail.
     */
    private RecBinDetailFragment openDetail(RecBinActivity bin, int row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = bin.findViewById(R.id.recycler_view);
        list.getChildAt(row).performClick();
        idle();
        return (RecBinDetailFragment) top(bin);
    }

    /**
     * The one visible fragment. The assertion fails if none or more than one is shown, which
     * catches a screen still showing under another.
     */
    private static Fragment top(RecBinActivity bin) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : bin.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown.add(f);
        }
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Advances the main looper's clock 500 ms, running everything due in that span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Writes a 16x16 PNG whatever the name's extension, so every test file holds a real decodable
     * image.
     */
    private static File image(String dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Polls for up to 5 s of wall time, idling the main looper after each 50 ms sleep so the
     * workers' posts run, then fails with "timed out". It is package-private so
     * RecPhotoActivityTest reuses it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
