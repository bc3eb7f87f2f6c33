/*
 * Drives the SMS list screen and its conversation screen against a fake provider registered under
 * "sms" with address, body, date and type columns. The first test plays the runtime READ_SMS round
 * trip by hand. It reads the request the list made on setup, grants the permission on the
 * application shadow, then feeds the result back. Only after that does it wait for the rows and
 * read them back as strings. The second test grants first, so no result has to be fed back, and
 * then checks the empty message and a denial on the call log screen.
 */
package com.solrenia.seach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Telephony.Sms;
import android.widget.TextView;

import com.solrenia.seach.R;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A 1200dp-tall screen leaves room for the rows read back as RecyclerView children, such as
 * getChildAt(1) below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SmsActivityTest {

    /**
     * Local-time millis for a day and minute in one fixed month. clear() zeroes seconds and
     * milliseconds, so equal arguments always give equal values and the shown minute matches
     * exactly.
     */
    static long at(int day, int hour, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, day, hour, min);
        return c.getTimeInMillis();
    }

    /** Asks for READ_SMS; once granted, one row per sender (newest first); a tap opens the conversation. */
    @Test
    public void listGroupsBySenderAndDetailShowsDaysInOrder() throws Exception {
        // Rows are added out of date order on purpose. +1555 has four messages over days 5 and 6,
        // mixing inbox, outbox and sent, so the list must pick each sender's newest message
        // (Later, an outbox row, at day 6 14:05) whatever its type.
        RowsProvider.register("sms", Sms.ADDRESS, Sms.BODY, Sms.DATE, Sms.TYPE)
                .add("+1555", "Midnight", at(6, 0, 0), Sms.MESSAGE_TYPE_INBOX)
                .add("+1555", "Hi", at(5, 9, 15), Sms.MESSAGE_TYPE_INBOX)
                .add("+1666", "Other", at(7, 12, 0), Sms.MESSAGE_TYPE_INBOX)
                .add("+1555", "Later", at(6, 14, 5), Sms.MESSAGE_TYPE_OUTBOX)
                .add("+1555", "Hello", at(5, 10, 30), Sms.MESSAGE_TYPE_SENT);
        SmsActivity list = Robolectric.buildActivity(SmsActivity.class).setup().get();
        // The list asks on setup, before the test grants anything.
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_SMS), Arrays.asList(asked.requestedPermissions));
        // The grant goes on the shadow before the result is delivered, so the load the callback
        // starts finds the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Rows are read only after the list reports loaded; reading earlier would see an empty
        // RecyclerView.
        RowsProvider.awaitList(list);
        assertEquals(Arrays.asList("0:+1666|2024-03-07 12:00|Other", "0:+1555|2024-03-06 14:05|Later"),
                RowsProvider.rows(list.recyclerView));

        // Child 1 is +1555, because +1666's newest message (day 7) sorts above it.
        list.recyclerView.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SmsDetailedActivity.class.getName(), open.getComponent().getClassName());
        // Built from the captured intent, so whatever extra the list put in it chooses the
        // conversation, which the title then shows as the address.
        SmsDetailedActivity detail = Robolectric.buildActivity(SmsDetailedActivity.class, open).setup().get();
        assertEquals("+1555", detail.bar_text.getText().toString());
        // received on the left (1), sent and outbox on the right (2), a day row (3) before each day
        assertEquals(Arrays.asList("3:2024-03-05", "1:Hi|09:15 AM", "2:Hello|10:30 AM",
                "3:2024-03-06", "1:Midnight|12:00 AM", "2:Later|02:05 PM"),
                RowsProvider.rows(detail.recyclerView));
        // a section the list does not hold closes the detail screen
        assertTrue(Robolectric.buildActivity(SmsDetailedActivity.class, new Intent().putExtra("sectionId", -1L)).setup().get().isFinishing());
    }

    /** An empty provider gives an empty list with its message; a refused permission says so. */
    @Test
    public void emptyProviderAndRefusedPermissionShowTheirMessage() throws Exception {
        RowsProvider.register("sms", Sms.ADDRESS, Sms.BODY, Sms.DATE, Sms.TYPE);
        // Granting before the activity is built lets it load at once, with no result to feed back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        SmsActivity empty = Robolectric.buildActivity(SmsActivity.class).setup().get();
        RowsProvider.awaitList(empty);
        // No rows means no children, while the empty message is shown in their place.
        assertEquals(0, empty.recyclerView.getChildCount());
        TextView message = empty.findViewById(R.id.search_empty);
        assertTrue(message.isShown());
        assertEquals("No records found", message.getText().toString());

        // Only READ_SMS was granted, so the call log screen still asks, and the denial below is
        // fed back.
        CalllogsActivity refused = Robolectric.buildActivity(CalllogsActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        message = refused.findViewById(R.id.search_empty);
        assertTrue(message.isShown());
        assertEquals("Permission to read these records was not given", message.getText().toString());
    }
}
