/*
 * Stand-in for the download library's DownloadManager (outside code, not in this repo): the members the
 * project calls. start() takes the http(s) URL among the values it is given and fetches it into a temporary
 * file on a thread of its own; pause and cancel stop the fetch (cancel also drops the file), resume fetches
 * again from the start.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<Long, Download> downloads = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return true;
    }

    public long start(ContentValues values) {
        String url = null;
        for (String key : values.keySet()) {
            Object value = values.get(key);
            if (value instanceof String && ((String) value).matches("(?i)https?://.+")) {
                url = (String) value;
            }
        }
        if (url == null) {
            return -1;
        }
        long id = nextId.getAndIncrement();
        Download download = new Download(url);
        downloads.put(id, download);
        download.begin();
        return id;
    }

    public void pause(long id) {
        Download download = downloads.get(id);
        if (download != null) {
            download.running = false;
        }
    }

    public void resume(long id) {
        Download download = downloads.get(id);
        if (download != null && !download.running) {
            download.begin();
        }
    }

    public void cancel(long id) {
        Download download = downloads.remove(id);
        if (download != null) {
            download.running = false;
            if (download.file != null) {
                download.file.delete();
            }
        }
    }

    private static class Download implements Runnable {
        final String url;
        volatile boolean running;
        volatile File file;

        Download(String url) {
            this.url = url;
        }

        void begin() {
            running = true;
            new Thread(this, "download").start();
        }

        @Override
        public void run() {
            try {
                if (file == null) {
                    file = File.createTempFile("download", ".tmp");
                }
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (running && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (Exception ignored) {
            }
            running = false;
        }
    }
}
