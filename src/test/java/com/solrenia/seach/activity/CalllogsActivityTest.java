/*
 * Checks the call-log list and its detail screen against rows that RowsProvider serves under the
 * call_log authority after READ_CALL_LOG is granted. The list holds one row per number; the detail
 * opened from a row shows that number's calls newest first, each with a type text, a date and a
 * duration. Rows are compared as the strings RowsProvider.rows builds, and icons compares each
 * row's phone image by the resource id it was created from.
 */
package com.solrenia.seach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenia.seach.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CalllogsActivityTest {

    /**
     * Reads only the rows currently laid out as children, so a list taller than the screen yields
     * only its visible rows; that is why the first test uses the tall h1200dp qualifier.
     */
    static List<Integer> icons(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.phone_image);
            // getCreatedFromResId returns the drawable's source resource, so the icons are
            // compared as R.drawable ids rather than as pixels.
            out.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        return out;
    }

    /** One row per number, named by its newest call's cached name or the number; a tap shows its calls. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void listGroupsByNumberAndDetailShowsTypeAndDuration() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // +100 has four calls, two of them without a cached name, and becomes "Ann (4)" stamped
        // with its newest call, at(5, 23, 59). That row sorts above +200, whose single unnamed
        // call shows the number itself.
        RowsProvider.register("call_log", Calls.CACHED_NAME, Calls.NUMBER, Calls.TYPE, Calls.DURATION, Calls.DATE)
                .add(null, "+200", Calls.OUTGOING_TYPE, 3600, SmsActivityTest.at(1, 8, 0))
                .add("Ann", "+100", Calls.INCOMING_TYPE, 3725, SmsActivityTest.at(2, 9, 5))
                .add("Ann", "+100", Calls.MISSED_TYPE, 7, SmsActivityTest.at(5, 23, 59))
                .add("Ann", "+100", Calls.OUTGOING_TYPE, 60, SmsActivityTest.at(3, 14, 30))
                .add(null, "+100", Calls.OUTGOING_TYPE, 0, SmsActivityTest.at(4, 0, 1));
        CalllogsActivity list = Robolectric.buildActivity(CalllogsActivity.class).setup().get();
        RowsProvider.awaitList(list);
        assertEquals(Arrays.asList("0:Ann (4)|2024-03-05 23:59", "0:+200 (1)|2024-03-01 08:00"),
                RowsProvider.rows(list.recyclerView));
        // Each list icon follows its group's newest call: Ann's newest call is missed
        // (whale_call_002) and +200's only call is outgoing (whale_call_001).
        assertEquals(Arrays.asList(R.drawable.whale_call_002, R.drawable.whale_call_001), icons(list.recyclerView));

        // Row 0 is the +100 group; the detail screen receives it through the started intent.
        list.recyclerView.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CalllogsDetailedActivity.class.getName(), open.getComponent().getClassName());
        CalllogsDetailedActivity detail = Robolectric.buildActivity(CalllogsDetailedActivity.class, open).setup().get();
        assertEquals("Ann", detail.name_text.getText().toString());
        assertEquals("+100", detail.num_text.getText().toString());
        // a missed call shows no duration; an outgoing call of 0 s is one that never connected
        assertEquals(Arrays.asList("0:Missed call|03月 05,2024,11:59 PM|",
                "0:Call not connected|03月 04,2024,12:01 AM|",
                "0:Outgoing call|03月 03,2024,02:30 PM|1 min ",
                "0:Incoming call|03月 02,2024,09:05 AM|1 hour 2 min 5 sec"),
                RowsProvider.rows(detail.recyclerView));
        // Detail icons in row order are missed 002, unconnected 003, outgoing 001 and incoming
        // 000. In the durations above, 3725 s splits into 1 hour 2 min 5 sec, and 60 s becomes "1
        // min " with a trailing space, so zero parts are left out.
        assertEquals(Arrays.asList(R.drawable.whale_call_002, R.drawable.whale_call_003,
                R.drawable.whale_call_001, R.drawable.whale_call_000), icons(detail.recyclerView));
        // a section the list does not hold closes the detail screen
        assertTrue(Robolectric.buildActivity(CalllogsDetailedActivity.class, new Intent().putExtra("sectionId", -1L)).setup().get().isFinishing());
    }

    /** Scrolled, a recycled row of a missed call must not keep the duration it showed before. */
    @Test
    public void recycledRowsShowTheirOwnDuration() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        RowsProvider calls = RowsProvider.register("call_log", Calls.CACHED_NAME, Calls.NUMBER, Calls.TYPE, Calls.DURATION, Calls.DATE);
        // Thirty calls from one number alternate between outgoing (even i) and missed (odd i), all
        // lasting 65 s. The minute i gives each call a distinct time, and the rows fill more than
        // one screen.
        for (int i = 0; i < 30; i++) {
            calls.add("Ann", "+100", i % 2 == 0 ? Calls.OUTGOING_TYPE : Calls.MISSED_TYPE, 65, SmsActivityTest.at(1, i % 24, i));
        }
        CalllogsActivity list = Robolectric.buildActivity(CalllogsActivity.class).setup().get();
        RowsProvider.awaitList(list);
        list.recyclerView.getChildAt(0).performClick();
        CalllogsDetailedActivity detail = Robolectric.buildActivity(CalllogsDetailedActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Eight scrolls of 400 px make rows get reused for new positions. After each scroll, every
        // visible row must end in "|" exactly when it is a missed call, since an outgoing 65 s
        // call shows "1 min 5 sec".
        for (int k = 0; k < 8; k++) {
            detail.recyclerView.scrollBy(0, 400);
            shadowOf(Looper.getMainLooper()).idle();
            for (String row : RowsProvider.rows(detail.recyclerView)) {
                // The row text is the assertion message, so a failure names the offending row.
                assertEquals(row, row.startsWith("0:Missed call"), row.endsWith("|"));
            }
        }
    }
}
