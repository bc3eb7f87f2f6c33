// Stand-in for a click-throttle helper (click.util.ClickThrottle, not served by any registry):
// remembers when each key was last clicked. Callers check isTooFrequent and, when a tap passes,
// record it with markClicked.
package click.util;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class ClickThrottle {
    private static final Map<String, Long> lastClicks = new ConcurrentHashMap<>();

    private ClickThrottle() {
    }

    /**
     * True when markClicked(key) was called less than amount units ago. Records nothing.
     */
    public static boolean isTooFrequent(TimeUnit unit, long amount, String key) {
        Long last = lastClicks.get(key);
        return last != null && SystemClock.elapsedRealtime() - last < unit.toMillis(amount);
    }

    public static void markClicked(String key) {
        lastClicks.put(key, SystemClock.elapsedRealtime());
    }
}
