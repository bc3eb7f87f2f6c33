/*
 * Checks ScanBaseFragment's scan filter and its grouping of found items into day sections.
 * matchesFilter reads the settings bean that the ScanManager singleton holds, and counts every
 * item it rejects. Items reach the adapter through onItemAdded or addItemToGroup. Their effect is
 * checked only after the main looper is idled. Each day gets a RootNode header, newest day first,
 * and an expanded header's ItemNode children follow it as rows.
 */
package com.solrenia.seach.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScanManager;

import com.blankj.utilcode.util.PathUtils;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.solrenia.seach.model.ScanSectionAdapter;
import com.solrenia.seach.model.VideoPhotoSettingBean;
import com.solrenia.seach.model.node.ItemNode;
import com.solrenia.seach.model.node.RootNode;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanBaseFragmentTest {
    /**
     * One day in milliseconds; T is a fixed instant that every case is placed around.
     */
    static final long DAY = 86400000L;
    static final long T = 1700000000000L;

    static ItemNode node(int type, String path, long date, String ext, long length) {
        return new ItemNode(type, path, date, ext, length);
    }

    @Test
    public void matchesFilterChecksAppPathSizeTypeAndDateRange() {
        // A mounted state lets PathUtils give an external app data path for the in-app item.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoPhotoSettingBean bean = new VideoPhotoSettingBean();
        // The fragment reads this same bean object, so each setter below changes later results
        // without reassigning it.
        ScanManager.getInstance().settingBean = bean;
        ScanBaseFragment f = new ScanBaseFragment();
        ItemNode inApp = node(0, PathUtils.getExternalAppDataPath() + "/cache/a.jpg", T, "jpg", 5000);
        ItemNode old = node(0, "/sd/a.png", T - 9 * DAY, "png", 5000);
        // no minimum, no types, no date range, no app filter: all pass
        assertEquals(true, f.matchesFilter(inApp) && f.matchesFilter(old));
        bean.setAppSwitch(true);
        // The minimum is in KB: 10 KB is 10 * 1024 = 10240 bytes.
        bean.setSizeKb(10);
        bean.setPhotoType(new HashSet<>(Arrays.asList("JPG")));
        bean.setVideoType(new HashSet<>(Arrays.asList("MP4")));
        bean.setTimeStart(T);
        bean.setTimeEnd(T + DAY - 1);
        assertEquals(false, f.matchesFilter(inApp));
        // The size bound is inclusive: 10239 bytes fails and 10240 passes.
        assertEquals(false, f.matchesFilter(node(0, "/sd/a.jpg", T, "jpg", 10239)));
        assertEquals(true, f.matchesFilter(node(0, "/sd/a.jpg", T, "jpg", 10240)));
        // The type check ignores case ("JPG" in the set matches the "jpg" extension), and png is
        // not in the set.
        assertEquals(false, f.matchesFilter(node(0, "/sd/a.png", T, "png", 20000)));
        // Type 1 items are checked against the video set, not the photo set.
        assertEquals(true, f.matchesFilter(node(1, "/sd/v.mp4", T, "mp4", 20000)));
        assertEquals(false, f.matchesFilter(node(1, "/sd/v.3gp", T, "3gp", 20000)));
        // dates count only while the date filter is on; both ends are inclusive
        ItemNode before = node(0, "/sd/b.jpg", T - 1, "jpg", 20000);
        assertEquals(true, f.matchesFilter(before));
        bean.setOnlyDisplay(true);
        assertEquals(false, f.matchesFilter(before));
        assertEquals(true, f.matchesFilter(node(0, "/sd/c.jpg", T + DAY - 1, "jpg", 20000)));
        assertEquals(false, f.matchesFilter(node(0, "/sd/d.jpg", T + DAY, "jpg", 20000)));
        // The six rejections were at the inApp, 10239-byte, png, 3gp, before and T + DAY checks;
        // passing items add nothing to the count.
        assertEquals(6, f.getSkippedCount());
    }

    @Test
    public void itemsGroupByDayNewestFirstInsertedAfterExpandedGroups() {
        ScanBaseFragment f = new ScanBaseFragment();
        // The fragment needs an activity and an adapter before items can be added.
        f.activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        f.adapter = new ScanSectionAdapter(f);
        // d2 is the start of T's day, the base that header offsets are measured from below.
        long d2 = f.truncateToDay(T);
        f.onItemAdded(node(0, "/a", T, "jpg", 1));
        f.onItemAdded(node(0, "/b", T - 2 * DAY, "jpg", 1));
        // A minute past d2 lands in T's day, so /a and /c share one header.
        f.onItemAdded(node(0, "/c", d2 + 60000, "jpg", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Headers are now day0 and day-2, so index 0 opens T's day.
        f.adapter.expand(0);
        // A newer day goes above every header, and day-1 goes between day0 and day-2; an open
        // group's children stay right after their header.
        f.onItemAdded(node(0, "/d", T + DAY, "jpg", 1));
        f.onItemAdded(node(0, "/e", T - DAY, "jpg", 1));
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder rows = new StringBuilder();
        for (BaseNode n : f.adapter.getData()) {
            // Each header prints its whole-day offset from d2 and its child count. Each visible
            // item prints its path.
            rows.append(n instanceof RootNode ? " day" + (f.truncateToDay(((RootNode) n).getLastModified()) - d2) / DAY
                    + ":" + n.getChildNode().size() : " " + ((ItemNode) n).getPath());
        }
        assertEquals(" day1:1 day0:2 /a /c day-1:1 day-2:1", rows.toString());
    }

    @Test
    public void addItemToGroupTellsTheListOfEveryRowItAdds() {
        ScanBaseFragment f = new ScanBaseFragment();
        f.activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        f.adapter = new ScanSectionAdapter(f);
        int[] told = {0};
        // Each insert must start no later than the rows already announced, so it always lands
        // within the known list. The running total must end equal to the item count, so no row
        // goes unannounced.
        f.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                assertTrue("inserted at " + start + " of " + told[0], start <= told[0]);
                told[0] += count;
            }
        });
        f.addItemToGroup(node(0, "/a", T, "jpg", 1));
        f.addItemToGroup(node(0, "/b", T - 2 * DAY, "jpg", 1)); // an older day: appended
        f.addItemToGroup(node(0, "/c", T + DAY, "jpg", 1)); // a newer day: inserted first
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is now /c's day, which was inserted first as the newest.
        f.adapter.expand(0);
        f.addItemToGroup(node(0, "/d", f.truncateToDay(T + DAY) + 60000, "jpg", 1)); // into the open day
        shadowOf(Looper.getMainLooper()).idle();
        // Three day headers, plus /c and /d shown under the one open day, make 5 rows.
        assertEquals(5, f.adapter.getData().size());
        assertEquals(f.adapter.getItemCount(), told[0]);
    }
}
