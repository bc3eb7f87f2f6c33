// Stand-in for the background-task helper's progress listener (hidden name l.c.p, not served by any
// registry): receives each value a task publishes with i_2.a(T), on the main thread.
package l.c;

public interface p<T> {
    void a(T value);
}
