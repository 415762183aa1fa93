/*
 * Process-wide singleton holding per-group string sets, per-group lists of pending orders, global
 * hook callbacks and a checking flag. The value and pending-order methods are synchronized on the
 * instance and share one lock; the callback list is a CopyOnWriteArrayList and takes no lock. The
 * order lookups return an empty list, null or an empty string, and retryResolve and
 * onRequestFinished clear the flag that onRequestStarted sets.
 */
package app.ui.dialog;

import app.hook.callback.HookCallback;
import app.net.model.PendingOrder;
import app.net.model.Request2;
import app.net.model.ServiceConfig;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 订单记录：渠道支付成功后待服务端确认的交易号与商品，服务端确认的回调。
 * 程序里没有谁交给它订单记录：没有任何地方创建 ServiceConfig 或订单的 Request2，代码也没有指名订单服务端，
 * 所以服务端确认的订单、请求与状态都为空。
 */
public class SessionManager {
    public static final SessionManager instance = new SessionManager();

    public Context context;
    /**
     * True from onRequestStarted until retryResolve or onRequestFinished; isStatusInvalid reports
     * it.
     */
    public boolean checking = false;
    /**
     * Groups are created by the first addValue and stay in the map even after their last value is
     * removed.
     */
    public final HashMap<String, Set<String>> values = new HashMap<>();
    public final HashMap<String, List<PendingOrder>> pendingOrders = new HashMap<>();
    public final List<HookCallback> globalCallbacks = new CopyOnWriteArrayList<>();

    public static SessionManager getSharedInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public synchronized void addValue(String group, String value) {
        Set<String> set = values.get(group);
        if (set == null) {
            set = new HashSet<>();
            values.put(group, set);
        }
        // Adding a value already in the group changes nothing, because the set keeps one copy.
        set.add(value);
    }

    public synchronized boolean containsValue(String group, String value) {
        Set<String> set = values.get(group);
        return set != null && set.contains(value);
    }

    public synchronized void removeValue(String group, String value) {
        Set<String> set = values.get(group);
        if (set != null) {
            set.remove(value);
        }
    }

    public synchronized void addPendingOrder(String group, PendingOrder order) {
        List<PendingOrder> list = pendingOrders.get(group);
        if (list == null) {
            list = new ArrayList<>();
            pendingOrders.put(group, list);
        }
        list.add(order);
    }

    // 按渠道交易号查找待确认的订单
    public synchronized PendingOrder findPendingOrder(String group, String transNo) {
        List<PendingOrder> list = pendingOrders.get(group);
        if (list != null) {
            for (PendingOrder order : list) {
                // A stored order whose getTransNo returns null makes this call throw; orders are
                // checked in insertion order and the first match wins.
                if (order.getTransNo().equals(transNo)) {
                    return order;
                }
            }
        }
        return null;
    }

    public synchronized void removePendingOrder(String group, String transNo) {
        // Calling the synchronized findPendingOrder from here works because Java monitors are
        // reentrant; a found order means the group's list exists, and one call removes one order,
        // the first match.
        PendingOrder order = findPendingOrder(group, transNo);
        if (order != null) {
            pendingOrders.get(group).remove(order);
        }
    }

    public void addGlobalCallback(HookCallback callback) {
        // The copy-on-write list lets callers iterate while callbacks are added; adding the same
        // callback twice stores it twice.
        globalCallbacks.add(callback);
    }

    public List<ServiceConfig> fetchItems() {
        return new ArrayList<>();
    }

    public Request2 findRequest(String orderId) {
        return null;
    }

    public ChannelConfig findPayParams(String orderId) {
        return null;
    }

    public String queryOrderStatus(String orderId) {
        return "";
    }

    // 选择了 10/11 渠道后置位，回到前台时向服务端核对
    public void onRequestStarted() {
        checking = true;
    }

    public boolean isStatusInvalid() {
        return checking;
    }

    public void retryResolve(String orderId, HookCallback callback) {
        checking = false;
    }

    public void onRequestFinished() {
        checking = false;
    }

    public void onStop() {
    }
}
