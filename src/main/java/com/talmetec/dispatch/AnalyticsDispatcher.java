/*
 * Singleton fan-out for statistics. A fixed list of four trackers, built in the constructor,
 * receives every forwarded call in list order, after any side work the method does itself. init
 * drops each tracker whose init fails, so after init only trackers that passed get later calls;
 * calls made before init reach all four. The three event methods also dispatch the id to
 * EventDispatcher, the attribute event counts through EventFacade, crash uploads go to
 * ReportCache, and activity create, resume and pause drive ActivityStatsTracker.
 */
package com.talmetec.dispatch;

import analytics.cache.ReportCache;
import analytics.tracking.ActivityStatsTracker;
import analytics.tracking.EventFacade;
import app.analytics.bridge.AnalyticsTracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.app.analytics.reyun.ReyunAnalytics;
import com.prinonia.AnalyticsEventPlugin;
import com.talmetec.umeng.impl.UmengAnalytics;
import com.umeng.UmengEventReporter;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.core.analytics.EventDispatcher;

/**
 * 统计分发：把生命周期与各类统计事件转发给每个统计插件
 */
public class AnalyticsDispatcher {
    /**
     * Marked volatile so that the double-checked lock in getInstance hands other threads a fully
     * built dispatcher.
     */
    private static volatile AnalyticsDispatcher instance;

    // 统计插件列表：自有事件缓存插件、友盟（统计与事件上报）、热云
    public final List<AnalyticsTracker> trackers = new CopyOnWriteArrayList<>();

    /**
     * The order in which trackers are added here is the order in which every forwarded call
     * reaches them.
     */
    private AnalyticsDispatcher() {
        trackers.add(new AnalyticsEventPlugin());
        trackers.add(new UmengAnalytics());
        trackers.add(new UmengEventReporter());
        trackers.add(new ReyunAnalytics());
    }

    public static AnalyticsDispatcher getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AnalyticsDispatcher.class) {
                if (instance == null) {
                    instance = new AnalyticsDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化各插件，初始化失败的插件不再接收事件
     */
    public void init(Context context) {
        for (AnalyticsTracker tracker : trackers) {
            // A tracker removed here gets no later call. Calling init again retries only the
            // trackers still in the list.
            if (!tracker.init(context)) {
                trackers.remove(tracker);
            }
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // The base context argument is not passed on; trackers get only the Application.
        for (AnalyticsTracker tracker : trackers) {
            tracker.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.applicationOnCreate(application);
        }
    }

    public void activityOnCreate(Activity activity) {
        // 使用时长计时
        ActivityStatsTracker.sharedInstance().onActivityCreated(activity);
        for (AnalyticsTracker tracker : trackers) {
            tracker.onCreate(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        // Resume and pause act on all timers at once, not only on the given activity's.
        ActivityStatsTracker.sharedInstance().resumeAll();
        for (AnalyticsTracker tracker : trackers) {
            tracker.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        ActivityStatsTracker.sharedInstance().pauseAll();
        for (AnalyticsTracker tracker : trackers) {
            tracker.onPause(activity);
        }
    }

    public void event(Context context, String eventId) {
        // EventDispatcher sees the event id before any tracker does.
        EventDispatcher.getInstance().dispatch(eventId);
        for (AnalyticsTracker tracker : trackers) {
            tracker.event(context, eventId);
        }
    }

    public void event(Context context, String eventId, String label) {
        // Only the id goes to EventDispatcher; the label reaches the trackers alone.
        EventDispatcher.getInstance().dispatch(eventId);
        for (AnalyticsTracker tracker : trackers) {
            tracker.event(context, eventId, label);
        }
    }

    public void event(Context context, String eventId, HashMap<String, String> attr) {
        // 计数
        EventFacade.sharedInstance().sendEvent(eventId, attr);
        // SDK 核心的统计事件（热云按事件名上报）
        EventDispatcher.getInstance().dispatch(eventId);
        for (AnalyticsTracker tracker : trackers) {
            tracker.event(context, eventId, attr);
        }
    }

    /**
     * Unlike the event methods, eventValue goes only to the trackers, with no EventDispatcher or
     * EventFacade call.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> attr, int duration) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.eventValue(context, eventId, attr, duration);
        }
    }

    public void crashUpload(String eventId, HashMap<String, Object> data) {
        // 缓存会话与用户信息，随上报发送
        ReportCache.getInstance().handleEvent(eventId, data);
        // ReportCache and then each tracker get the same map object.
        for (AnalyticsTracker tracker : trackers) {
            tracker.crashUpload(eventId, data);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.onPageStart(pageName);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.onPageEnd(pageName);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.setPlayerLevel(level);
        }
    }

    public void startLevel(String level) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.startLevel(level);
        }
    }

    public void finishLevel(String level, String source) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.finishLevel(level, source);
        }
    }

    public void failLevel(String level, String cause) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.failLevel(level, cause);
        }
    }

    /**
     * The two pay overloads differ in shape: cash with coin, or cash with an item, amount and unit
     * price. Both pass source through unchanged.
     */
    public void pay(double cash, double coin, int source) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.pay(cash, coin, source);
        }
    }

    public void pay(double cash, String item, int amount, double price, int source) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.pay(cash, item, amount, price, source);
        }
    }

    public void buy(String item, int amount, double price) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.buy(item, amount, price);
        }
    }

    public void use(String item, int amount, double price) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.use(item, amount, price);
        }
    }

    public void bonus(double coin, int source) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.bonus(coin, source);
        }
    }

    public void bonus(String item, int amount, double price, int source) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.bonus(item, amount, price, source);
        }
    }

    public void profileSignIn(String accountId) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.profileSignIn(accountId);
        }
    }

    public void profileSignIn(String provider, String accountId) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.profileSignIn(provider, accountId);
        }
    }

    public void profileSignOff() {
        for (AnalyticsTracker tracker : trackers) {
            tracker.profileSignOff();
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        // Every tracker is handed the same events list object in turn.
        for (AnalyticsTracker tracker : trackers) {
            tracker.setFirstLaunchEvent(context, events);
        }
    }
}
