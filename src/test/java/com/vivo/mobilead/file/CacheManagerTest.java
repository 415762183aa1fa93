/*
 * Covers CacheManager and the DiskLruCache under it. Through CacheManager, saved bytes come back
 * with their length, an empty entry reads back without hanging, and the journal records a CLEAN
 * line with the value's length. DiskLruCache is also driven directly. The tests show that a new
 * instance over the same folder reads earlier entries and that the older entry is evicted once the
 * total passes the limit. They also show that opening with a different second argument removes the
 * earlier value files.
 */
package com.vivo.mobilead.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void savedDataComesBackAndSurvivesReopen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager cache = CacheManager.getInstance();
        cache.init(context);
        String url = "http://127.0.0.1/a.png";
        byte[] data = {1, 2, 3, 4, 5};
        assertFalse(cache.containsData(url));
        assertNull(cache.getFile(url));

        assertTrue(cache.saveData(url, new ByteArrayInputStream(data)));
        assertTrue(cache.containsData(url));
        assertArrayEquals(data, cache.getBytes(url));
        assertEquals(5, cache.getDataLength(url));

        // a new cache over the same folder reads the entry back from its journal
        DiskLruCache reopened = DiskLruCache.open(cache.getFile(url).getParentFile(), 1, 1, 1024);
        File file = reopened.getFile(cache.hashKey(url), 0);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void anEmptyEntryReadsBackAsNoBytes() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1/empty.json";
        assertTrue(cache.saveData(url, new ByteArrayInputStream(new byte[0])));
        // read on its own thread, so that a read that never ends fails the test instead of hanging it
        FutureTask<byte[]> read = new FutureTask<>(() -> cache.getBytes(url));
        Thread reader = new Thread(read);
        // As a daemon thread, a reader that stays stuck cannot keep the JVM alive after the
        // timeout has failed the test.
        reader.setDaemon(true);
        reader.start();
        assertArrayEquals(new byte[0], read.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void savedDataIsRecordedWithItsFullLength() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1/b.png";
        assertTrue(cache.saveData(url, new ByteArrayInputStream(new byte[]{1, 2, 3})));
        List<String> journal = Files.readAllLines(new File(cache.getFile(url).getParentFile(), "journal").toPath());
        // The expected line is CLEAN, then the hashed key, then the value's length in bytes, which
        // is 3 here.
        assertTrue(journal.contains("CLEAN " + cache.hashKey(url) + " 3"));
    }

    @Test
    public void leastRecentlyUsedEntryIsEvictedOverMaxSize() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lru");
        // With 10 as the last argument, two 6-byte values total 12. Committing "b" therefore
        // pushes the cache over, so the older "a" is evicted while "b" keeps its length of 6.
        DiskLruCache lru = DiskLruCache.open(dir, 1, 1, 10);
        for (String key : new String[]{"a", "b"}) {
            DiskLruCache.Editor editor = lru.edit(key);
            editor.newOutputStream(0).write(new byte[6]);
            editor.commit();
        }
        assertNull(lru.get("a"));
        assertEquals(6, lru.get("b").getLength(0));
    }

    @Test
    public void aJournalOfAnotherVersionLeavesNoOldFiles() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old");
        DiskLruCache lru = DiskLruCache.open(dir, 1, 1, 10);
        DiskLruCache.Editor editor = lru.edit("a");
        editor.newOutputStream(0).write(new byte[6]);
        editor.commit();
        File file = lru.getFile("a", 0);
        lru.close();
        // Only the second argument changes, from 1 to 2, and this open alone must delete the file
        // that the first instance committed.
        DiskLruCache.open(dir, 2, 1, 10);
        assertFalse(file.exists());
    }
}
