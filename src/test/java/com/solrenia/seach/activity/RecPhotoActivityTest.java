/*
 * Robolectric tests for RecPhotoActivity and for its start method's one-second tap throttle. The
 * screen lists files from ControllerModel.recoverPath on a photos page and a videos page of its
 * pager. Each test starts the screen from a plain host Activity, then builds it from the recorded
 * intent. Listings run on ThreadUtils' worker pool, so the tests wait through
 * RecBinActivityTest.waitFor and the pool's completed-task count.
 */
package com.solrenia.seach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ThreadUtils;

import click.util.ClickThrottle;

import com.blankj.utilcode.util.FileUtils;
import com.solrenia.seach.R;
import com.solrenia.seach.adaper.MyPagerAdapter;
import com.solrenia.seach.fragment.RecBaseFragment;
import com.solrenia.seach.model.ControllerModel;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecPhotoActivityTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ControllerModel.initPaths();
        // The recover folder is created so the screen has a folder to list even when it is empty.
        FileUtils.createOrExistsDir(ControllerModel.recoverPath);
        // A plain host for RecPhotoActivity.start; its shadow records the started intents.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // taps recorded by earlier tests (each test's clock starts anew)
        Field taps = ClickThrottle.class.getDeclaredField("lastClicks");
        taps.setAccessible(true);
        ((Map<?, ?>) taps.get(null)).clear();
    }

    @Test
    public void listsRecoveredPhotosAndVideosOnTheirPages() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(ControllerModel.recoverPath, "a.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileOutputStream out = new FileOutputStream(new File(ControllerModel.recoverPath, "b.mp4"))) {
            // A twelve-byte MP4 head padded with zeros to 16 bytes; it is reported on the video
            // page with the extension mp4.
            out.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0});
        }
        // An empty text file, listed on neither page: each page ends up with one item.
        FileUtils.createOrExistsFile(new File(ControllerModel.recoverPath, "notes.txt"));

        RecPhotoActivity filled = open();
        RecBinActivityTest.waitFor(() -> !page(filled, 0).adapter.getData().isEmpty() && !page(filled, 1).adapter.getData().isEmpty());
        assertEquals("Photos", filled.tablayout.getTabAt(0).getText().toString());
        assertEquals(1, page(filled, 0).adapter.getData().size());
        assertEquals("mp4", page(filled, 1).adapter.getData().get(0).getExtension());
        assertEquals(1, page(filled, 1).adapter.getData().size());
        // the folder above the list, then the file's cell
        RecyclerView list = page(filled, 0).recyclerView;
        // Row 0 is the folder header showing the recover path, so the file's cell is row 1.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.revoce_file_path)).getText().toString()
                .endsWith(ControllerModel.recoverPath));
        // The extension is shown in capitals.
        assertEquals("PNG", ((TextView) list.getChildAt(1).findViewById(R.id.rec_album_extension)).getText());

        FileUtils.deleteAllInDir(ControllerModel.recoverPath);
        // Two seconds of main-looper time let the first screen's posted work finish before the
        // pool is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // both pages' listings have ended (a task posts its completion before the pool counts it)
        ThreadPoolExecutor workers = ReflectionHelpers.getField(ThreadUtils.getHelper(), "workers");
        RecBinActivityTest.waitFor(() -> workers.getActiveCount() == 0);
        long ended = workers.getCompletedTaskCount();
        RecPhotoActivity empty = open();
        // Each page runs one listing, so two more tasks must end.
        RecBinActivityTest.waitFor(() -> workers.getCompletedTaskCount() >= ended + 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page(empty, 0).adapter.getData().size() + page(empty, 1).adapter.getData().size());
    }

    @Test
    public void secondTapWithinASecondOnlyShowsTheWaitToast() {
        RecPhotoActivity.start(host);
        assertNotNull(shadowOf(host).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        RecPhotoActivity.start(host);
        // 999 ms after the first tap, the second is blocked: no intent is started, only the toast
        // is shown.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("Please wait...", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString());
        // the blocked tap was not recorded: a second after the first one it passes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        RecPhotoActivity.start(host);
        assertNotNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Checks the intent targets RecPhotoActivity, then builds the screen from that same intent so
     * its extras reach it.
     */
    private RecPhotoActivity open() {
        RecPhotoActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RecPhotoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RecPhotoActivity.class, intent).setup().get();
    }

    /**
     * The pager's fragment at the index: 0 is photos and 1 is videos, as the tab text and
     * extensions above show.
     */
    private static RecBaseFragment page(RecPhotoActivity activity, int index) {
        return (RecBaseFragment) ((MyPagerAdapter) activity.viewpager.getAdapter()).getItem(index);
    }
}
