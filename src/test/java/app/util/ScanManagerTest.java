/*
 * Runs ScanManager over a small file tree on Robolectric's mounted external storage, then checks
 * both the counts the scan keeps and how dispatchResults routes items by file type. The inner
 * Heard listener turns every callback into a string in the shared heard list. waitFor polls that
 * list while idling the main looper, because the callbacks arrive later rather than during the
 * calls. The test resets the singleton before getInstance, scans, and then clears heard before
 * dispatching, so each phase's assertions see only that phase's callbacks.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.node.ItemNode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanManagerTest {
    /**
     * Shared by every Heard instance and read by waitFor. The assertions sort it first, so they do
     * not depend on the order in which callbacks arrive.
     */
    final List<String> heard = new ArrayList<>();

    class Heard implements ScanManager.ProgressListener, ScanManager.ItemListener {
        public void onScanStart() { heard.add("start"); }
        public void onItemAdded(ItemNode item) { heard.add("add " + item.getFileType()); }
        public void onProgress(int progress) { heard.add("progress"); }
        public void onTotalCounted(int total) { heard.add("total " + total); }
        public void onItemFound(ItemNode item) { heard.add("found " + item.getFileType()); }
        public void onScanFinished() { heard.add("finished"); }
    }

    /**
     * Creates any missing parent directories, then fills the file with size copies of fill. The
     * six fixture files differ in extension, size and content, and the expected counts show that
     * the scan reports only three of them.
     */
    static void write(File f, int size, char fill) throws Exception {
        f.getParentFile().mkdirs();
        byte[] b = new byte[size];
        Arrays.fill(b, (byte) fill);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(b); }
    }

    /**
     * Loops until the given callback string is in heard, for at most 10 s; the assertTrue fails
     * the test once that deadline passes. Each round sleeps 20 ms to let background work progress,
     * then runs 50 ms of main-looper tasks so that callbacks posted there are delivered.
     */
    void waitFor(String last) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!heard.contains(last)) {
            assertTrue("timed out waiting for " + last, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void scanCountsFoundFailedAndVideosAndDispatchRoutesByType() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ControllerModel.initPaths();
        File root = new File(Environment.getExternalStorageDirectory(), "scan");
        write(new File(root, "a.jpg"), 2000, '\0');
        write(new File(root, "sub/b.gif"), 3000, '\0');
        write(new File(root, "v.mp4"), 2000, '\0');
        write(new File(root, "small.jpg"), 1023, '\0');
        write(new File(root, "notes.txt"), 2000, 'x');
        write(new File(ControllerModel.recoverPath, "r.jpg"), 2000, '\0');
        // Clearing the singleton makes getInstance build a fresh manager, so processedCount,
        // failedCount and videoCount start from zero instead of carrying over from another test.
        ScanManager.instance = null;
        ScanManager m = ScanManager.getInstance();
        Heard listener = new Heard();
        m.addProgressListener(listener);
        m.startScan(Environment.getExternalStorageDirectory().getPath(), null);
        // The counts are asserted only after the total callback has arrived, so they are read once
        // the scan has reported its total.
        waitFor("total 3");
        assertEquals(3, m.processedCount);
        assertEquals(1, m.failedCount);
        assertEquals(1, m.videoCount);
        // A null comparator sorts by String natural order, which is why the expected list is
        // alphabetical: three adds (file types 0, 0 and 1), four progress events, two starts and
        // the total.
        heard.sort(null);
        assertEquals("[add 0, add 0, add 1, progress, progress, progress, progress, start, start, total 3]", heard.toString());

        // Clearing heard drops the scan's callbacks, so only found and finished events are
        // compared next. The same listener is registered as both image and video listener, and the
        // expected list holds two finished entries.
        heard.clear();
        m.setImageListener(listener);
        m.setVideoListener(listener);
        m.dispatchResults(Robolectric.buildActivity(Activity.class).setup().get());
        waitFor("finished");
        heard.sort(null);
        assertEquals("[finished, finished, found 0, found 0, found 1]", heard.toString());
    }
}
