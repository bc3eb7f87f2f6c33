// Stand-in for the background-task helper's error listener (hidden name l.c.m_2, not served by any
// registry): receives what a task's run() threw, on the main thread.
package l.c;

public interface m_2<T> {
    void a(T error);
}
