/*
 * Holds one ad request as a string map plus an extras map, and tracks it in two fields: state, the
 * load and show progress, and status, what the game reads. Typed getters read the map, giving -1
 * or "" for absent keys, and many getters are aliases of one another. The lifecycle methods set
 * those fields and forward to AdController. Load and show go through onAdLoaded and onAdOpened,
 * failures and progress go out as state-listener codes (0 load started, 1 shown, 3 failed), and
 * the close goes through markClosed, which acts only while status is not yet closed.
 */
package ad.core.base;

import android.text.TextUtils;

import ad.nativead.view.AdData;
import adsdk.core.ad.param.ParamParser;
import app.util.AppLogger;

import java.util.HashMap;

/**
 * One ad request of the game, parsed from a request string (see ParamParser) or built from a parsed map.
 * The keys it reads itself are the KEY_ constants. Its state changes and events go to the AdController hub,
 * a loaded ad's data to the ResultCallback that the dispatcher sets.
 */
public class AdParam {
    public static final String TAG = "AdParam";

    /**
     * Keys read from params. KEY_NAME also serves as the position id handed to the ad network, and
     * KEY_AD_ID backs the code, placement and slot ids.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_CALLBACK_ID = "callbackId";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SUB_TYPE = "subType";
    public static final String KEY_SOURCE_TYPE = "sourceType";
    public static final String KEY_NAME = "name";
    public static final String KEY_AD_ID = "adId";
    public static final String KEY_POSITION = "position";
    public static final String KEY_STYLE = "style";
    public static final String KEY_PAGE_TYPE = "pageType";
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_TEMPLATE_TYPE = "templateType";
    public static final String KEY_LAYOUT_TYPE = "layoutType";
    public static final String KEY_LAYOUT_NAME = "layoutName";
    public static final String KEY_LAYOUT_INDEX = "layoutIndex";
    public static final String KEY_BANNER_STYLE = "bannerStyle";
    public static final String KEY_STYLE_TYPE = "styleType";
    public static final String KEY_ALIGNMENT = "alignment";
    public static final String KEY_ACTION = "action";
    public static final String KEY_TARGET = "target";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_OFFSET = "offset";
    public static final String KEY_SPECIAL = "special";
    public static final String KEY_EXEMPT = "exempt";
    public static final String KEY_ALTERNATE = "alternate";
    public static final String KEY_EVENT = "event";
    public static final String KEY_VALUE = "value";
    public static final String KEY_REQUEST_ID = "requestId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_CODE_ID = "codeId";

    // category of an ad event (app.cdkey.dialog.CdKeyRequest) that is marked special, as KEY_SPECIAL is "1"
    public static final int SPECIAL_CATEGORY = 1;

    // state of the request in the dispatcher
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_SHOWING = 4;
    public static final int STATE_FINISHED = 5;

    // status the game reads (AdManager.getAdStatus)
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SHOWN = 1;
    public static final int STATUS_CLOSED = 2;
    public static final int STATUS_UPDATED = 3;

    // events of requests that the game made without a callback id; state is the AdStateListener code
    public enum AdRequestKeys {
        /**
         * A state of -1 makes sendEvent only log the event; keys with 0, 1 or 3 are also sent to
         * the state listeners.
         */
        READY(0), SHOW(1), LOAD_FAILED(3), FINISH(-1), DISMISS(-1), CLICK(-1), CLOSE(-1), FAIL(3),
        KEY_FIRST(-1), KEY_SECOND(-1), KEY_THIRD(-1), REQUEST_TYPE(-1);

        public final int state;

        AdRequestKeys(int state) {
            this.state = state;
        }
    }

    /**
     * onSuccess is reached only through onDataReady and onFailure only through onLoadError, so a
     * request reported only with onReady never calls it.
     */
    public interface ResultCallback {
        void onSuccess(AdData adData);

        void onFailure(String type, String errorMsg);
    }

    // told when the ad closes, e.g. by the ad network's loader to drop what it keeps of the ad
    public interface CloseListener {
        void onClose();
    }

    /**
     * Replaced as a whole by parse. getParams and the put methods work on this same map, so writes
     * through them change the request.
     */
    public HashMap<String, String> params;
    /**
     * Kept apart from params: parse does not clear it, and merge copies it separately.
     */
    public HashMap<String, String> extras = new HashMap<>();
    public int state = STATE_NONE;
    /**
     * Moves from STATUS_NONE to SHOWN on markShown and to CLOSED on markClosed; each change is
     * sent to AdController through notifyStatusChanged.
     */
    public int status = STATUS_NONE;
    /**
     * Set by onOpening and prepareShow and not cleared by any method here.
     */
    public boolean opened;
    public boolean used;
    public ResultCallback resultCallback;
    public CloseListener closeListener;

    public AdParam() {
        this(new HashMap<String, String>());
    }

    public AdParam(HashMap<String, String> params) {
        // A null map becomes an empty one, so the getters never dereference null.
        this.params = params != null ? params : new HashMap<String, String>();
    }

    /**
     * Returns true only when the parsed map has a numeric id of 0 or more. For example, an id of "
     * 12 " trims to 12 and passes, while a missing or non-numeric id gives -1 and fails. The new
     * map is kept either way.
     */
    public boolean parse(String strAdParam) {
        params = ParamParser.parse(strAdParam);
        return getId() >= 0;
    }

    public static void sendEvent(String target, AdRequestKeys key, Object data) {
        AppLogger.logDebug(TAG, "event " + key + " to " + target + ": " + data);
        // For example, SHOW (1) notifies listeners with 1 and code 0, while CLICK (-1) is only
        // logged. The target and data appear only in the log line.
        if (key.state >= 0) {
            AdController.sharedInstance().notifyStateListeners(key.state, 0);
        }
    }

    public static void report(String target, AdRequestKeys key, Object data) {
        sendEvent(target, key, data);
    }

    public static void sendRequest(String target, AdRequestKeys key, Object data) {
        sendEvent(target, key, data);
    }

    public static void putValue(String target, AdRequestKeys key, Object data) {
        sendEvent(target, key, data);
    }

    /**
     * -1 when the request has no usable id, which parse treats as invalid.
     */
    public int getId() {
        return getInt(KEY_ID);
    }

    public int getCallbackId() {
        return getInt(KEY_CALLBACK_ID);
    }

    public int getKey() {
        return getCallbackId();
    }

    public String getSourceName() {
        return getString(KEY_SOURCE);
    }

    public String getAdType() {
        return getString(KEY_AD_TYPE);
    }

    public String getType() {
        return getString(KEY_TYPE);
    }

    public int getSubType() {
        return getInt(KEY_SUB_TYPE);
    }

    public String getSourceType() {
        return getString(KEY_SOURCE_TYPE);
    }

    public String getName() {
        return getString(KEY_NAME);
    }

    public String getAdName() {
        return getName();
    }

    public String getSlotName() {
        return getName();
    }

    /**
     * Same value as the name; the ad loaders pass it to the SDK's AdParams.Builder as the position
     * id.
     */
    public String getPositionId() {
        return getName();
    }

    public String getAdId() {
        return getString(KEY_AD_ID);
    }

    // the app's id at the ad network
    public String getAppId() {
        return getString(KEY_APP_ID);
    }

    // the ad network's id of the ad unit; the ad id where the request names none
    public String getCodeId() {
        String codeId = getString(KEY_CODE_ID);
        // With no codeId key getString gives "", so the ad id is used: adId "88" and no codeId
        // yields "88".
        return codeId.length() > 0 ? codeId : getAdId();
    }

    public String getCode() {
        return getAdId();
    }

    public String getPlacementId() {
        return getAdId();
    }

    public String getSlotId() {
        return getAdId();
    }

    public String getPosition() {
        return getString(KEY_POSITION);
    }

    public String getStyle() {
        return getString(KEY_STYLE);
    }

    public String getPageType() {
        return getString(KEY_PAGE_TYPE);
    }

    public String getTemplate() {
        return getString(KEY_TEMPLATE);
    }

    public int getTemplateType() {
        return getInt(KEY_TEMPLATE_TYPE);
    }

    public String getLayoutType() {
        return getString(KEY_LAYOUT_TYPE);
    }

    public String getLayoutName() {
        return getString(KEY_LAYOUT_NAME);
    }

    public int getLayoutIndex() {
        return getInt(KEY_LAYOUT_INDEX);
    }

    public int getBannerStyle() {
        return getInt(KEY_BANNER_STYLE);
    }

    public int getStyleType() {
        return getInt(KEY_STYLE_TYPE);
    }

    public String getAlignment() {
        return getString(KEY_ALIGNMENT);
    }

    public String getAction() {
        return getString(KEY_ACTION);
    }

    public String getTarget() {
        return getString(KEY_TARGET);
    }

    public int getPriority() {
        return getInt(KEY_PRIORITY);
    }

    public String getDuration() {
        return getString(KEY_DURATION);
    }

    public int getOffset() {
        // Negative values and absent keys clamp to 0; a missing offset reads -1 from getInt and
        // returns 0.
        return Math.max(getInt(KEY_OFFSET), 0);
    }

    public boolean isSpecialPosition() {
        // Only the exact text "1" counts; "true", " 1" or an absent key give false.
        return "1".equals(params.get(KEY_SPECIAL));
    }

    public boolean isExempt() {
        return "1".equals(params.get(KEY_EXEMPT));
    }

    public boolean useAlternateContainer() {
        return "1".equals(params.get(KEY_ALTERNATE));
    }

    public boolean isOpened() {
        return opened;
    }

    public String getEventData() {
        return getString(KEY_EVENT);
    }

    public String getValue() {
        return getString(KEY_VALUE);
    }

    public String getRequestId() {
        return getString(KEY_REQUEST_ID);
    }

    // request fields: null when absent
    public String getParam(String key) {
        return params.get(key);
    }

    public String getConfig(String key) {
        return params.get(key);
    }

    public String getRequestParam(String key) {
        return params.get(key);
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    // -1 when absent or not a number
    public int getInt(String key) {
        try {
            // An absent key throws a NullPointerException and bad text a NumberFormatException.
            // Both give -1, so a stored "-1" cannot be told apart from a missing key.
            return Integer.parseInt(params.get(key).trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public int getIntParam(String key) {
        return getInt(key);
    }

    public final String getString(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void putValue(String key, String value) {
        params.put(key, value);
    }

    public void recordParam(String key, String value) {
        params.put(key, value);
    }

    public void updateParams(HashMap<String, String> newParams) {
        if (newParams != null) {
            // Adds and overwrites keys; a null map is ignored and no key is removed.
            params.putAll(newParams);
        }
    }

    public void merge(AdParam other) {
        // Values of other overwrite equal keys here, and merging with itself is skipped. state,
        // status and the callbacks are not copied.
        if (other != null && other != this) {
            params.putAll(other.params);
            extras.putAll(other.extras);
        }
    }

    public void updateFrom(AdParam other) {
        merge(other);
    }

    public void syncFrom(AdParam other) {
        merge(other);
    }

    public boolean matches(AdParam other) {
        // Compares ids only, so two requests that both lack an id (-1) match.
        return other != null && other.getId() == getId();
    }

    // values the views and loaders note about the shown ad: "" when absent
    public String getExtra(String key) {
        String value = extras.get(key);
        return value != null ? value : "";
    }

    public HashMap<String, String> getExtraMap() {
        return extras;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void putInfo(String key, String value) {
        extras.put(key, value);
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    public void onLoadStarted() {
        state = STATE_LOADING;
        // Notifies code 0, the same code that AdRequestKeys.READY uses.
        AdController.sharedInstance().notifyStateListeners(0, 0);
    }

    public void onDataReady(AdData adData) {
        // State is set before the callback runs, so the callback already sees STATE_LOADED;
        // AdController hears of the data after the callback.
        state = STATE_LOADED;
        if (resultCallback != null) {
            resultCallback.onSuccess(adData);
        }
        AdController.sharedInstance().notifyNativeLoaded(this);
    }

    public void onLoadError(String type, String errorMsg) {
        AppLogger.logDebug(TAG, "load failed " + getId() + ": " + type + " " + errorMsg);
        // Every load-failure route ends here (onLoadFailed, reportEmpty, callbackLoadFailed,
        // onError): the callback gets onFailure, then listeners get code 3.
        state = STATE_FAILED;
        if (resultCallback != null) {
            resultCallback.onFailure(type, errorMsg);
        }
        AdController.sharedInstance().notifyStateListeners(3, 0);
    }

    public void onError(String type, String errorMsg) {
        onLoadError(type, errorMsg);
    }

    public void onOpenRequested() {
        AppLogger.logDebug(TAG, "open requested " + getId());
    }

    public void onOpening() {
        // Same effect as prepareShow; neither notifies anyone.
        opened = true;
        state = STATE_SHOWING;
    }

    public void onViewAdded() {
        AppLogger.logDebug(TAG, "view added " + getId());
    }

    public void prepareShow() {
        opened = true;
        state = STATE_SHOWING;
    }

    public void markShown() {
        // Only status changes here; state stays as it was, and reportShow is a separate step.
        status = STATUS_SHOWN;
        AdController.sharedInstance().notifyStatusChanged(this);
    }

    public void reportShow() {
        AdController.sharedInstance().onAdOpened(this);
        AdController.sharedInstance().notifyStateListeners(1, 0);
    }

    public void onShowSuccess() {
        markShown();
    }

    public void onShowFailed(int errorType) {
        // Show failures also land here, so state becomes STATE_FAILED and listeners get code 3
        // with errorType as the second value.
        state = STATE_FAILED;
        AdController.sharedInstance().notifyStateListeners(3, errorType);
    }

    public void reportError(String type, String errorMsg) {
        reportError(type, errorMsg, "", "");
    }

    public void reportError(String type, String errorMsg, String code, String extra) {
        AppLogger.logDebug(TAG, "show failed " + getId() + ": " + type + " " + errorMsg + " " + code + " " + extra);
        // The strings only reach the log, and listeners always get error type 0 from this path.
        onShowFailed(0);
    }

    public void notifyError(String type, String errorMsg, String code, String extra) {
        reportError(type, errorMsg, code, extra);
    }

    public void reportNoData(String type, String errorMsg, String code, String extra) {
        reportError(type, errorMsg, code, extra);
    }

    public void reportFailure(String type, String errorMsg) {
        reportError(type, errorMsg, "", "");
    }

    public void reportEvent(String type, String message, String code, String extra) {
        AppLogger.logDebug(TAG, "event " + getId() + ": " + type + " " + message + " " + code + " " + extra);
    }

    public void reportStep(String step, String message) {
        AppLogger.logDebug(TAG, "step " + getId() + ": " + step + " " + message);
    }

    public void markLoaded() {
        state = STATE_LOADED;
    }

    public void onLoadSuccess() {
        markLoaded();
    }

    public void onLoadComplete() {
        AdController.sharedInstance().onAdLoaded(this);
    }

    public void onReady() {
        // Marks the request loaded, then lets AdController act on it. Unlike onDataReady, it
        // passes no ad data and does not touch resultCallback.
        markLoaded();
        onLoadComplete();
    }

    public void onShow() {
        // Sets status first, then sends the open and code-1 notices. callbackShow and
        // callbackExposure split these two halves for networks that report them separately.
        markShown();
        reportShow();
    }

    public void onClick() {
        AdController.sharedInstance().onAdClicked(this);
    }

    public void reportClick() {
        onClick();
    }

    public void onFinish() {
        // Sets the state only; status and the close listener change only through onClose or
        // finish.
        state = STATE_FINISHED;
    }

    public void onClose() {
        finish();
    }

    public void onLoadFailed(String type, String errorMsg, String code, String extra) {
        // The extra fields join the message with spaces: ("", "", "5", "no fill") passes the
        // message " 5 no fill" to onLoadError.
        onLoadError(type, errorMsg + " " + code + " " + extra);
    }

    public void onShowFailed(String type, String errorMsg, String code, String extra) {
        reportError(type, errorMsg, code, extra);
    }

    public void reportFailure(String type, String errorMsg, String code, String extra) {
        onLoadFailed(type, errorMsg, code, extra);
    }

    public void reportEmpty(String type, String errorMsg) {
        onLoadError(type, errorMsg);
    }

    public void reportRegisterFailure(String type, String errorMsg, String code, String extra) {
        reportError(type, errorMsg, code, extra);
    }

    // the callback* names are the events of an ad network's own listener
    public void callbackLoaded() {
        // Only marks the state; AdController is told by callbackReady, so networks with separate
        // loaded and ready events call both.
        markLoaded();
    }

    public void callbackReady() {
        onLoadComplete();
    }

    public void callbackShow() {
        markShown();
    }

    public void callbackExposure() {
        reportShow();
    }

    public void callbackClick() {
        onClick();
    }

    public void callbackClose() {
        onClose();
    }

    public void callbackError(String type, String errorMsg, String code, String extra) {
        reportError(type, errorMsg, code, extra);
    }

    public void callbackLoadFailed(String code, String errorMsg) {
        onLoadError(code, errorMsg);
    }

    public void callbackShowFailed(String code, String errorMsg) {
        reportError(code, errorMsg, "", "");
    }

    public void onBlocked() {
        // Treated as a failure: STATE_FAILED and listener code 3, without touching resultCallback.
        state = STATE_FAILED;
        AdController.sharedInstance().notifyStateListeners(3, 0);
    }

    public void markAsUsed() {
        used = true;
    }

    public void markClosed() {
        // The guard makes later closes silent: AdController and the close listener hear only of
        // the first close, while finish still sets the state each time.
        if (status != STATUS_CLOSED) {
            status = STATUS_CLOSED;
            AdController.sharedInstance().notifyStatusChanged(this);
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public void finish() {
        state = STATE_FINISHED;
        markClosed();
    }

    public void release() {
        // Drops only the result callback; closeListener, params and extras stay.
        resultCallback = null;
    }

    @Override
    public String toString() {
        // For example, params {id=3} with source "x" prints AdParam{id=3} from x; without a source
        // the suffix is left off.
        return TAG + params + (TextUtils.isEmpty(getSourceName()) ? "" : " from " + getSourceName());
    }
}
