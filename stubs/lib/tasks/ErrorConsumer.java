// Stand-in for the background-task helper's error listener (not served by any registry):
// receives what a task's run() threw, on the main thread.
package lib.tasks;

public interface ErrorConsumer<T> {
    void onError(T error);
}
