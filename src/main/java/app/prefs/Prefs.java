package app.prefs;

import com.google.gson.Gson;
import com.solrenia.seach.App;

import java.util.Set;

/**
 * Static key/value access over the app's Preferences store. Values the store cannot hold (a Map,
 * a List, any other object) are kept as JSON and read back as the class of the given default.
 */
public class Prefs {

    private static Preferences store() {
        return Preferences.Companion.get(App.getInstance());
    }

    /**
     * The stored value under key, or def when the key is missing.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        Preferences store = store();
        if (!store.contains(key)) return def;
        if (def == null) return (T) store.getAll().get(key);
        if (def instanceof Integer) return (T) (Integer) store.getInt(key);
        if (def instanceof Long) return (T) (Long) store.getLong(key);
        if (def instanceof Boolean) return (T) (Boolean) store.getBoolean(key);
        if (def instanceof Float) return (T) (Float) store.getFloat(key);
        if (def instanceof String) return (T) store.getString(key);
        if (def instanceof Set) return (T) store.getStringSet(key);
        return (T) new Gson().fromJson(store.getString(key), def.getClass());
    }

    /**
     * The stored value under key as it was written, or null when the key is missing.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        return (T) store().getAll().get(key);
    }

    public static <T> T getOrDefault(String key, T def) {
        return get(key, def);
    }

    public static void put(String key, Object value) {
        if (value instanceof Integer || value instanceof Long || value instanceof Boolean
                || value instanceof Float || value instanceof String || value instanceof Set) {
            store().putValue(key, value);
        } else {
            store().putValue(key, new Gson().toJson(value));
        }
    }
}
