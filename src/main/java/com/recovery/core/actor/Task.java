package com.recovery.core.actor;

/**
 * A unit of work run by an Actor or by App2's task queue. run(waitMs) waits that long first, then
 * runs (see TaskDefaults).
 */
public interface Task extends Runnable {
    @Override
    void run();

    default void run(long waitMs) {
        TaskDefaults.run(this, waitMs);
    }
}
