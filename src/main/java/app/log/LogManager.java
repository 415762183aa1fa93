/*
 * Routes each log call to an optional custom printer and to a Logcat printer, which receives long
 * messages in pieces. One shared instance is created lazily under a static lock, and setEnabled
 * and addWhiteList are passed on to the Logcat side.
 */
package app.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public static ReentrantLock lock = new ReentrantLock();

    public static volatile LogManager instance;

    public LogPrinter printer;

    public LogcatPrinter logcatPrinter = new LogcatPrinter();


    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test, made under the lock, stops two threads that both saw null from each building an
     * instance. The field is volatile so other threads see the finished object.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        if (logcatPrinter != null) {
            logcatPrinter.setEnabled(enabled);
        }
    }

    public void addWhiteList(List<String> tags) {
        LogcatPrinter.addWhiteList(tags);
    }

    /**
     * The custom printer gets every call, including an empty or null message, while Logcat gets
     * nothing for such messages.
     */
    public void log(int priority, String tag, String message, Throwable tr) {
        if (printer != null) {
            printer.print(priority, tag, message, tr);
        }


        if (logcatPrinter != null && !TextUtils.isEmpty(message)) {
            int _logContentMaxLen = 3000;
            // Worked example: a 7000-char message gives length 2, so piece 0 is chars 0 to 3000
            // and the last piece takes everything from 3000 on (4000 chars). The last piece can
            // therefore reach 5999 chars. Under 3000 chars gives 0, and the message is printed
            // whole; the throwable goes with every piece.
            int length = message.length() / _logContentMaxLen;
            if (length >= 1) {
                for (int i = 0; i < length; i++) {
                    String msg = (i != length - 1) ?
                            message.substring(_logContentMaxLen * i, _logContentMaxLen * (i + 1)) :
                            message.substring(_logContentMaxLen * i);
                    logcatPrinter.print(priority, tag, msg, tr);
                }
            } else {
                logcatPrinter.print(priority, tag, message, tr);
            }
        }

    }
}
