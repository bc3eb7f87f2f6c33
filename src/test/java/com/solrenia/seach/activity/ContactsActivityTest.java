/*
 * Checks the contacts list and its detail screen against phone rows that RowsProvider serves under
 * the contacts authority. setUp grants READ_CONTACTS and clears the preferences store singleton.
 * The list is grouped by contact id rather than by name, and the detail screen opened from a row
 * lists that contact's numbers.
 */
package com.solrenia.seach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import app.prefs.SharedPreferencesStore;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Before
    public void setUp() {
        SharedPreferencesStore.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** One row per contact (two people of one name apart, a nameless number under the number, a number saved twice once, an empty number left out); a tap shows that contact's numbers. */
    @Test
    public void listGroupsByContactAndDetailShowsNumbers() throws Exception {
        // Contact 1 has +100 twice plus +101, so its row reads "+100, +101". Contact 5 is another
        // Alice and gets its own row. Contact 3 has an empty name and shows +300 as both name and
        // number, and contact 4's only number is empty, so Carol has no row.
        RowsProvider.register("com.android.contacts", Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID)
                .add("Alice", "+500", 5L)
                .add("Alice", "+100", 1L)
                .add("", "+300", 3L)
                .add("Alice", "+101", 1L)
                .add("Carol", "", 4L)
                .add("Alice", "+100", 1L);
        ContactsActivity list = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        RowsProvider.awaitList(list);
        assertEquals(Arrays.asList("0:+300|+300", "0:Alice|+500", "0:Alice|+100, +101"),
                RowsProvider.rows(list.recyclerView));

        // Given the row order asserted above, index 2 is contact 1, the Alice with two numbers.
        list.recyclerView.getChildAt(2).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ConstactsDetailedActivity.class.getName(), open.getComponent().getClassName());
        ConstactsDetailedActivity detail = Robolectric.buildActivity(ConstactsDetailedActivity.class, open).setup().get();
        assertEquals("Alice", detail.name_text.getText().toString());
        assertEquals(Arrays.asList("0:+100", "0:+101"), RowsProvider.rows(detail.recyclerView));
        // a section the list does not hold closes the detail screen
        assertTrue(Robolectric.buildActivity(ConstactsDetailedActivity.class, new Intent().putExtra("sectionId", -1L)).setup().get().isFinishing());
    }
}
