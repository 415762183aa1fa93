/*
 * Buffers log records in memory and writes them in batches to one file, doing all the work on a
 * single-thread executor. Each level method wraps its arguments in an enqueue task. That task
 * checks the file once, adds the record to a static list shared by every writer, and then either
 * arms a delayed flush through a main-looper handler or, once the list reaches the record limit,
 * writes at once. Flushing formats each record into a line, appends to the file or truncates it
 * depending on its size, and clears the list. Deletion is queued on the same executor, so it runs
 * after earlier writes.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LogFileWriter {

    // Encoded strings held by the class but not referenced in it.
    private static final String HEX_TEXT_229 = HexDecryptUtils.decrypt(new byte[]{}, 229);
    private static final String HEX_TEXT_181 = HexDecryptUtils.decrypt(new byte[]{}, 181);
    private static final String BASE64_TEXT_32 = Base64DecryptUtils.decrypt(new byte[]{}, 32);
    private static final String BASE64_TEXT_134 = Base64DecryptUtils.decrypt(new byte[]{}, 134);
    private static final String BASE64_TEXT_26 = Base64DecryptUtils.decrypt(new byte[]{}, 26);
    /**
     * Message code shared by the enqueue task, which posts and removes it, and LogHandler, which
     * turns it into a flush.
     */
    private static final int MSG_FLUSH = 1;
    /**
     * Default size limit: 5 * 1024 * 1024 = 5242880 bytes.
     */
    private static final long MAX_FILE_SIZE = 5242880L;
    /**
     * Created by the first enqueue task that needs a timer and then reused by every later task.
     * Because it is static, it keeps the weak reference to the writer that created it.
     */
    private static Handler handler;
    /**
     * Pending records, read and changed only inside tasks run on an executor thread.
     */
    private static LinkedList<LogRecord> records = new LinkedList<>();
    private File logFile;
    /**
     * The enqueue task flushes at once when the list size after adding is not below this value.
     */
    private int maxRecords;
    private String tag;
    private long maxFileSize = MAX_FILE_SIZE;
    /**
     * Wait in milliseconds before a timed flush, 60000 ms = 60 s.
     */
    private long flushDelay = 60000L;
    /**
     * Set to false when the file check fails and never set back, so from then on enqueue drops
     * every record.
     */
    private boolean enabled = true;
    private ExecutorService executor;

    public LogFileWriter(File logFile, String tag) {
        this.maxRecords = 32;
        this.logFile = logFile;
        this.tag = tag;
        // One thread with an unbounded queue runs the tasks one at a time in the order they were
        // submitted, so enqueue, flush and delete never overlap for a writer.
        this.executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }

    /**
     * The level methods differ only in the encoded level label they pass; the two-argument forms
     * pass a null throwable.
     */
    public void info(String tag, String msg) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 217), tag, msg, null);
    }

    public void verbose(String tag, String msg) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 74), tag, msg, null);
    }

    public void warn(String tag, String msg) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 37), tag, msg, null);
    }

    public void error(String tag, String msg) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 188), tag, msg, null);
    }

    public void info(String tag, String msg, Throwable th) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 84), tag, msg, th);
    }

    public void verbose(String tag, String msg, Throwable th) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 18), tag, msg, th);
    }

    public void warn(String tag, String msg, Throwable th) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 139), tag, msg, th);
    }

    public void error(String tag, String msg, Throwable th) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 240), tag, msg, th);
    }

    public void debug(String tag, String msg) {
        enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 123), tag, msg, null);
    }

    public void debug(String tag, String msg, Throwable th) {
        enqueue(HexDecryptUtils.decrypt(new byte[]{}, 148), tag, msg, th);
    }

    public void deleteLogFile() {
        // Pending records are not cleared here, so the next flush writes them into a newly created
        // file.
        this.executor.execute(new DeleteTask());
    }

    public void setMaxFileSize(long j) {
        this.maxFileSize = j;
    }

    public void setMaxRecords(int i) {
        // Checked after each add: with 1 or less, the size after adding (at least 1) is never
        // below the limit, so every record is written at once.
        this.maxRecords = i;
    }

    public void setFlushDelay(long j) {
        // Read only when a timer is posted, so a flush message already waiting keeps the old
        // delay.
        this.flushDelay = j;
    }

    public void flush() {
        this.executor.execute(new FlushTask());
    }

    private void enqueue(String level, String tag, String msg, Throwable th) {
        if (this.enabled) {
            this.executor.execute(new EnqueueTask(level, tag, msg, th));
        }
    }

    /**
     * The record is built on the caller's thread, so its timestamp is the call time rather than
     * the write time.
     */
    public class EnqueueTask implements Runnable {
        private LogRecord record;

        public EnqueueTask(String str, String str2, String str3, Throwable th) {
            this.record = new LogRecord(str, str2, str3, th);
        }

        @Override
        public void run() {
            // Logging is disabled if the file is null, if the path exists but is not a regular
            // file, or if a missing file cannot be created.
            if (LogFileWriter.this.logFile == null) {
                LogFileWriter.this.enabled = false;
            } else if (LogFileWriter.this.logFile.exists() && !LogFileWriter.this.logFile.isFile()) {
                LogFileWriter.this.enabled = false;
            } else {
                try {
                    if (!LogFileWriter.this.logFile.exists() && !LogFileWriter.this.logFile.createNewFile()) {
                        LogFileWriter.this.enabled = false;
                    }
                } catch (Exception e) {
                    LogFileWriter.this.enabled = false;
                }
            }
            if (!LogFileWriter.this.enabled) {
                return;
            }
            LogFileWriter.records.add(this.record);
            // Only one timer is armed, because hasMessages stops later records from resetting it.
            // With 32 and 60000, records 1 to 31 wait up to 60 s after the first one; the 32nd
            // cancels the timer and writes all 32.
            if (LogFileWriter.records.size() < LogFileWriter.this.maxRecords) {
                if (LogFileWriter.handler == null) {
                    LogFileWriter.handler = new LogHandler(LogFileWriter.this);
                }
                if (!LogFileWriter.handler.hasMessages(MSG_FLUSH)) {
                    LogFileWriter.handler.sendMessageDelayed(LogFileWriter.handler.obtainMessage(MSG_FLUSH), LogFileWriter.this.flushDelay);
                    return;
                }
                return;
            }
            if (LogFileWriter.handler != null) {
                LogFileWriter.handler.removeMessages(MSG_FLUSH);
            }
            // Run inline on the executor thread, not queued, so the batch is written before any
            // later task runs.
            new FlushTask().run();
        }
    }

    public class DeleteTask implements Runnable {
        private DeleteTask() {
        }

        @Override
        public void run() {
            // Only a regular file is removed. A failed delete prints a line to standard output,
            // and an exception is ignored.
            if (LogFileWriter.this.logFile != null && LogFileWriter.this.logFile.exists() && LogFileWriter.this.logFile.isFile()) {
                try {
                    if (!LogFileWriter.this.logFile.delete()) {
                        System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 166));
                    }
                } catch (Exception unused) {
                }
            }
        }
    }

    public static class LogRecord {
        private String level = null;
        private String tag = null;
        private String message = null;
        private long timestamp = 0;
        private Throwable thr = null;

        public LogRecord(String lvl, String tag, String msg, Throwable thr) {
            this.level = lvl;
            this.tag = tag;
            this.message = msg;
            this.thr = thr;
            this.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * Writes the whole shared list to this writer's file.
     */
    public class FlushTask implements Runnable {
        private FlushTask() {
        }

        @Override
        public void run() {
            int size = LogFileWriter.records.size();
            if (size > 0) {
                PrintWriter out = null;
                try {
                    // Append while the file is below the size limit, otherwise start it over.
                    boolean append = LogFileWriter.this.logFile.length() < LogFileWriter.this.maxFileSize;
                    // With the default limit, a 5242879-byte file is appended to, while a
                    // 5242880-byte one is opened with append false and truncated.
                    out = new PrintWriter(new FileOutputStream(LogFileWriter.this.logFile, append));
                    SimpleDateFormat sdf = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 177), Locale.CHINA);
                    for (int i = 0; i < size; i++) {
                        LogRecord record = LogFileWriter.records.get(i);
                        // Line layout: timestamp, process id, writer tag, level, record tag and
                        // message, joined by encoded separators. The encoded terminator follows,
                        // then the stack trace when there is one.
                        out.write(sdf.format(new Date(record.timestamp)) + Base64DecryptUtils.decrypt(new byte[]{}, 6) + Process.myPid() + HexDecryptUtils.decrypt(new byte[]{}, 40) + LogFileWriter.this.tag + HexDecryptUtils.decrypt(new byte[]{}, 99) + record.level + HexDecryptUtils.decrypt(new byte[]{}, 204) + record.tag + HexDecryptUtils.decrypt(new byte[]{}, 103) + record.message);
                        out.write(HexDecryptUtils.decrypt(new byte[]{}, 236));
                        if (record.thr != null) {
                            record.thr.printStackTrace(out);
                        }
                        out.flush();
                    }
                    // Cleared only after every record is written. If writing throws, the list is
                    // kept and the next flush writes all of it again, including records already
                    // written.
                    LogFileWriter.records.clear();
                } catch (Exception unused) {
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
        }
    }

    /**
     * Posts to the main looper but holds the writer only weakly; if the writer has been collected,
     * the flush message does nothing.
     */
    public static class LogHandler extends Handler {
        private WeakReference<LogFileWriter> loggerRef;

        public LogHandler(LogFileWriter logFileWriter) {
            super(Looper.getMainLooper());
            this.loggerRef = new WeakReference<>(logFileWriter);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what != MSG_FLUSH) {
                super.handleMessage(message);
                return;
            }
            LogFileWriter logFileWriter = this.loggerRef.get();
            if (logFileWriter != null) {
                // This only queues a FlushTask, so the file work runs on the writer's executor,
                // not on the main thread.
                logFileWriter.flush();
            }
        }
    }
}
