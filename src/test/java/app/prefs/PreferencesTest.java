/*
 * Robolectric tests of Preferences: typed put and get with per-type defaults for missing keys,
 * string lists that come back sorted without duplicates, and key removal. Each test first clears
 * the shared store singleton, so Preferences.Companion.get builds a fresh store on the test
 * Application.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private Preferences prefs;

    @Before
    public void setUp() {
        // Without this reset, values written by one test would still be there in the next.
        SharedPreferencesStore.instance = null;
        prefs = Preferences.Companion.get(RuntimeEnvironment.getApplication());
    }

    @Test
    public void typedValuesRoundTripAndMissingKeysGiveDefaults() {
        Map<String, Object> values = new HashMap<>();
        values.put("int", 7);
        values.put("long", 8L);
        values.put("bool", true);
        values.put("float", 1.5f);
        values.put("string", "text");
        values.put("double", 2.0);
        prefs.putAll(values);
        prefs.putValue("set", new HashSet<>(Arrays.asList("a", "b")));

        assertEquals(7, prefs.getInt("int"));
        assertEquals(8L, prefs.getLong("long"));
        assertTrue(prefs.getBoolean("bool"));
        assertEquals(1.5f, prefs.getFloat("float"), 0f);
        assertEquals("text", prefs.getString("string"));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), prefs.getStringSet("set"));
        // A Double passed in through putAll is silently skipped instead of being stored.
        assertFalse("an unsupported type is not stored", prefs.contains("double"));

        // Missing numeric keys read as -1, not 0; a missing boolean reads as false; a missing
        // string or set reads as null.
        assertEquals(-1, prefs.getInt("none"));
        assertEquals(-1L, prefs.getLong("none"));
        assertFalse(prefs.getBoolean("none"));
        assertEquals(-1f, prefs.getFloat("none"), 0f);
        assertNull(prefs.getString("none"));
        assertNull(prefs.getStringSet("none"));
        // A different name still returns the same instance, so all names share one store per
        // process.
        assertSame("one store for the process", prefs, Preferences.Companion.get(RuntimeEnvironment.getApplication(), "other"));
    }

    @Test
    public void stringListsAreSortedWithoutDuplicatesAndEmptyWhenMissing() {
        // The duplicate "a" collapses and the order is sorted: c, a, b, a reads back as a, b, c.
        prefs.putStringList("list", Arrays.asList("c", "a", "b", "a"));
        assertEquals(Arrays.asList("a", "b", "c"), prefs.getStringList("list"));
        assertTrue(prefs.getStringList("none").isEmpty());
    }

    @Test
    public void removeDropsKeys() {
        prefs.putValue("a", 1);
        prefs.putValue("b", 2);
        prefs.putValue("c", 3);
        prefs.putValue("d", 4);
        prefs.remove("a");
        prefs.removeAll(new String[] {"b"});
        prefs.removeAll(Arrays.asList("c"));
        // The single-key, array and list forms each remove one key, so only "d" is left before
        // clear.
        assertEquals(1, prefs.getAll().size());
        prefs.clear();
        assertFalse(prefs.contains("d"));
    }
}
