/*
 * Disk cache in which each key maps to valueCount files named key.0, key.1 and so on, with the
 * total kept under maxSize by evicting the least recently used entries. Every change is appended
 * to a journal: DIRTY when an edit starts, CLEAN with file lengths on commit, REMOVE on abort or
 * eviction, READ on get. open replays the journal to rebuild the entries after a restart. Writers
 * call edit, write .tmp files, then commit or abort; readers use get or getFile. A journal full of
 * redundant lines is rewritten through a temporary file.
 */
package com.vivo.mobilead.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 有大小上限的磁盘LRU缓存: 每个key对应valueCount个文件, 操作记在journal里, 重启后可恢复
 */
public final class DiskLruCache implements Closeable {
    private static final String JOURNAL = "journal";
    private static final String JOURNAL_TMP = "journal.tmp";
    /**
     * The first journal line is MAGIC|appVersion|valueCount; any mismatch makes open discard the
     * whole cache.
     */
    private static final String MAGIC = "libcore.io.DiskLruCache";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";

    private final File directory;
    private final File journalFile;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * Sum of all committed file lengths, adjusted on commit and on eviction.
     */
    private long size;
    private Writer journalWriter;
    /**
     * Journal lines beyond one per live entry; once it grows large, trimToSize rewrites the
     * journal.
     */
    private int redundantOpCount;
    /**
     * Access order (third argument true) moves each looked-up entry to the end. Iteration
     * therefore starts with the least recently used entry, which trimToSize evicts first.
     */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(0, 0.75f, true);

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.journalFile = new File(directory, JOURNAL);
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Non-positive sizes or counts are rejected before any file is touched.
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 || valueCount <= 0");
        }
        directory.mkdirs();
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            // A journal that replays cleanly restores the state and is reopened for appending. Any
            // IOException during replay wipes the directory and starts over empty.
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(cache.journalFile, true), StandardCharsets.US_ASCII));
                return cache;
            } catch (IOException e) {
                // Removes every file and subfolder in the directory, not only cache files.
                deleteContents(directory);
                cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
            }
        }
        // A new or wiped cache gets a journal holding just the header.
        cache.rebuildJournal();
        return cache;
    }

    /**
     * Recurses into subfolders first so they are empty before their own delete; failed deletes are
     * ignored.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    private void readJournal() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(journalFile), StandardCharsets.US_ASCII))) {
            // Example: appVersion 1 and valueCount 2 require the first line
            // "libcore.io.DiskLruCache|1|2"; a changed valueCount fails the open.
            String header = MAGIC + "|" + appVersion + "|" + valueCount;
            if (!header.equals(reader.readLine())) {
                throw new IOException("unexpected journal header");
            }
            String line;
            int lines = 0;
            while ((line = reader.readLine()) != null) {
                // Lines split on spaces into op, key and, for CLEAN, one length per value, as in
                // "CLEAN k 120 48" with valueCount 2. Keys must therefore contain no spaces.
                String[] parts = line.split(" ");
                if (parts.length < 2) {
                    throw new IOException("unexpected journal line: " + line);
                }
                String key = parts[1];
                if (REMOVE.equals(parts[0])) {
                    entries.remove(key);
                } else {
                    Entry entry = entries.get(key);
                    if (entry == null) {
                        entry = new Entry(key);
                        entries.put(key, entry);
                    }
                    // A CLEAN line with the wrong number of lengths falls through to the last
                    // check and throws, because it is neither DIRTY nor READ.
                    if (CLEAN.equals(parts[0]) && parts.length == 2 + valueCount) {
                        entry.readable = true;
                        entry.editor = null;
                        for (int i = 0; i < valueCount; i++) {
                            entry.lengths[i] = Long.parseLong(parts[2 + i]);
                        }
                    } else if (DIRTY.equals(parts[0])) {
                        // A DIRTY line not followed by CLEAN or REMOVE leaves the editor set, and
                        // processJournal treats that as an unfinished edit.
                        entry.editor = new Editor(entry);
                    } else if (!READ.equals(parts[0])) {
                        throw new IOException("unexpected journal line: " + line);
                    }
                }
                lines++;
            }
            // Example: 10 body lines that leave 4 keys give 6 redundant operations.
            redundantOpCount = lines - entries.size();
        }
    }

    /** 计算总大小, 丢弃没有提交完成的项 */
    private void processJournal() {
        for (Iterator<Entry> i = entries.values().iterator(); i.hasNext(); ) {
            // A key whose last line was DIRTY loses its committed files as well as its temporary
            // ones, and is dropped from the map.
            Entry entry = i.next();
            if (entry.editor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                entry.editor = null;
                for (int t = 0; t < valueCount; t++) {
                    entry.getCleanFile(t).delete();
                    entry.getDirtyFile(t).delete();
                }
                i.remove();
            }
        }
    }

    /**
     * Writes the full state to journal.tmp and then renames it over the journal, so the old
     * journal stays in place until the new one is complete. Entries still being edited are written
     * as DIRTY so that a later CLEAN or REMOVE replays correctly.
     */
    private synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        File tmp = new File(directory, JOURNAL_TMP);
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.US_ASCII))) {
            writer.write(MAGIC + "|" + appVersion + "|" + valueCount + "\n");
            for (Entry entry : entries.values()) {
                writer.write(entry.editor != null ? DIRTY + " " + entry.key + "\n"
                        : CLEAN + " " + entry.key + entry.getLengths() + "\n");
            }
        }
        if (!tmp.renameTo(journalFile)) {
            throw new IOException("cannot rename journal");
        }
        // The rewritten journal has exactly one line per entry, so the count starts again at zero.
        redundantOpCount = 0;
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), StandardCharsets.US_ASCII));
    }

    /**
     * Returns null for an unknown key, a key never committed, or a missing value file. Otherwise
     * it opens one stream per value and logs READ, and the caller closes the Snapshot to release
     * them.
     */
    public synchronized Snapshot get(String key) throws IOException {
        Entry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        long[] lengths = new long[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                // 以文件的实际长度为准: 提交后才关闭的流可能还在写入
                lengths[i] = entry.getCleanFile(i).length();
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            // Closes the streams opened before the missing file; slots not yet opened are null,
            // and closeQuietly skips them.
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        // Adds a redundant line but neither flushes nor trims, so the line can wait in the buffer
        // until the next edit, commit or flush.
        journal(READ + " " + key);
        return new Snapshot(ins, lengths);
    }

    /** 已提交的第index个值的文件, 没有时返回null */
    public synchronized File getFile(String key, int index) {
        // Unlike get, this opens no stream and logs no READ, though the map lookup still refreshes
        // the entry's recency.
        Entry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        File file = entry.getCleanFile(index);
        return file.exists() ? file : null;
    }

    /**
     * Returns null while another editor is open on the key, so one key has at most one edit at a
     * time. A new key gets a non-readable entry at once.
     */
    public synchronized Editor edit(String key) throws IOException {
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.editor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.editor = editor;
        journal(DIRTY + " " + key);
        // The DIRTY line is flushed before returning, so a crash during the write shows up on
        // reopen as an unfinished edit.
        journalWriter.flush();
        return editor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // On commit, each index the editor wrote replaces the clean file, while unwritten indexes
        // keep their old file and length. Example: a 100-byte value replaced by a 40-byte file
        // lowers size by 60.
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success && dirty.exists()) {
                File clean = entry.getCleanFile(i);
                clean.delete();
                dirty.renameTo(clean);
                size = size - entry.lengths[i] + clean.length();
                entry.lengths[i] = clean.length();
            } else {
                dirty.delete();
            }
        }
        entry.editor = null;
        // Commit marks the entry readable and logs its lengths. Aborting a never-committed entry
        // removes it; aborting an existing entry keeps its old values and logs nothing.
        if (success) {
            entry.readable = true;
            journal(CLEAN + " " + entry.key + entry.getLengths());
        } else if (!entry.readable) {
            entries.remove(entry.key);
            journal(REMOVE + " " + entry.key);
        }
        journalWriter.flush();
        // Trims after every completed edit, so a commit can evict other entries.
        trimToSize();
    }

    private void journal(String line) throws IOException {
        journalWriter.write(line + "\n");
        // Every appended line counts as redundant here; rebuildJournal resets the count.
        redundantOpCount++;
    }

    private void trimToSize() throws IOException {
        Iterator<Map.Entry<String, Entry>> it = entries.entrySet().iterator();
        ArrayList<Entry> evicted = new ArrayList<>();
        // Walks from least recently used and skips entries being edited until size fits. Example:
        // maxSize 100 and size 130, with the oldest entries at 20 and 15, evicts both and leaves
        // 95.
        while (size > maxSize && it.hasNext()) {
            Entry entry = it.next().getValue();
            if (entry.editor != null) {
                continue;
            }
            for (int i = 0; i < valueCount; i++) {
                entry.getCleanFile(i).delete();
                size -= entry.lengths[i];
            }
            evicted.add(entry);
            it.remove();
        }
        // REMOVE lines are written after the walk and are not flushed here.
        for (Entry entry : evicted) {
            journal(REMOVE + " " + entry.key);
        }
        // Rewrites the journal once at least 2000 lines are redundant and they are at least as
        // many as the live entries.
        if (redundantOpCount >= 2000 && redundantOpCount >= entries.size()) {
            rebuildJournal();
        }
    }

    public synchronized void flush() throws IOException {
        // Trims first so any eviction lines are included in what gets flushed.
        trimToSize();
        journalWriter.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
            journalWriter = null;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Holds one open stream per value together with its length as measured at get time.
     */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(InputStream[] ins, long[] lengths) {
            this.ins = ins;
            this.lengths = lengths;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /**
     * Handle for the single open edit on an entry. Its streams write to .tmp files, which readers
     * see only after commit.
     */
    public final class Editor {
        private final Entry entry;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        /**
         * Each call truncates that index's .tmp file; indexes never opened keep their old
         * committed value on commit.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(entry.getDirtyFile(index));
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    /**
     * lengths holds the committed sizes, readable turns true after the first commit, and editor is
     * non-null while an edit is open.
     */
    private final class Entry {
        private final String key;
        private final long[] lengths;
        private boolean readable;
        private Editor editor;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        /**
         * Puts a space before each length so the result can be appended straight to "CLEAN key",
         * as in "CLEAN k 120 48".
         */
        private String getLengths() {
            StringBuilder sb = new StringBuilder();
            for (long length : lengths) {
                sb.append(' ').append(length);
            }
            return sb.toString();
        }

        /**
         * Committed data lives at key.i and in-progress writes at key.i.tmp, with the key used
         * directly as the file name.
         */
        private File getCleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        private File getDirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }
}
