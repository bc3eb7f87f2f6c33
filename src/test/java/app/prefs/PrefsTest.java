/*
 * Robolectric test of the static Prefs facade. It checks the defaults for missing keys, then round
 * trips of ints, longs, booleans, floats, strings, string sets, maps and lists. setUp clears the
 * store singleton so that values written by earlier tests do not leak in.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Before
    public void setUp() {
        SharedPreferencesStore.instance = null;
    }

    @Test
    public void eachTypeReadsBackAsWrittenAndMissingKeysGiveTheDefault() {
        // Before any put, the given default comes back unchanged and the one-argument get returns
        // null.
        assertEquals("$59.99", Prefs.get("price", "$59.99"));
        assertEquals(7, (int) Prefs.get("int", 7));
        assertEquals(false, Prefs.getOrDefault("bool", false));
        assertNull(Prefs.get("none"));

        Map<String, String> map = new HashMap<>();
        map.put("GPA.1", "GPA.1");
        Set<String> set = new HashSet<>(Arrays.asList("x", "y"));
        Prefs.put("int", 3);
        // 1L << 40 is beyond int range, so this checks that a long is stored without truncation.
        Prefs.put("long", 1L << 40);
        Prefs.put("bool", true);
        Prefs.put("float", 1.5f);
        Prefs.put("price", "$9.99");
        Prefs.put("set", set);
        Prefs.put("map", map);
        Prefs.put("list", Arrays.asList("a", "b"));

        assertEquals(3, (int) Prefs.get("int", 0));
        assertEquals(1L << 40, (long) Prefs.get("long", 0L));
        assertEquals(true, Prefs.getOrDefault("bool", false));
        assertEquals(1.5f, Prefs.get("float", 0f), 0f);
        assertEquals("$9.99", Prefs.get("price", ""));
        // The one-argument get returns the stored value with its own type, with no default needed.
        assertEquals("$9.99", Prefs.get("price"));
        assertEquals(set, Prefs.get("set", Collections.<String>emptySet()));
        assertEquals(map, Prefs.get("map", new HashMap<String, String>()));
        assertEquals(Arrays.asList("a", "b"), Prefs.get("list", new java.util.ArrayList<String>()));
        assertEquals(3, (int) Prefs.get("int"));
    }
}
