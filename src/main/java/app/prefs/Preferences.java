/*
 * Two-method preference store contract: Factory hands out stores keyed by string, and values are
 * read through typed getters or a generic getValue driven by ValueType, with bulk put and remove
 * variants. Companion is the shared Factory entry point.
 */
package app.prefs;

import android.content.Context;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Preferences {

    /**
     * Shared factory, so callers can write Preferences.Companion.get(context) without holding a
     * store reference.
     */
    public static final Factory Companion = new Factory();

    public static enum ValueType {
        INTEGER,
        LONG,
        BOOLEAN,
        FLOAT,
        STRING,
        STRING_SET;

        private ValueType() {
        }
    }

    public boolean contains(String key);

    public static class Factory {
        /**
         * Returns the process-wide shared store, creating it under the default file name on first
         * use.
         */
        public Preferences get(Context context) {
            return SharedPreferencesStore.getDefault(context);
        }

        /**
         * Returns the same shared store as get(context); the name only takes effect if no shared
         * store exists yet.
         */
        public Preferences get(Context context, String name) {
            return SharedPreferencesStore.getNamed(context, name);
        }

        /**
         * Builds a fresh, unshared store on the named file, bypassing the shared instance.
         */
        public Preferences create(Context context, String name) {
            return new SharedPreferencesStore(context, name);
        }
    }

    void clear();


    <T> T getValue(String name, ValueType type);


    void putStringList(String name, List<String> value);

    void putSortedStringSet(String name, List<String> value, Comparator<String> comparator);

    void removeAll(List<String> keys);

    void removeAll(String[] keys);

    Set<String> getStringSet(String key);

    List<String> getStringList(String key);

    Map<String, ?> getAll();

    <T> void putValue(String name, T value);

    void remove(String key);

    String getString(String key);

    boolean getBoolean(String key);

    float getFloat(String key);

    int getInt(String key);

    long getLong(String key);

    <T> void putAll(Map<String, T> map);

}
