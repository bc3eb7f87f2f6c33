/*
 * Implements Preferences on Android SharedPreferences, with one lazily created shared instance
 * plus freely constructible ones. Writes go through an Editor: putValue and putAll route each
 * value through putToEditor, which picks the typed put by runtime class, then apply once. Reads go
 * through readValue, which maps each ValueType to a typed getter with fixed defaults. Typed
 * getters such as getInt cast getValue's result back to a primitive.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SharedPreferencesStore implements Preferences {

    public static final String PREFS_NAME = "shared_preferences";

    /**
     * Guards the null check in getDefault and getNamed. initialize separately locks on the class,
     * so creation is taken under both monitors, always in the order LOCK then class.
     */
    public static final Object LOCK = new Object();

    public SharedPreferences prefs;

    /**
     * Whichever of initialize, getDefault or getNamed runs first fixes the file name; later calls
     * return this object unchanged.
     */
    public static Preferences instance;


    public SharedPreferencesStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferencesStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public void clear() {
        // apply updates memory at once and writes to disk asynchronously; the same holds for every
        // apply below.
        prefs.edit().clear().apply();
    }


    /**
     * A null key is skipped. Values whose class is not listed, for example a Double, a List or a
     * null value, fall through every check and are silently not written. A Set is passed to
     * putStringSet unchecked, so it must hold only Strings.
     */
    private void putToEditor(SharedPreferences.Editor editor, String key, Object value) {
        if (key == null) {
            return;
        }
        if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
            return;
        }
        if (value instanceof Long) {
            editor.putLong(key, (Long)value);
            return;
        }
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
            return;
        }
        if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
            return;
        }
        if (value instanceof Set) {
            editor.putStringSet(key, (Set)value);
            return;
        }
        if (!(value instanceof String)) {
            return;
        }

        editor.putString(key, String.valueOf(value));
    }

    /**
     * Missing keys yield -1 for the numeric types, false for BOOLEAN and null for STRING and
     * STRING_SET. A stored -1 therefore cannot be told apart from an absent key. A key stored as
     * another type makes the underlying typed getter throw ClassCastException.
     */
    private Object readValue(String key, ValueType type) {
        switch(type) {
            case INTEGER:
                return prefs.getInt(key, -1);
            case LONG:
                return prefs.getLong(key, -1L);
            case BOOLEAN:
                return prefs.getBoolean(key, false);
            case FLOAT:
                return prefs.getFloat(key, -1F);
            case STRING:
                return prefs.getString(key, null);
            case STRING_SET:
                return prefs.getStringSet(key, null);
        }
        return null;
    }

    public static synchronized void initialize(Context context, String storage) {
        if (null == instance) {
            instance = new SharedPreferencesStore(context, storage);
        }
    }

    @Override
    public int getInt(String name) {
        // The unboxing cast is safe for absent keys because the INTEGER branch never returns null.
        return (int) this.getValue(name, ValueType.INTEGER);
    }

    @Override
    public long getLong(String name) {
        return (long) this.getValue(name, ValueType.LONG);
    }

    @Override
    public float getFloat(String name) {
        return (float) this.getValue(name, ValueType.FLOAT);
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getValue(String name, ValueType type) {
        // The cast is unchecked, so a caller whose T does not match the ValueType gets a
        // ClassCastException at the call site, not here.
        return (T)this.readValue(name,type);
    }

    @Override
    public String getString(String key) {
        return this.getValue(key, ValueType.STRING);
    }

    @Override
    public boolean getBoolean(String key) {
        return (boolean) this.getValue(key, ValueType.BOOLEAN);
    }

    @Override
    public <T> void putValue(String key, T value) {
        SharedPreferences.Editor editor = prefs.edit();
        this.putToEditor(editor, key, value);
        editor.apply();
    }

    @Override
    public <T>  void putAll(Map<String, T> map) {
        // One editor and a single apply, so all entries of the map are written together rather
        // than one write per key.
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : map.keySet()) {
            T value = map.get(key);
            this.putToEditor(editor, key, value);
        }
        editor.apply();
    }

    @Override
    public void putStringList(String key, List<String> items) {
        // Orders items by natural String order.
        this.putSortedStringSet(key, items, new StringComparator());
    }

    @Override
    public void putSortedStringSet(String key, List<String> items, Comparator<String> comparator) {
        // The TreeSet drops items the comparator treats as equal, so [b, a, b] is stored as {a,
        // b}. A comparator that returns 0 for distinct strings also merges them.
        Set<String> set = new TreeSet<>(comparator);
        for (String item : items){
            set.add(item);
        }
        prefs.edit().putStringSet(key, set).apply();
    }

    @Override
    public void removeAll(List<String> removeKeys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : removeKeys) {
            editor.remove(key);
        }
        editor.apply();
    }

    @Override
    public void removeAll(String[] removeKeys) {
        // Wraps the array as a list and reuses the single-editor removal above.
        this.removeAll(Arrays.asList(removeKeys));
    }

    @Override
    public Set<String> getStringSet(String key) {
        return this.getValue(key, ValueType.STRING_SET);
    }

    @Override
    public List<String> getStringList(String key) {
        // An absent key yields an empty list rather than null. Element order follows the stored
        // set's iteration order.
        List<String> items = new ArrayList<>();
        Set<String> set = this.getValue(key, ValueType.STRING_SET);
        if (set == null) {
            return items;
        }
        for (String item : set) {
            items.add(item);
        }
        return items;
    }

    @Override
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public static Preferences getDefault(Context context) {
        synchronized(LOCK) {
            // The null test inside LOCK keeps two threads from both creating an instance.
            if (null == instance) {
                initialize(context, PREFS_NAME);
            }
        }
        return instance;
    }

    public static Preferences getNamed(Context context, String storage) {
        synchronized(LOCK) {
            if (null == instance) {
                initialize(context, storage);
            }
        }
        return instance;
    }

    /**
     * Natural String ordering. It throws NullPointerException if either item is null.
     */
    public class StringComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            return o1.compareTo(o2);
        }
    }

}
