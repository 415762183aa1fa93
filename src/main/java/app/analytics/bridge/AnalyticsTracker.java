/*
 * Defines the contract for one analytics backend. Lifecycle hooks, the event overloads and the
 * payment reports are abstract and must be implemented. Item, level, page, account, upload and
 * parameter hooks have empty default bodies, which a subclass overrides only when its backend
 * supports them. Calling a hook that was not overridden does nothing and returns normally.
 */
package app.analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsTracker {

    /**
     * Returns a boolean so an implementation can report whether its setup succeeded.
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * The three event overloads cover an id alone, an id with one label, and an id with String
     * attributes.
     */
    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    public abstract void event(Context context, String eventId, HashMap<String, String> attr);

    public void eventValue(Context context, String eventId, HashMap<String, String> attr, int duration) {}

    public void bonus(double coinAmount, int reason) {}

    public void bonus(String item, int amount, double price, int reason) {}

    public void use(String item, int amount, double price) {}

    public void buy(String item, int amount, double price) {}

    /**
     * Both pay forms are abstract, so every concrete tracker must handle a cash-and-coin payment
     * and a cash payment for an item count at a unit price.
     */
    public abstract void pay(double cash, double coin, int source);

    public abstract void pay(double cash, String item, int amount, double price, int source);

    public void setPlayerLevel(int level) {}

    public void startLevel(String level) {}

    public void finishLevel(String level, String source) {}

    public void failLevel(String level, String course) {}

    public void setDebugMode(boolean isDebug) {}

    public void profileSignIn(String provider) {}

    public void profileSignIn(String provider, String accountId) {}

    public void setOpenGLContext(GL10 gl) {}

    public void applicationOnCreate(Application app) {}
    /**
     * Takes only the Application, unlike the listener's onAttachBaseContext, which also receives a
     * Context.
     */
    public void applicationAttachBaseContext(Application app) {}
    public void onPageStart(String pageName) {}
    public void onPageEnd(String pageName) {}
    /**
     * These two uploads take Object-valued maps, where the event overloads take String values.
     */
    public void realTimeUpload(String eventId, HashMap<String, Object> data) {}
    public void crashUpload(String eventId, HashMap<String, Object> data) {}

    public void setFirstLaunchEvent(Context context, List<String> processes) {}

    public void profileSignOff() {}

    public void setAccountId(String accountID) {}

    /**
     * 自定义参数回传添加
     */
    public void trackCustomParameter(String data) {}

    /**
     * 公共参数回传添加
     */
    public void trackCommonParameter(Map<String, Object> data) {}

}
