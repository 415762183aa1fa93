/*
 * Contract for a log sink that takes an Android log priority, a tag, a message and an optional
 * throwable.
 */
package app.log;

public interface LogPrinter {
    void print(int priority, String tag, String message, Throwable tr);
}
