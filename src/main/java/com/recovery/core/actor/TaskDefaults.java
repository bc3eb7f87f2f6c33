package com.recovery.core.actor;

/**
 * Default bodies of Task.
 */
public final class TaskDefaults {
    private TaskDefaults() {
    }

    /**
     * Waits waitMs (nothing when it is 0 or less), then runs the task on the calling thread. An
     * interrupt ends the wait early and the task still runs.
     */
    public static void run(Task task, long waitMs) {
        if (waitMs > 0) {
            try {
                Thread.sleep(waitMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        task.run();
    }
}
