package com.recovery.core.actor;

import android.util.Log;

import app.scan.TaskScheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A single-thread worker: submitted tasks run one after another, in order. Busy while a task is
 * queued or running.
 */
public class Actor {
    private static final AtomicLong idCounter = new AtomicLong();

    private final long id;
    private final AtomicInteger pending = new AtomicInteger();
    private final ExecutorService worker;

    public Actor(final String name) {
        this.id = idCounter.incrementAndGet();
        this.worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + id);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public long getId() {
        return id;
    }

    public void submit(final Task task) {
        pending.incrementAndGet();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A start delay given through TaskScheduler.schedule is waited out here.
                    task.run(TaskScheduler.takeDelay(task));
                } catch (Throwable e) {
                    Log.e("Actor", "task failed", e);
                } finally {
                    pending.decrementAndGet();
                }
            }
        });
    }

    public boolean isBusy() {
        return pending.get() > 0;
    }

    /**
     * Queued tasks are dropped and the running one is interrupted.
     */
    public void shutdown() {
        worker.shutdownNow();
    }
}
