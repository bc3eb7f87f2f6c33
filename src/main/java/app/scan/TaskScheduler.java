package app.scan;

import android.os.SystemClock;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Start delays of tasks: schedule records that a task should not start before delay ms from now;
 * the Actor that runs it waits out what is left (takeDelay).
 */
public final class TaskScheduler {
    private static final Map<com.recovery.core.actor.Task, Long> startTimes =
            Collections.synchronizedMap(new WeakHashMap<com.recovery.core.actor.Task, Long>());

    private TaskScheduler() {
    }

    public static void schedule(com.recovery.core.actor.Task task, long delay) {
        startTimes.put(task, SystemClock.uptimeMillis() + delay);
    }

    /**
     * The ms still to wait before the task may start (0 when none was scheduled); forgets it.
     */
    public static long takeDelay(com.recovery.core.actor.Task task) {
        Long startTime = startTimes.remove(task);
        return startTime == null ? 0 : Math.max(0, startTime - SystemClock.uptimeMillis());
    }
}
