// Stand-in for the background-task helper's completion listener (not served by any registry):
// told on the main thread that a task's run() returned normally.
package lib.tasks;

public interface CompletionAction<T> {
    void onComplete(T result);
}
