// Stand-in for the background-task helper's task (hidden name l.c.i_2, not served by any registry):
// a body run on a worker (lib.tasks.TaskGroup.a), with progress, error and completion listeners
// that are called on the main thread. A run that throws reports the error only, no completion.
package l.c;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class i_2<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // Read when a delivery runs on the main thread, so listeners set right after the task was
    // handed to the runner (from the main thread) are still reached.
    private volatile p<T> progressListener;
    private volatile m_2<Throwable> errorListener;
    private volatile j_2<Void> completionListener;
    private volatile j_2<Void> finishListener;

    /**
     * The work itself; runs on a worker thread.
     */
    public abstract void run();

    /**
     * Publishes one progress value to the progress listener.
     */
    public void a(final T value) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                p<T> listener = progressListener;
                if (listener != null) {
                    listener.a(value);
                }
            }
        });
    }

    public i_2<T> a(p<T> listener) {
        progressListener = listener;
        return this;
    }

    public i_2<T> a(m_2<Throwable> listener) {
        errorListener = listener;
        return this;
    }

    public i_2<T> a(j_2<Void> listener) {
        completionListener = listener;
        return this;
    }

    public i_2<T> b(j_2<Void> listener) {
        finishListener = listener;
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
                    m_2<Throwable> listener = errorListener;
                    if (listener != null) {
                        listener.a(error);
                    } else {
                        Log.e("i_2", "background task failed", error);
                    }
                }
            });
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                j_2<Void> listener = completionListener;
                if (listener != null) {
                    listener.a(null);
                }
                listener = finishListener;
                if (listener != null) {
                    listener.a(null);
                }
            }
        });
    }
}
