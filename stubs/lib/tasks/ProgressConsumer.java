// Stand-in for the background-task helper's progress listener (not served by any registry):
// receives each value a task publishes with BackgroundTask.publishProgress(T), on the main thread.
package lib.tasks;

public interface ProgressConsumer<T> {
    void onProgress(T value);
}
