/*
 * Parses a JSON string of notice entries once, sorts their numeric ids into a descending queue,
 * then shows the entries one at a time in a dialog that cannot be cancelled, on the currently
 * resumed activity. showNext drives the flow: it pops the head of queue, picks the entry whose
 * limit equals that id, and on the main thread uses the entry's mode to either show it after one
 * second or skip to the next. The mode check uses a stored flag, a day-of-year stamp or a show
 * counter. The dialog button either exits the app (button type 1) or calls showNext again (button
 * type 2). All state lives in one lazily created instance, so parsed, queue and itemsById carry
 * over between calls.
 */
package app.launch.state;

import app.ads.callback.AdEventListener;
import app.core.device.AdConfigManager;
import app.lifecycle.bootstrap.SdkManager;
import app.dispatch.registry.ServiceRegistry;
import app.util.AppLogger;
import app.util.MainThreadPoster;
import app.util.MainThreadRunner;
import app.util.PrefsUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.bbgjj.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {
    public Dialog dialog;
    /**
     * Besides tagging logs, this value is the first argument of every PrefsUtils call in showNext,
     * so changing it changes where the stored show flags and counters are looked up.
     */
    public static String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 204);
    /**
     * Set at the end of parseItems even when nothing was parsed; nothing in this class clears it,
     * so the JSON is read at most once per instance.
     */
    public boolean parsed;
    /**
     * A later JSON object with the same key replaces the earlier entry, while idList still gains
     * an id for each object.
     */
    public HashMap<String, NoticeItem> itemsById = new HashMap<>();
    public TextView tipView;
    public TextView titleView;
    public Button confirmButton;
    public Object[] pendingArray;
    /**
     * Holds the same values as pendingArray, sorted largest first in parseItems; each showNext
     * call drops its first element.
     */
    public Integer[] queue;
    public static NoticeDialog instance;
    public List<Integer> idList = new ArrayList<>();
    /**
     * The anonymous runnables read this through getCurrentItem when they run, not when they are
     * posted, so a newer showNext call changes which entry they act on.
     */
    public NoticeItem currentItem;

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Sends the event under a fixed name; when no tracker is registered in ServiceRegistry, the
     * event is dropped without error.
     */
    public static void reportEvent(Context activity, HashMap<String, String> params) {
        AdEventListener tagProvider = ServiceRegistry.tagProvider;
        if (tagProvider != null) {
            tagProvider.trackEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 2), params);
        }
    }

    /**
     * This accessor, getCurrentItem and finishAndExit let the anonymous listener and runnables
     * below reach instance state.
     */
    public static Dialog getDialog(NoticeDialog noticeDialog) {
        return noticeDialog.dialog;
    }

    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    public static NoticeItem getCurrentItem(NoticeDialog noticeDialog) {
        return noticeDialog.currentItem;
    }

    public static void finishAndExit(NoticeDialog noticeDialog) {
        noticeDialog.exitApp();
    }

    /**
     * A non-numeric value in any numeric field makes Integer.parseInt throw NumberFormatException,
     * which the catch below does not handle, so parsed stays false. When strInfo is empty or lacks
     * the marker, itemsById stays empty and queue stays null; hasValidItems then returns false, so
     * showNext never reads queue.
     */
    public final void parseItems(String strInfo) {
        if (parsed) {
            return;
        }
        if (!TextUtils.isEmpty(strInfo)) {
            try {
                JSONObject json = new JSONObject(strInfo);
                String jsonStr = json.toString();
                if (jsonStr.contains(HexDecryptUtils.decrypt(new byte[]{(byte) 246, (byte) 153, (byte) 254, (byte) 151, (byte) 249, (byte) 183, (byte) 216, (byte) 172, (byte) 197, (byte) 166, (byte) 195}, 154))) {
                    // noticeDialog转换为NoticeItem列表
                    JSONArray array = json.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 205)).optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 162));
                    AppLogger.logWarning(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 109) + array.length());
                    for (int i = 0; i < array.length(); i++) {
                        NoticeItem item = new NoticeItem();
                        JSONObject obj = array.optJSONObject(i);
                        item.setLabel(obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 122)));
                        item.setContent(obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 78), ""));
                        item.setTitle(obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 98)));
                        item.setLimit(Integer.parseInt(obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 191))));
                        int level = Integer.parseInt(obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 213)));
                        item.setButtonType(level);
                        // count is parsed only when this value is 1003; other entries keep
                        // whatever NoticeItem holds by default.
                        if (level == 1003) {
                            item.setCount(Integer.parseInt(obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 174))));
                        }
                        item.setMode(Integer.parseInt(obj.optString(HexDecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 69))));
                        itemsById.put(obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 173)), item);
                        // One id is added per JSON object, whether or not the key put into
                        // itemsById above was new.
                        idList.add(Integer.parseInt(obj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 148))));
                    }
                    pendingArray = idList.toArray();
                    // idList holds only Integer values, so the casts in toIntegerArray succeed.
                    queue = toIntegerArray(pendingArray);
                    AppLogger.logWarning(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 26) + pendingArray.length + Base64DecryptUtils.decrypt(new byte[]{}, 105) + queue.length);
                    // 给noticeDialog排序
                    for (int i = 0; i < queue.length; i++) {
                        for (int i1 = i + 1; i1 < queue.length; i1++) {
                            if (queue[i] < queue[i1]) {
                                int intTmp = queue[i];
                                queue[i] = queue[i1];
                                queue[i1] = intTmp;
                            }
                        }
                    }
                }
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        }
        parsed = true;
    }

    public final void exitApp() {
        // Finishes every task of the app (API 21 and up), then finishes the resumed activity, then
        // System.exit(0) ends the process. Code after an exitApp call does not run.
        Activity activity = SdkManager.getSharedInstance().getResumedActivity();
        ActivityManager am = (ActivityManager) activity.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 168));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask task : tasks) {
                    AppLogger.logWarning(logTag, HexDecryptUtils.decrypt(new byte[]{}, 238) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        // The check skips finish when the activity is already finishing, for example after its
        // task was removed above.
        if (!(activity == null || activity.isFinishing())) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * An empty input gives an empty array; an element that is not an Integer throws
     * ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] obj) {
        Integer[] ret = new Integer[obj.length];
        for (int i = 0; i < obj.length; i++) {
            ret[i] = (Integer) obj[i];
        }
        return ret;
    }

    public void showDialog(final NoticeItem state, String strInfo) {
        final Activity activity = SdkManager.getSharedInstance().getResumedActivity();
        // isDestroyed needs API 17, hence the version check. If no usable activity exists, nothing
        // is shown and the chain stops until showNext is called again.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            HashMap<String, String> params = new HashMap<>();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 0), state.getLabel());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 37));
            reportEvent(activity, params);
            AdConfigManager.getInstance().getSettings().applyTo(activity);
            //建立dialog
            dialog = new Dialog(activity, R.style.m13);
            // Back and outside touches do not close the dialog, so the confirm button is the only
            // way onward.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            RelativeLayout root;
            //UI判断
            if (AdConfigManager.getInstance().getSettings().getLayoutType() == 0) {
                root = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.djh, null);
            } else {
                root = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.y5n, null);
            }
            tipView = root.findViewById(R.id.login_notice_tip);
            titleView = root.findViewById(R.id.login_notice_title);
            confirmButton = root.findViewById(R.id.login_notice_confirm);
            tipView.setText(state.getContent());
            titleView.setText(state.getTitle());
            tipView.setMovementMethod(ScrollingMovementMethod.getInstance());//初始化保证是最顶部
            // For button types other than 1 and 2, the layout's own text stays and a click only
            // cancels the dialog.
            if (state.getButtonType() == 1) {
                confirmButton.setText(R.string.r_0);
            } else if (state.getButtonType() == 2) {
                confirmButton.setText(R.string.qmn);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Type 1 never reaches the cancel below because the process exits. For type 2,
                    // cancel still hits this same dialog, since the next dialog is created only
                    // after the one-second delay.
                    if (state.getButtonType() == 1) {
                        finishAndExit(NoticeDialog.this);
                    } else if (state.getButtonType() == 2) {
                        showNext(strInfo);
                    }
                    getDialog(NoticeDialog.this).cancel();
                }
            });
            dialog.setContentView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Stretches the container to full width, sizes its height to its content, and centers
            // it in the root.
            LinearLayout tool = root.findViewById(R.id.ll_container);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tool.setLayoutParams(layoutParams);
            dialog.show();
        }
    }

    public void showNext(final String strInfo) {
        if (dialog != null) {
            dialog.dismiss();
        }
        parseItems(strInfo);
        if (hasValidItems(strInfo) && queue.length > 0) {
            // The list is rebuilt from the sorted queue, so index 0 is the largest remaining id.
            idList = new ArrayList<>(Arrays.asList(queue));
            // Every entry is scanned. When several share the head id as limit, the last one in
            // HashMap order wins. When none matches, currentItem keeps its earlier value.
            for (Map.Entry<String, NoticeItem> item : itemsById.entrySet()) {
                if (item.getValue().getLimit() == idList.get(0)) {
                    currentItem = item.getValue();
                }
            }
            AppLogger.logWarning(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 233) + idList);
            // The head is dropped whether or not it matched, so each call consumes exactly one id.
            idList.remove(0);
            queue = toIntegerArray(idList.toArray());
            AppLogger.logWarning(logTag, HexDecryptUtils.decrypt(new byte[]{}, 129) + queue);
            if (currentItem != null) {
                // The entry is removed by its label, so the removal changes the map only when the
                // map key equals the label. hasValidItems depends on this map not being empty.
                itemsById.remove(currentItem.getLabel());
                AppLogger.logWarning(logTag, HexDecryptUtils.decrypt(new byte[]{}, 220) + currentItem.getLabel() + HexDecryptUtils.decrypt(new byte[]{}, 51) + currentItem.getMode());
                MainThreadRunner.runOnMainThread(new Runnable() {
                    public void run() {
                        int intTmp;
                        // Mode 1001 shows an entry once ever, 1002 once per day of year, and 1003
                        // up to count times. Any other mode ends the chain without showing
                        // anything.
                        switch (getCurrentItem(NoticeDialog.this).getMode()) {
                            case 1001:
                                // This flag persists, so once set, the entry is skipped on every
                                // later run and the recursive showNext moves on to the next id.
                                if (!PrefsUtils.getBoolean(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 9) + getCurrentItem(NoticeDialog.this).getLabel(), false)) {
                                    PrefsUtils.putBoolean(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 4) + getCurrentItem(NoticeDialog.this).getLabel(), true);
                                    MainThreadPoster.postDelayed2(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getCurrentItem(NoticeDialog.this), strInfo);
                                        }
                                    }, 1000);
                                    return;
                                }
                                // Each skip pops one more id. The recursion ends when queue is
                                // empty, hasValidItems is false, or an entry is shown.
                                showNext(strInfo);
                                return;
                            case 1002:
                                intTmp = PrefsUtils.getInt(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 60) + getCurrentItem(NoticeDialog.this).getLabel(), -1);
                                int intTmp2 = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                // -1 means the entry was never stamped. A stored 45 blocks the
                                // entry only while the current day of year is also 45. The year is
                                // not compared.
                                if (intTmp == -1 || intTmp != intTmp2) {
                                    PrefsUtils.putInt(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 10) + getCurrentItem(NoticeDialog.this).getLabel(), intTmp2);
                                    AppLogger.logWarning(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 101) + PrefsUtils.getInt(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 104), 0));
                                    MainThreadPoster.postDelayed2(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getCurrentItem(NoticeDialog.this), strInfo);
                                        }
                                    }, 1000);
                                    return;
                                }
                                showNext(strInfo);
                                return;
                            case 1003:
                                intTmp = PrefsUtils.getInt(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 66) + getCurrentItem(NoticeDialog.this).getLabel(), 0);
                                // With count 3, stored values 0, 1 and 2 each allow a showing and
                                // increment. At 3 the entry is skipped. With count 0 the entry is
                                // never shown.
                                if (intTmp < getCurrentItem(NoticeDialog.this).getCount()) {
                                    PrefsUtils.putInt(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 130) + getCurrentItem(NoticeDialog.this).getLabel(), intTmp + 1);
                                    AppLogger.logWarning(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 240) + PrefsUtils.getInt(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 150) + getCurrentItem(NoticeDialog.this).getLabel(), 0));
                                    MainThreadPoster.postDelayed2(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(getCurrentItem(NoticeDialog.this), strInfo);
                                        }
                                    }, 1000);
                                    return;
                                }
                                showNext(strInfo);
                                return;
                            default:
                                return;
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true only when strInfo parses as JSON, its text contains the marker, and itemsById
     * still holds entries that showNext has not removed.
     */
    public boolean hasValidItems(String strInfo) {
        if (!TextUtils.isEmpty(strInfo)) {
            try {
                JSONObject json = new JSONObject(strInfo);
                String jsonStr = json.toString();
                if (jsonStr.contains(HexDecryptUtils.decrypt(new byte[]{}, 175))) {
                    return !itemsById.isEmpty();
                }
                return false;
            } catch (JSONException ee) {
                ee.printStackTrace();
                return false;
            }
        } else {
            AppLogger.logTagged(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 108));
            return false;
        }
    }
}
