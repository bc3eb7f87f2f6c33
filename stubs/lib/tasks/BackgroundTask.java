// Stand-in for the background-task helper's task (not served by any registry): a body run on a
// worker (TaskGroup.execute), with progress, error and completion listeners that are called on
// the main thread. A run that throws reports the error only, no completion.
package lib.tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class BackgroundTask<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // Read when a delivery runs on the main thread, so listeners set right after the task was
    // handed to the runner (from the main thread) are still reached.
    private volatile ProgressConsumer<T> progressListener;
    private volatile ErrorConsumer<Throwable> errorListener;
    private volatile CompletionAction<Void> completionListener;

    /**
     * The work itself; runs on a worker thread.
     */
    public abstract void run();

    /**
     * Publishes one progress value to the progress listener.
     */
    public void publishProgress(final T value) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ProgressConsumer<T> listener = progressListener;
                if (listener != null) {
                    listener.onProgress(value);
                }
            }
        });
    }

    public BackgroundTask<T> onProgress(ProgressConsumer<T> listener) {
        progressListener = listener;
        return this;
    }

    public BackgroundTask<T> onError(ErrorConsumer<Throwable> listener) {
        errorListener = listener;
        return this;
    }

    public BackgroundTask<T> onComplete(CompletionAction<Void> listener) {
        completionListener = listener;
        return this;
    }

    /**
     * Runs the body on the calling thread (the runner's worker) and delivers the outcome on the
     * main thread.
     */
    public void perform() {
        try {
            run();
        } catch (final Throwable error) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    ErrorConsumer<Throwable> listener = errorListener;
                    if (listener != null) {
                        listener.onError(error);
                    } else {
                        Log.e("BackgroundTask", "background task failed", error);
                    }
                }
            });
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                CompletionAction<Void> listener = completionListener;
                if (listener != null) {
                    listener.onComplete(null);
                }
            }
        });
    }
}
