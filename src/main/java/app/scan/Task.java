package app.scan;

/**
 * A scan task: an actor Task that can be given a start delay before it is submitted.
 */
public interface Task extends com.recovery.core.actor.Task {
    void runAfter(long delay);
}
