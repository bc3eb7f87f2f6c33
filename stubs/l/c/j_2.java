// Stand-in for the background-task helper's completion listener (hidden name l.c.j_2, not served by
// any registry): told on the main thread that a task's run() returned normally.
package l.c;

public interface j_2<T> {
    void a(T result);
}
