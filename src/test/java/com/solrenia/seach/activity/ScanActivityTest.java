package com.solrenia.seach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The scan screen's jobs: scanning a folder, re-filtering from the settings, restoring behind the gates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {
    static final long DAY = 86400000L;
    long noon;
    ScanActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ControllerModel.initPaths();
        SharedPreferencesStore.instance = null;
        ScanManager.instance = null;
        ControllerModel.setStop(false);
        Field clicks = ClickThrottle.class.getDeclaredField("lastClicks");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        noon = c.getTimeInMillis();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Old");
        dir.mkdirs();
        write(new File(dir, "a.jpg"), image(Bitmap.CompressFormat.JPEG), 20000, noon);
        write(new File(dir, "b.jpg"), image(Bitmap.CompressFormat.JPEG), 4000, noon - 3600000);
        write(new File(dir, "c.png"), image(Bitmap.CompressFormat.PNG), 30000, noon - 3 * DAY);
        // an MP4 'ftyp' box: size 0x18, "ftypmp42"
        byte[] mp4 = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        write(new File(dir, "v.mp4"), mp4, 50000, noon - DAY);
        write(new File(dir, "clip.bin"), mp4, 5000, noon - 5 * DAY);
        write(new File(dir, "tiny.jpg"), image(Bitmap.CompressFormat.JPEG), 0, noon);
        write(new File(dir, "notes.txt"), new String(new char[3000]).replace('\0', 'x').getBytes(), 0, noon);
    }

    static byte[] image(Bitmap.CompressFormat format) {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        for (int i = 0; i < 64; i++) b.setPixel(i % 8, i / 8, Color.rgb(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(format, 90, out);
        return out.toByteArray();
    }

    /** Writes head padded with zeros to size bytes (not padded when size is smaller). */
    static void write(File f, byte[] head, int size, long modified) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(head);
            if (size > head.length) out.write(new byte[size - head.length]);
        }
        f.setLastModified(modified);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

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
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        activity = controller.get();
        waitFor("the scan-complete dialog", () -> activity.scanCompleteDialog != null && activity.scanCompleteDialog.isShowing());
        return activity.scanCompleteDialog;
    }

    /** "yyyy-MM-dd:n" per day group of a page, in list order. */
    static String groups(ScanBaseFragment page) {
        List<String> out = new ArrayList<>();
        for (BaseNode n : page.getSectionAdapter().getData()) {
            if (n instanceof RootNode) {
                out.add(ScanBaseFragment.dateFormat.format(((RootNode) n).getLastModified()) + ":" + n.getChildNode().size());
            }
        }
        return out.toString();
    }

    static String day(long ms) {
        return ScanBaseFragment.dateFormat.format(ms);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void scanGroupsPhotosAndVideosByDayAndShowsCompleteDialog() throws Exception {
        Dialog done = scan();
        assertEquals("5", text(done.findViewById(R.id.scan_num).getRootView(), R.id.scan_num));
        assertEquals("[" + day(noon) + ":2, " + day(noon - 3 * DAY) + ":1]", groups(activity.photoFragment));
        assertEquals("[" + day(noon - DAY) + ":1, " + day(noon - 5 * DAY) + ":1]", groups(activity.videoFragment));
        assertEquals("5", text(activity.getWindow().getDecorView(), R.id.scanning_detailed));
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.tv_ignore));
        assertEquals(View.GONE, activity.scan_bottom_layout.getVisibility());
        ScanManager m = ScanManager.getInstance();
        assertEquals(5, m.processedCount);
        assertEquals(1, m.failedCount);
        assertEquals(2, m.videoCount);
    }
}
