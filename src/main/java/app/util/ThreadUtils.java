package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import lib.tasks.TaskGroup;

/**
 * Main-thread posting plus small helpers, shared process-wide.
 */
public class ThreadUtils {

    public static final Handler mainHandler;
    public static final TaskGroup helper;
    static {
        helper = new TaskGroup();
        // Bound to the main looper, so post and postDelayed run their action on the main thread
        // whichever thread calls them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The result is truncated, not rounded. For example, 3 dp at density 2.625 is 7.875, which
     * becomes 7.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static TaskGroup getHelper() {
        return helper;
    }

    /**
     * An interrupt ends the sleep early. The exception is printed and the thread's interrupt flag
     * is set again, so the caller can stop.
     */
    public static void sleep(long delay) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    public static void postDelayed(long delay, Runnable action) {
        mainHandler.postDelayed(action, delay);
    }

    public static void post(Runnable action) {
        mainHandler.post(action);
    }
}
