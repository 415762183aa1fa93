/*
 * Fetches a string value by posting a request to a background looper thread, which asks a provider
 * client for a numeric query type, keeps the result in one of three static caches and counts
 * whether the value was present or null. A caller blocks on a shared lock for up to two seconds
 * until the handler notifies it. The singleton, created once through getInstance, starts the
 * worker thread and a scheduled task. Every ten minutes that task turns the twelve hit and null
 * counters into three formatted strings, bulk-inserts them through the provider client and resets
 * the counters to zero. Whether callers of getInstanceIfEnabled receive the singleton depends on
 * two system property comparisons read by reflection.
 */
package app.sync.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.provider.ProviderAccessor;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SyncMonitor {
    /**
     * Volatile because getInstance uses double-checked locking; without it another thread could
     * see a reference to a half-constructed object.
     */
    public static volatile SyncMonitor instance;
    /**
     * Created by initWorker in the constructor, so postMessage can use it once getInstance has
     * returned an instance.
     */
    public static Handler workerHandler;
    public static HandlerThread workerThread;
    public static Context appContext;
    /**
     * Assigned once in the constructor from appContext, then read from the worker thread and the
     * report thread.
     */
    public static volatile ProviderAccessor providerClient;
    /**
     * Each observer is created at most once by registerObserver; a non-null value means a content
     * observer for that type is already registered.
     */
    public static DeviceIdObserver type1Observer;
    public static DeviceIdObserver type0Observer;
    public static DeviceIdObserver type2Observer;
    /**
     * Results of query types 0, 1 and 2. Type 0 is overwritten even with null, while types 1 and 2
     * keep their previous value when the provider returns null.
     */
    public static String cachedValue0 = null;
    public static String cachedValue1 = null;
    public static String cachedValue2 = null;

    /**
     * Each counter pair records non-null hits and nulls for one type. Type 0 is counted by
     * fetchValue0 on every return, and types 8, 9 and 10 are counted on the worker thread after
     * queries 0, 1 and 2. The report task zeroes all of them after each insert.
     */
    public static int type0HitCount = 0;
    public static int type0NullCount = 0;
    public static int type8HitCount = 0;
    public static int type8NullCount = 0;
    public static int type9HitCount = 0;
    public static int type9NullCount = 0;

    public static int type1HitCount = 0;
    public static int type1NullCount = 0;
    public static int type2HitCount = 0;
    public static int type2NullCount = 0;
    public static int type10HitCount = 0;
    public static int type10NullCount = 0;
    /**
     * Stays false until updateEnabled finds a match, and isEnabled re-reads the properties only
     * while it is false, so once true it never turns false here.
     */
    public static boolean enabled = false;

    /**
     * The monitor that sendAndWait waits on and that the worker's handler notifies after each
     * request.
     */
    public static Object lock = new Object();

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 59);
        Base64DecryptUtils.decrypt(new byte[]{}, 126);
        Base64DecryptUtils.decrypt(new byte[]{}, 132);
        HexDecryptUtils.decrypt(new byte[]{}, 195);
        HexDecryptUtils.decrypt(new byte[]{}, 207);
        Base64DecryptUtils.decrypt(new byte[]{}, 9);
        Base64DecryptUtils.decrypt(new byte[]{}, 155);
        HexDecryptUtils.decrypt(new byte[]{}, 156);
        HexDecryptUtils.decrypt(new byte[]{}, 37);
        Base64DecryptUtils.decrypt(new byte[]{}, 213);
    }

    /**
     * True when either of two system properties equals its expected string; if a reflective read
     * throws, the second argument of that getSystemProperty call is compared instead.
     */
    public static void updateEnabled() {
        enabled = HexDecryptUtils.decrypt(new byte[]{}, 126).equals(
                getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 86))
        ) || Base64DecryptUtils.decrypt(new byte[]{}, 116).equals(
                getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 82))
        );
    }

    /**
     * Returns the versionCode of the package named by a fixed string, or 0 when that package is
     * not installed; the flags value 0 requests no extra package details.
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 83), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Requires appContext to be set already, which getInstance does before constructing; the
     * worker is started before the provider client exists.
     */
    public SyncMonitor() {
        initWorker();
        providerClient = new ProviderAccessor(appContext);
        getVersionCode(appContext);
    }

    public static boolean isEnabled() {
        if (!enabled) {
            updateEnabled();
        }
        return enabled;
    }

    /**
     * Returns null when disabled, so callers must check the result before use.
     */
    public static SyncMonitor getInstanceIfEnabled(Context context) {
        if (!isEnabled()) {
            return null;
        }
        return getInstance(context);
    }

    /**
     * appContext is fixed by the first call that passes a non-null context, and later contexts are
     * ignored. A null context before that returns null without creating anything.
     */
    public static SyncMonitor getInstance(Context context) {
        // 特殊区分，确保系统的appContext不会为null
        if (appContext == null) {
            if (context == null) {
                return null;
            }
            // The application context is kept so that a short-lived context passed in is not held;
            // if it is null, the given context itself is kept.
            appContext = context.getApplicationContext();
            if (appContext == null) {
                appContext = context;
            }
        }
        if (instance == null) {
            synchronized (SyncMonitor.class) {
                if (instance == null) {
                    // scheduleReport sits inside the creation branch, so only one report schedule
                    // is ever started by this method.
                    instance = new SyncMonitor();
                    // 开启异步线程进行指标数据上传
                    instance.scheduleReport();
                }
            }
        }
        return instance;
    }

    public static void initWorker() {
        workerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 144));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 11 is the only code postMessage sends; any other message code is just logged and
                // wakes no waiter.
                if (msg.what == 11) {
                    int type = msg.getData().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 157));
                    String arg = msg.getData().getString(Base64DecryptUtils.decrypt(new byte[]{}, 140));
                    try {

                        // arg is null unless postMessage was called with type 1, 2 or 6.
                        String result = getProviderClient().queryString(type, arg);
                        switch (type) {
                            case 0:
                                setCachedValue0(result);
                                trackEvent(8, getCachedValue0());
                                break;
                            case 1:
                                // Counting uses the cache, not the fresh result: if cachedValue1
                                // holds a value and this query returns null, the old value stays
                                // and type9HitCount still goes up by one.
                                if (result != null) {
                                    setCachedValue1(result);
                                } else {
                                    Log.e(HexDecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 171));
                                }
                                trackEvent(9, getCachedValue1());
                                break;
                            case 2:
                                if (result != null) {
                                    setCachedValue2(result);
                                } else {
                                    Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 210));
                                }
                                trackEvent(10, getCachedValue2());
                                break;
                            // Types 3, 4 and 5 only pass the result to methods that return their
                            // argument; nothing is cached or counted for them.
                            case 3:
                                if (result != null) {
                                    identityString(result);
                                } else {
                                    Log.e(HexDecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 35));
                                }
                                break;
                            case 4:
                                identityText(result);
                                break;
                            case 5:
                                if (result != null) {
                                    identityValue(result);
                                } else {
                                    Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 3));
                                }
                                break;
                        }

                    } catch (Exception e) {
                        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 199) + e.toString());
                    }
                    // Runs even after an exception, so a waiting caller is woken at once instead
                    // of sleeping the full two seconds. If no caller is waiting because it already
                    // timed out, the notification is simply lost.
                    synchronized (getLock()) {
                        getLock().notify();
                    }
                } else {
                    Log.e(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 93));
                }
            }
        };
    }

    public static ProviderAccessor getProviderClient() {
        return providerClient;
    }

    public static Object getLock() {
        return lock;
    }

    public static String identityText(String text) {
        return text;
    }

    public static String identityValue(String value) {
        return value;
    }

    public static String identityString(String value) {
        return value;
    }

    /**
     * Synchronized on the class so that two threads cannot both create an observer for the same
     * type. It passes instance to each observer, so it is meant to run after getInstance. Type 0
     * watches a fixed URI including descendants, type 1 appends arg, and type 2 appends this
     * package name; other types do nothing. Because each observer is created once, only the first
     * arg seen for type 1 is used.
     */
    public static synchronized void registerObserver(Context paramContext, int type, String arg) {
        switch (type) {
            case 0:
                if (type0Observer == null) {
                    type0Observer = new DeviceIdObserver(instance, 0, null);
                    paramContext.getContentResolver().registerContentObserver(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 147)), true, type0Observer);
                }
                break;
            case 1:
                if (type1Observer == null) {
                    type1Observer = new DeviceIdObserver(instance, 1, arg);
                    paramContext.getContentResolver().registerContentObserver(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 141) + arg), false, type1Observer);
                }
                break;
            case 2:
                if (type2Observer == null) {
                    type2Observer = new DeviceIdObserver(instance, 2, arg);
                    paramContext.getContentResolver().registerContentObserver(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 55) + paramContext.getPackageName()), false, type2Observer);
                }
                break;
        }
    }

    /**
     * Looks up a class by name and its static get(String, String) method. The default handed to
     * that getter is a fixed string, and defaultValue is returned only when the reflective lookup
     * or call throws.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            try {
                // 通过反射读取系统属性
                Class<?> c = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 221));
                Method get = c.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 131), String.class, String.class);
                // The receiver argument is ignored when invoking a static method, so passing the
                // Class object works.
                return (String) get.invoke(c, key, HexDecryptUtils.decrypt(new byte[]{}, 234));
            } catch (Exception e) {
                Log.e(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 50) + e.getMessage());
            }
        } catch (Throwable t) {
            // 任何错误都回退到默认值
        }
        return defaultValue;
    }

    public static String setCachedValue0(String value) {
        cachedValue0 = value;
        return value;
    }

    public static String setCachedValue1(String value) {
        cachedValue1 = value;
        return value;
    }

    public static String setCachedValue2(String value) {
        cachedValue2 = value;
        return value;
    }

    public static String getCachedValue0() {
        return cachedValue0;
    }

    public static String getCachedValue1() {
        return cachedValue1;
    }

    public static String getCachedValue2() {
        return cachedValue2;
    }

    /**
     * Types outside 0, 1, 2, 8, 9 and 10 are ignored, so no counter changes for them.
     */
    public static void incrementCounter(int type, String value) {
        switch (type) {
            case 0:
                if (value == null) {
                    type0NullCount++;
                } else {
                    type0HitCount++;
                }
                break;
            case 1:
                if (value == null) {
                    type1NullCount++;
                } else {
                    type1HitCount++;
                }
                break;
            case 2:
                if (value == null) {
                    type2NullCount++;
                } else {
                    type2HitCount++;
                }
                break;
            case 8:
                if (value == null) {
                    type8NullCount++;
                } else {
                    type8HitCount++;
                }
                break;
            case 9:
                if (value == null) {
                    type9NullCount++;
                } else {
                    type9HitCount++;
                }
                break;
            case 10:
                if (value == null) {
                    type10NullCount++;
                } else {
                    type10HitCount++;
                }
                break;
        }
    }

    public static void trackEvent(int type, String value) {
        incrementCounter(type, value);
    }

    /**
     * These accessors and setters are what the report task uses to read and zero the counters;
     * each setter returns the value it stored.
     */
    public static int getType0HitCount() {
        return type0HitCount;
    }

    public static int setType0HitCount(int value) {
        type0HitCount = value;
        return type0HitCount;
    }

    public static int getType0NullCount() {
        return type0NullCount;
    }

    public static int setType0NullCount(int value) {
        type0NullCount = value;
        return type0NullCount;
    }

    public static int getType8HitCount() {
        return type8HitCount;
    }

    public static int setType8HitCount(int value) {
        type8HitCount = value;
        return type8HitCount;
    }

    public static int getType8NullCount() {
        return type8NullCount;
    }

    public static int setType8NullCount(int value) {
        type8NullCount = value;
        return type8NullCount;
    }

    public static int getType9HitCount() {
        return type9HitCount;
    }

    public static int setType9HitCount(int value) {
        type9HitCount = value;
        return type9HitCount;
    }

    public static int getType9NullCount() {
        return type9NullCount;
    }

    public static int setType9NullCount(int value) {
        type9NullCount = value;
        return type9NullCount;
    }

    public static int getType1HitCount() {
        return type1HitCount;
    }

    public static int setType1HitCount(int value) {
        type1HitCount = value;
        return type1HitCount;
    }

    public static int getType1NullCount() {
        return type1NullCount;
    }

    public static int setType1NullCount(int value) {
        type1NullCount = value;
        return type1NullCount;
    }

    public static int getType2HitCount() {
        return type2HitCount;
    }

    public static int setType2HitCount(int value) {
        type2HitCount = value;
        return type2HitCount;
    }

    public static int getType2NullCount() {
        return type2NullCount;
    }

    public static int setType2NullCount(int value) {
        type2NullCount = value;
        return type2NullCount;
    }

    public static int getType10HitCount() {
        return type10HitCount;
    }

    public static int setType10HitCount(int value) {
        type10HitCount = value;
        return type10HitCount;
    }

    public static int getType10NullCount() {
        return type10NullCount;
    }

    public static int setType10NullCount(int value) {
        type10NullCount = value;
        return type10NullCount;
    }

    /**
     * The lock is held while posting, so the worker's synchronized notify cannot run until wait
     * has released the lock; without this, a fast reply could notify before anyone waits and the
     * caller would always sleep two seconds. The method returns after the notify or the timeout,
     * whichever comes first.
     */
    public final void sendAndWait(int type, String arg) {
        synchronized (getLock()) {
            postMessage(type, arg);

            final long start = SystemClock.uptimeMillis();
            try {
                // wait releases the lock while sleeping and takes it back before returning.
                lock.wait(2000);
            } catch (InterruptedException e) {
                Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 109));
            }

            final long end = SystemClock.uptimeMillis();
            // An elapsed time of 2000 ms or more is logged as a timeout; for example, start 5000
            // and end 7001 gives 2001 and logs.
            if (end - start >= 2000) {
                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 173));
            }
        }
    }

    /**
     * Takes a pooled Message from the handler and tags it with code 11. The type goes into a
     * Bundle, and arg is added only for types 1, 2 and 6.
     */
    public void postMessage(int type, String arg) {
        Message message = workerHandler.obtainMessage();
        message.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 49), type);
        if (type == 1 || type == 2 || type == 6) {
            bundle.putString(Base64DecryptUtils.decrypt(new byte[]{}, 61), arg);
        }
        message.setData(bundle);
        workerHandler.sendMessage(message);
    }

    /**
     * On a cache hit it counts and returns at once. Otherwise it blocks for up to two seconds on a
     * query, registers the type 0 observer once, then counts and returns the cache, which may
     * still be null. For example, if the first call gets null from the provider, type0NullCount
     * becomes 1, null is returned and the next call queries again.
     */
    public String fetchValue0() {
        if (cachedValue0 == null) {
            sendAndWait(0, null);
            if (type0Observer == null) {
                registerObserver(appContext, 0, null);
            }
        } else {
            incrementCounter(0, cachedValue0);
            return cachedValue0;
        }
        incrementCounter(0, cachedValue0);
        return cachedValue0;
    }

    /**
     * Joins four numbers with three fixed separators in argument order; the report passes the
     * counters for types 8, 9 and 10 in the last two positions.
     */
    public final String formatCounts(int hitCount, int nullCount, int type8HitCount, int type8NullCount) {
        StringBuffer sb = new StringBuffer();
        sb.append(hitCount);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 110));
        sb.append(nullCount);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 218));
        sb.append(type8HitCount);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 237));
        sb.append(type8NullCount);
        return sb.toString();
    }

    /**
     * 定期上报统计计数
     */
    public final void scheduleReport() {
        // One scheduler thread; the first run happens after 600 seconds, and each later run starts
        // 600 seconds after the previous one finishes.
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The sum only decides whether anything is reported; when every counter is zero,
                // nothing is inserted and nothing is reset.
                int total = getType0HitCount() + getType0NullCount() + getType8HitCount() +
                        getType8NullCount() + getType1HitCount() + getType1NullCount() + getType9HitCount() + getType9NullCount() +
                        getType2HitCount() + getType2NullCount() + getType10HitCount() + getType10NullCount();

                if (total > 0) {
                    ContentValues[] valuesArray = new ContentValues[1];
                    ContentValues values1 = new ContentValues();
                    // One row holds three formatted strings, pairing type 0 with 8, type 1 with 9
                    // and type 2 with 10.
                    values1.put(HexDecryptUtils.decrypt(new byte[]{}, 21), formatCounts(getType0HitCount(), getType0NullCount(), getType8HitCount(), getType8NullCount()));
                    values1.put(HexDecryptUtils.decrypt(new byte[]{}, 226), formatCounts(getType1HitCount(), getType1NullCount(), getType9HitCount(), getType9NullCount()));
                    values1.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), formatCounts(getType2HitCount(), getType2NullCount(), getType10HitCount(), getType10NullCount()));
                    valuesArray[0] = values1;
                    // The row is sent with query type 7 and a fixed name string.
                    getProviderClient().bulkInsert2(7, HexDecryptUtils.decrypt(new byte[]{}, 188), valuesArray);

                    // Zeroing after the insert means each report covers only events counted since
                    // the previous one.
                    setType2NullCount(0);
                    setType2HitCount(0);
                    setType1NullCount(0);
                    setType1HitCount(0);
                    setType0NullCount(0);
                    setType0HitCount(0);

                    setType10NullCount(0);
                    setType10HitCount(0);
                    setType9NullCount(0);
                    setType9HitCount(0);
                    setType8NullCount(0);
                    setType8HitCount(0);
                }
            }
        }, 600, 600, TimeUnit.SECONDS);
    }
}
