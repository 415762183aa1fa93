/*
 * Holds one process-wide channel value, confirms it through a request and hands the outcome to
 * queued callbacks on the main thread. init must run first: it keeps the context and either
 * restores a cached value and status from SdkSettings or starts ChannelInfoReader.queryChannel.
 * fetchChannelInfo can start a NetChannelReader read instead. Both readers report back through
 * onReadResult, which stores and persists the value, sends it to the server and requests
 * confirmation if callbacks are waiting. notifyCallbacks delivers one result to every queued
 * callback and then empties the queue.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoManager implements ChannelInfoCallback {
    /**
     * Bound to the main looper, so every callback runs on the main thread.
     */
    private Handler mainHandler;
    /**
     * A Vector, so adding from other threads is synchronized. It is cleared after each delivery,
     * so each callback fires once.
     */
    private List<ChannelInfoCallback> callbacks;
    /**
     * True while a NetChannelReader read is running, which blocks duplicate fetches.
     */
    private AtomicBoolean requesting;
    private String pendingChannelInfo;
    private Context context;
    private String channelInfo;
    /**
     * Set once a value is known, either from the cache or from the first reader result. Later
     * reader results are ignored until fetchChannelInfo resets it.
     */
    private AtomicBoolean channelReady;
    /**
     * Set to 0, 1 or 2 from the request's result code. Status 1 is persisted, and it makes
     * delivery use the stored channelInfo.
     */
    private int channelStatus;

    /**
     * These static accessors give the anonymous inner classes access to the private fields.
     */
    public static int getChannelStatus(ChannelInfoManager channelInfoManager) {
        return channelInfoManager.channelStatus;
    }

    public static Context getContext(ChannelInfoManager channelInfoManager) {
        return channelInfoManager.context;
    }

    public static String channelInfoOf(ChannelInfoManager channelInfoManager) {
        return channelInfoManager.channelInfo;
    }

    public static List<ChannelInfoCallback> getCallbacks(ChannelInfoManager channelInfoManager) {
        return channelInfoManager.callbacks;
    }

    private void requestChannelInfo() {
        // Without a channel value no request is made, and the waiting callbacks receive "".
        if (TextUtils.isEmpty(this.channelInfo)) {
            notifyCallbacks(null);
            return;
        }
        ChannelInfoRequest.requestWithCallback(this.context.getPackageName(), this.channelInfo, new RequestCallback() {
            @Override
            public void onResult(int resultCode, String channelInfo) {
                // Result code 0 sets status 2. Code 1 sets status 1 and saves it to SdkSettings.
                // Any other code, for example 5, sets status 0 and reports the string "5".
                if (resultCode != 0) {
                    if (resultCode != 1) {
                        ChannelInfoManager.setChannelStatus(ChannelInfoManager.this, 0);
                        ReportHelper.reportParams(ChannelInfoManager.getContext(ChannelInfoManager.this),
                                Base64DecryptUtils.decrypt(new byte[]{}, 29), new String[]{String.valueOf(resultCode)});
                    } else {
                        ChannelInfoManager.setChannelStatus(ChannelInfoManager.this, 1);
                        SdkSettings.getInstance(ChannelInfoManager.getContext(ChannelInfoManager.this)).setChannelStatus(1);
                    }
                } else {
                    ChannelInfoManager.setChannelStatus(ChannelInfoManager.this, 2);
                }
                // When the status is 1, notifyCallbacks replaces this value with the stored
                // channelInfo.
                ChannelInfoManager.dispatchResult(ChannelInfoManager.this, channelInfo);
            }
        });
    }

    @Override
    public void onReadResult(String channelInfo) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 142) + this.callbacks.size());
        // The flag is cleared first, so a later fetch can start even if this result is ignored.
        this.requesting.set(false);
        // Only the first result after channelReady was reset is accepted.
        if (!this.channelReady.get()) {
            this.channelReady.set(true);
            this.channelInfo = channelInfo;
            SdkSettings.getInstance(this.context).setChannelInfo(channelInfo);
            sendChannelInfoToServer();
            // The request is made only if someone is waiting. Otherwise the next addCallback
            // triggers it.
            if (this.callbacks.size() > 0) {
                requestChannelInfo();
            }
        } else {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 203));
        }
    }

    /**
     * Private: the single instance comes from InstanceHolder.
     */
    private ChannelInfoManager() {
        channelReady = new AtomicBoolean(false);
        requesting = new AtomicBoolean(false);
        channelStatus = 0;
        pendingChannelInfo = null;
        mainHandler = new Handler(Looper.getMainLooper());
        callbacks = new Vector();
    }

    public static int setChannelStatus(ChannelInfoManager channelInfoManager, int channelStatus) {
        return (channelInfoManager.channelStatus = channelStatus);
    }

    public static ChannelInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getChannelInfo() {
        return this.channelInfo;
    }

    /**
     * Does nothing when a value is already held, when init has not set the context yet, or when a
     * read is already running.
     */
    public void fetchChannelInfo() {
        if (!TextUtils.isEmpty(this.channelInfo)) {
            return;
        }
        if (this.context == null) {
            return;
        }
        if (this.requesting.get()) {
            return;
        }
        // channelReady is reset before the read starts, so onReadResult will accept the new
        // result.
        this.channelReady.set(false);
        this.requesting.set(true);
        NetChannelReader.getChannelInfo(this.context, this.context.getPackageName(), this);
    }

    public static void dispatchResult(ChannelInfoManager channelInfoManager, String channelInfo) {
        channelInfoManager.notifyCallbacks(channelInfo);
    }

    public void init(Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // caller's context.
        this.context = context.getApplicationContext();
        this.channelInfo = SdkSettings.getInstance(this.context).getChannelInfo();
        // With no cached value, channelReady stays false until a reader calls onReadResult. A
        // cached value marks the manager ready at once and restores the saved status.
        if (TextUtils.isEmpty(this.channelInfo)) {
            ChannelInfoReader.queryChannel(this.context, this);
        } else {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 183));
            this.channelReady.set(true);
            this.channelStatus = SdkSettings.getInstance(this.context).getChannelStatus();
        }
    }

    public void addCallback(ChannelInfoCallback channelInfoCallback) {
        this.callbacks.add(channelInfoCallback);
        // Before the manager is ready, the callback is only queued and is served after
        // onReadResult.
        if (this.channelReady.get()) {
            // Status 1 notifies at once with the stored value. Any other status starts a new
            // request on every call.
            if (this.channelStatus == 1) {
                notifyCallbacks(this.pendingChannelInfo);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 227));
        }
    }

    private void sendChannelInfoToServer() {
        // Skipped when there is no value or when DynamicClient runs standalone.
        if (!TextUtils.isEmpty(this.channelInfo) && !DynamicClient.getInstance().isStandalone()) {
            SendChannelInfoCommand sendChannelInfoCommand = new SendChannelInfoCommand();
            sendChannelInfoCommand.setParams(this.channelInfo);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), sendChannelInfoCommand);
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 131) + this.channelInfo);
        }
    }

    private void notifyCallbacks(String channelInfo) {
        // With no callbacks queued, nothing is posted.
        if (this.callbacks.size() == 0) {
            return;
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null result is delivered as "".
                String result = channelInfo == null ? "" : channelInfo;
                if (ChannelInfoManager.getChannelStatus(ChannelInfoManager.this) == 1) {
                    result = ChannelInfoManager.channelInfoOf(ChannelInfoManager.this);
                }
                for (int i = 0; i < ChannelInfoManager.getCallbacks(ChannelInfoManager.this).size(); ++i) {
                    ChannelInfoCallback infoCallback = ChannelInfoManager.getCallbacks(ChannelInfoManager.this).get(i);
                    infoCallback.onReadResult(result);
                }
                // The queue is cleared only after every callback has run, so each callback added
                // before the post receives exactly this result.
                ChannelInfoManager.getCallbacks(ChannelInfoManager.this).clear();
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 244) + result);
            }
        });
    }

    /**
     * Class initialization creates INSTANCE once, on first access through getInstance.
     */
    public static class InstanceHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Receives the request's result code, which requestChannelInfo maps to a channel status as
     * above.
     */
    public interface RequestCallback {
        void onResult(int resultCode, String channelInfo);
    }
}
