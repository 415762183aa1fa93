/*
 * Tracks the host app's activities and watches for package changes, so that when a package
 * recorded with addSession is reported by PackageChangeReceiver while the app is in the
 * foreground, a PageLoader page is shown for it over the current activity. The activity lifecycle
 * callbacks keep a stack of activity simple names, the current activity and a paused flag. These
 * also drive AppVisibilityManager and an optional listener. The session map is read and written
 * only from tasks posted to a private HandlerThread, while PageLoader work is posted to the main
 * looper. Callers register the lifecycle callbacks first, because loading pages and registering
 * the receiver both return early when there is no current activity.
 */
package com.vivo.mobilead.pkgwatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AppVisibilityManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.PageLoader;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker {

    /**
     * Tag used by unregisterReceiver2 when logging a failed unregister.
     */
    private static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 158);

    /**
     * Holds the single instance, which is built the first time getInstance runs, so the worker
     * thread starts at that point.
     */
    public static class SingletonHolder{
        private static final ActivityTracker instance = new ActivityTracker();

        public static ActivityTracker getInstance(){
            return instance;
        }
    }

    /**
     * Pending sessions keyed by package name; insertion order lets onPackageChanged scan the
     * oldest first.
     */
    private LinkedHashMap<String, PageSession> sessions = new LinkedHashMap<String, PageSession>();
    /**
     * registerReceiver2 registers only while this is zero and unregisterReceiver2 decrements only
     * above zero, so through these paths it stays at 0 or 1.
     */
    private AtomicInteger receiverCount = new AtomicInteger(0);
    private HandlerThread handlerThread  = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 103));
    private Handler workHandler;
    private Handler mainHandler;
    /**
     * Time the last page was shown; starting at 0 makes the first package change in the foreground
     * always pass the timeout check.
     */
    private long lastTime;
    /**
     * Minimum gap between shown pages, 300000 ms (five minutes) by default.
     */
    private long timeoutMillis = 5 * 60 * 1000;
    private boolean enabled = true;
    private Activity currentActivity;
    private PageLoader loader;
    private PackageChangeReceiver receiver;
    private ActivityListener listener;

    /**
     * The thread is started before workHandler is built because getLooper needs a started thread.
     */
    private ActivityTracker(){
        mainHandler = new Handler(Looper.getMainLooper());
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }

    public interface ActivityListener{
       void onResumed();
       void onPaused();
    }

    /**
     * Marks the changed package's session as notified and, if the app is in the foreground and the
     * timeout has passed, shows at most one page. With the 5 minute default, a page last shown 6
     * minutes ago passes; one shown 3 minutes ago only marks the session, which stays for a later
     * change.
     */
    public void onPackageChanged(final String packageName){

        workHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if( TextUtils.isEmpty(packageName)){
                    return;
                }

                PageSession session = sessions.get(packageName);
                // Packages never added through addSession are ignored.
                if(session == null){
                    return;
                }

                session.setNotified(true);

                long currentTime = System.currentTimeMillis();
                boolean isTimeout = (currentTime - lastTime) > timeoutMillis;
                if(isForeground() && isTimeout){
                    try {
                        // Drop notified packages and show the page for the first one added within ten minutes
                        for(Map.Entry<String, PageSession> entry : new ArrayList<Map.Entry<String, PageSession>>(sessions.entrySet())){
                            PageSession session1 = entry.getValue();
                            if(session1.isNotified()){
                                String key = entry.getKey();
                                removeSession(key);

                                boolean isRecent = (System.currentTimeMillis() - session1.getCreateTime() ) <= 10 * 60 * 1000;
                                if(isRecent){
                                    // Stamping lastTime before loading starts a new timeout window
                                    // even if loadSession then shows nothing.
                                    lastTime = System.currentTimeMillis();
                                    loadSession(key);
                                    break;
                                }

                            }
                        }
                    }catch(Exception e){
                        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 229) + e.getMessage();
                        LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 245), msg);
                    }
                    // Once no sessions remain, the receiver is no longer needed.
                    if(sessions.size() == 0){
                        unregisterReceiver2();
                    }
                }
            }
        });
    }

    /**
     * Simple class names of live activities, oldest first; instances of one class share a single
     * entry.
     */
    private LinkedList<String> activityStack = new LinkedList<>();

    /**
     * True after the top activity pauses and false after any resume; isForeground and
     * isInBackground read it.
     */
    private boolean paused = false;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            pushActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Any resume counts as foreground, so setForeground always receives true here.
            paused = false;
            if(listener!=null){
                listener.onResumed();
            }
            AppVisibilityManager.getInstance().onForeground();
            AppVisibilityManager.getInstance().setForeground(!paused);
            // Later page loads attach PageLoader to this activity.
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the top of the stack counts as going to the background, so a lower
            // activity pausing does not flip the flag.
            if (isTopActivity(activity)) {
                paused = true;
                if(listener!=null){
                    listener.onPaused();
                }
                AppVisibilityManager.getInstance().onBackground();
                AppVisibilityManager.getInstance().setForeground(!paused);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The open page is dismissed whenever any activity is destroyed, not only the one it
            // was shown on.
            if (loader != null) {
                loader.dismiss();
                loader = null;
            }
            removeActivity(activity);
        }
    };

    /**
     * Must be called before any page can be shown, since currentActivity is set only by these
     * callbacks.
     */
    public void registerLifecycle(Application app){
        if(app == null){
            return;
        }
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Compares by simple class name with the last stack entry; an empty stack, or an activity
     * without a usable name, counts as the top.
     */
    public boolean isTopActivity(Activity currentActivity) {
        if (activityStack.size() == 0) {
            return true;
        }
        if (currentActivity == null
                || currentActivity.getClass() == null
                || TextUtils.isEmpty(currentActivity.getClass().getSimpleName())
        ) {
            return true;
        }
        String currentActivityClass = currentActivity.getClass().getSimpleName();
        String topActivityClass = activityStack.get(activityStack.size() - 1);
        return currentActivityClass.equals(topActivityClass);
    }

    public void setListener(ActivityListener listener){
        this.listener = listener;
    }

    /**
     * Negative values are ignored; zero lets any later change with a positive elapsed time show a
     * page.
     */
    public void setTimeoutMillis(long millis){
        if(millis < 0){
            return;
        }
       this.timeoutMillis = millis;
    }

    /**
     * Returns the newest name, or an empty string when no activity is tracked.
     */
    public String getTopActivityName() {

        if (activityStack.isEmpty()) {
            return "";
        }

        return activityStack.getLast();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void pushActivity(Activity activity) {

        if (activity == null
                || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String activityClass = activity.getClass().getSimpleName();
        // A class already listed is neither added again nor moved, so its position reflects its
        // first creation.
        if (!activityStack.contains(activityClass)) {
            activityStack.add(activityClass);
        }
    }

    private void removeActivity(Activity activity) {

        if (activity == null
                || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String activityClass = activity.getClass().getSimpleName();
        // Removes the single entry for the class, even while another instance of that class is
        // alive.
        activityStack.remove(activityClass);
    }

    public boolean isInBackground() {
        return paused;
    }

    public boolean isForeground(){
        return !paused;
    }

    /**
     * Returns the live list, so changes made by callers affect isTopActivity.
     */
    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    public static ActivityTracker getInstance(){
        return SingletonHolder.getInstance();
    }

    /**
     * Posts to the main looper because PageLoader builds its page on currentActivity; a package
     * without a readable label shows nothing.
     */
    public void loadSession(final String packageName){
        if(currentActivity == null){
            return;
        }

        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun(){
                try{
                    String appName = getAppLabel(packageName);
                    if(TextUtils.isEmpty(appName)){
                        return;
                    }

                    // Dismissing the previous loader keeps at most one page open.
                    if (loader != null) {
                        loader.dismiss();
                    }
                    loader = new PageLoader(currentActivity);
                    loader.show(packageName, appName);
                }catch (Exception e){
                    LogUtil.e(
                        HexDecryptUtils.decrypt(new byte[]{}, 232),
                        HexDecryptUtils.decrypt(new byte[]{}, 79)
                    );
                }
            }
        });
    }

    /**
     * Returns the installed app's label, or an empty string when there is no current activity or
     * the lookup throws, for example because the package is not installed.
     */
    private String getAppLabel(String packageName) {
        if (currentActivity == null) {
            return "";
        }
        PackageManager pm = currentActivity.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return pm.getApplicationLabel(applicationInfo).toString();
            }
        } catch (Exception ex) {}
        return "";
    }

    /**
     * Records a package to watch; when tracking is disabled the call is dropped before posting. A
     * package that is already present keeps its original create time and notified flag.
     */
    public void addSession(final String packageName){
        if(!enabled){
            return;
        }
        workHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {

                if(TextUtils.isEmpty(packageName)){
                    return;
                }

                PageSession session = sessions.get(packageName);
                if(session ==null) {
                    session = new PageSession();
                    session.setPackageName(packageName);
                    session.setCreateTime(System.currentTimeMillis());
                    session.setNotified(false);
                    sessions.put(packageName, session);
                }
            }
        });
    }

    private void removeSession(String packageName){
       if(TextUtils.isEmpty(packageName)){
           return;
       }
       sessions.remove(packageName);
    }

    /**
     * Registers PackageChangeReceiver on the application context at most once while the count is
     * zero. The check runs on the worker thread, so it is ordered with the unregister done in
     * onPackageChanged. The filter's action and data scheme come from HexDecryptUtils and
     * Base64DecryptUtils.
     */
    public void registerReceiver2(){
        if(!enabled){
            return;
        }

        if(currentActivity == null){
            return;
        }

        workHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                int current = receiverCount.get();
                if(current == 0){
                    receiverCount.incrementAndGet();

                    IntentFilter filter = new IntentFilter();
                    filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 236));
                    filter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 89));
                    receiver = new PackageChangeReceiver();
                    try {
                        // From API 26 the overload that takes flags is used, passing
                        // RECEIVER_EXPORTED.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            currentActivity.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                        }else{
                            currentActivity.getApplicationContext().registerReceiver(receiver, filter);
                        }
                    }catch (Exception e){
                        LogUtil.e(
                                HexDecryptUtils.decrypt(new byte[]{}, 0),
                                HexDecryptUtils.decrypt(new byte[]{}, 167)
                        );
                    }
                }
            }
        });
    }

    /**
     * Runs on the calling thread. It does nothing without a current activity, and it unregisters
     * only when a registration was counted.
     */
    public void unregisterReceiver2(){
        if(currentActivity == null){
            return;
        }

        int current = receiverCount.get();
        if(current > 0) {
            receiverCount.decrementAndGet();
            try {
                currentActivity.getApplicationContext().unregisterReceiver(receiver);
            }catch (Exception e){
                LogUtil.e(logTag, HexDecryptUtils.decrypt(new byte[]{}, 116));
            }
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
