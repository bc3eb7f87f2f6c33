/*
 * Base for background tasks. It holds a reference to an ActivityBase, an id drawn from a shared
 * counter, and a cancel flag. runAfter delegates delayed execution to TaskScheduler.
 */
package app.scan.task;

import app.ActivityBase;
import app.scan.Task;
import app.scan.TaskScheduler;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ScanTask<T extends ActivityBase> implements Task {
    public static volatile AtomicInteger idCounter = new AtomicInteger();
    public T activity;
    public int taskId;
    /**
     * Volatile so a cancel set from another thread is seen by a running task.
     */
    public volatile boolean cancelled = false;

    @Override
    public void runAfter(long delay) {
        TaskScheduler.schedule(this, delay);
    }
}
