// Stand-in for the background-task helper's runner (lib.tasks.TaskGroup, not served by any
// registry): runs each BackgroundTask on a pool of worker threads.
package lib.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskGroup {
    private final AtomicInteger threadCount = new AtomicInteger();
    private final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskGroup-" + threadCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Starts the task on a worker and returns it, so listeners can still be chained on.
     */
    public <T> BackgroundTask<T> execute(final BackgroundTask<T> task) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                task.perform();
            }
        });
        return task;
    }
}
