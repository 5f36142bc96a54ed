/*
 * One-method interface for a unit of work with no arguments and no result.
 */
package app.playlist2;

public interface Task {
    void run();
}
