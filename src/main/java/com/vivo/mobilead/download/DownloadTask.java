/*
 * Drives one ad's app download and install from start to finish. The constructor reads the package
 * name, title and URLs from the AdModel. handleStatusChange turns each click into a start, pause,
 * resume or install, based on the shared status field. DownloadManager calls run on pool threads,
 * while the label text on every registered AdBaseClickView and the progress notification are
 * refreshed on the main thread. After install launches the installer, the outcome comes either
 * from the InstallCallbackHub callback or from a 15-minute timeout check. markFinished or
 * resetToIdle then reports the result and drops the listeners. ReportUtil events are sent along
 * the way, some of them only once per task.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.file.FileUriHelper;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.pkgwatch.ActivityTracker;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载任务，负责跟单个下载请求的所有交互。
 */
public class DownloadTask {
    /**
     * Fifteen minutes in milliseconds (15 × 60 × 1000 = 900000). This is how long install waits
     * for the install callback before installTimeoutTask settles the outcome itself.
     */
    private static final long INSTALL_TIME_OUT_DELAY = 15L * 60 * 1000;

    /**
     * Copy-on-write, so the main-thread loops can iterate while other threads add, remove or clear
     * entries.
     */
    private final CopyOnWriteArrayList<AdBaseClickView> listeners = new CopyOnWriteArrayList<>();

    /**
     * Set by the lookup in startDownload or by DownloadManager.start, then used by pause, resume
     * and cancel; until one of those sets it, it keeps the default zero.
     */
    private long downloadId;

    private String downloadUrl;

    private String sourceUrl;

    private String title;

    private String packageName;

    private String deviceInfo;

    private AdModel adItem;

    /**
     * Starts at 190, which isIdle and isDownloadDone treat as idle, and is set back to 190 after
     * each install outcome and after a final give-up. It is written from pool, main and background
     * threads without a lock.
     */
    private int status = 190;

    /**
     * Counts runs of cancelTimeoutTask; cancelDownload resets it to zero.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * These four flags keep handleStatusChange from repeating the same action for one state.
     * updateStatus clears the start, resume and pause flags when a new status arrives, but it does
     * not clear this one.
     */
    private final AtomicBoolean installGuard = new AtomicBoolean(false);

    private final AtomicBoolean resumeGuard = new AtomicBoolean(false);

    private final AtomicBoolean pauseGuard = new AtomicBoolean(false);

    private final AtomicBoolean startGuard = new AtomicBoolean(false);

    // 0 未安装，1 安装中，2 已安装
    private int installState = 0;

    /**
     * Position and type come from the latest click passed to handleStatusChange and feed
     * reportResume and reportClick; until a click sets them, they are 9 and 1.
     */
    private int reportPosition = 9;
    private int reportType = 1;

    /**
     * Each flag lets its report method below send the event only the first time for this task.
     */
    private volatile boolean exposureReported = false;
    private volatile boolean installStartReported = false;
    private volatile boolean downloadStartReported = false;

    /**
     * Posted on a background thread 15 seconds after pauseWithStatus; it either retries the
     * download or gives up.
     */
    private SafeRunnable cancelTimeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Example: runs 1 to 4 each call scheduleRetry. On run 5, attempts is 5, so the task
            // shows the final label and a toast, returns status to idle, cancels (which resets the
            // count), clears the listeners and releases the hub entry for downloadUrl.
            int attempts = retryCount.incrementAndGet();
            if (attempts <= 4) {
                scheduleRetry();
            } else {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (AdBaseClickView listener : listeners) {
                            listener.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 180));
                        }
                        showToastMessage(sourceUrl);
                    }
                });

                status = 190;
                cancelDownload();
                listeners.clear();
                InstallCallbackHub.getInstance().release(downloadUrl);
            }
        }
    };

    /**
     * Posted on the main thread by install. If no install callback has arrived by then, it checks
     * whether the package is on the device: if installed it calls markFinished, otherwise
     * resetToIdle. It removes itself and the callback first, so only one outcome path runs.
     */
    private Runnable installTimeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            status = 190;
            ThreadUtils2.removeMainCallbacks(installTimeoutTask);
            InstallCallbackHub.getInstance().removeCallback(downloadUrl);
            if (CommonUtils.isAppInstalled(AppContextHolder.getInstance().getContext(), packageName)) {
                markFinished();
            } else {
                resetToIdle();
            }
        }
    };
/**
 * Registered under downloadUrl by install. On receive it cancels the pending timeout, so the
 * 15-minute check does not also run, then marks the install finished. The intent's contents are
 * not examined.
 */
private InstallCallbackHub.InstallCallback installReceiver = new InstallCallbackHub.InstallCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            status = 190;
            ThreadUtils2.removeMainCallbacks(installTimeoutTask);
            markFinished();
        }
    };

    /**
     * A null adItem leaves every field unset, deviceInfo included. A null detail leaves only the
     * package, title and URLs null.
     */
    public DownloadTask(AdModel adItem) {
        if (adItem == null) {
            return;
        }
        this.adItem = adItem;
        AdDetail item = adItem.getAdDetail();
        if (item != null) {
            packageName = item.getPackageName();
            title = item.getTitle();
            sourceUrl = item.getSourceUrl();
            downloadUrl = item.getDownloadUrl();
        }
        this.deviceInfo = DeviceInfoUtils.getDeviceInfo();
    }

    /**
     * Null and duplicate listeners are ignored, so each view is refreshed once per update.
     */
    public void addListener(AdBaseClickView listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(AdBaseClickView listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 触发下载重试。
     */
    public void scheduleRetry() {
        // Runs startDownloadTask on the pool, which requests a new download entry rather than
        // resuming the old id.
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownloadTask();
            }
        });
    }

    /**
     * Clearing the three guards lets the next click act on the new status. The labels change only
     * for 192 or for a pause status; any other status is just stored.
     */
    public void updateStatus(final int newStatus) {
        startGuard.set(false);
        resumeGuard.set(false);
        pauseGuard.set(false);

        status = newStatus;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (newStatus == 192) {
                    for (AdBaseClickView listener : listeners) {
                        listener.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                    }
                } else {
                    if (Downloads.Impl.isStatusPause(status)) {
                        for (AdBaseClickView listener : listeners) {
                            listener.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 120));
                        }
                    }
                }
            }
        });
    }

    /**
     * 恢复下载任务。
     */
    public void resumeDownload() {
        // Does nothing once isAppInstalled holds. The resume runs on the pool, while the report is
        // sent right away on the calling thread.
        if (isAppInstalled(status)) {
            return;
        }
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        ReportUtil.reportResume(adItem, reportPosition, deviceInfo);
    }

    /**
     * Picks exactly one action from the current status, checked in this order: success, pause,
     * downloading, error, and anything else. Example: with status 190 and startGuard false, it
     * records the position, calls startDownload, then records the type.
     */
    public void handleStatusChange(int position, int type) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (!installGuard.get()) {
                // The flag is set and cleared within this call, so it only blocks re-entry while
                // install itself is running.
                installGuard.set(true);
                install();
                installGuard.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!resumeGuard.get()) {
                resumeGuard.set(true);
                reportPosition = position;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            // A click with position 14 never pauses a running download.
            if (position != 14 && !pauseGuard.get()) {
                pauseGuard.set(true);
                pauseDownload();
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (AdBaseClickView listener : listeners) {
                        listener.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 40));
                    }
                }
            });
        } else {
            // The flag stays set until updateStatus runs, so repeated clicks before the first
            // status update do not start a second download.
            if (!startGuard.get()) {
                startGuard.set(true);
                reportPosition = position;
                startDownload();
                reportType = type;
            }
        }
    }

    public void startDownload() {
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A result of -1 means no download exists yet for this package and URL. In that
                // case a new one is requested and a toast with sourceUrl is shown. Otherwise the
                // existing id is resumed and status is set to 192 at once.
                downloadId = CookieSyncCallback.queryDownloadId(packageName, downloadUrl);
                if (downloadId != -1) {
                    resumeDownload();
                    updateStatus(192);
                } else {
                    startDownloadTask();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(sourceUrl);
                        }
                    });

                }
            }
        });
    }

    /**
     * If the file is valid, the status is success and no install has begun, it starts install and
     * returns, so the second branch cannot also run. If an install is in progress (state 1), it
     * settles the outcome now, just as installTimeoutTask would, without waiting for the timeout.
     */
    public void checkInstallResult() {
        if (isAppInstalled(status) && installState == 0) {
            install();
            return;
        }
        if (installState == 1) {
            status = 190;
            ThreadUtils2.removeMainCallbacks(installTimeoutTask);
            InstallCallbackHub.getInstance().removeCallback(downloadUrl);
            if (CommonUtils.isAppInstalled(AppContextHolder.getInstance().getContext(), packageName)) {
                markFinished();
            } else {
                resetToIdle();
            }
        }
    }

    /**
     * Builds the request from the package name, a file name derived from downloadUrl and the URL
     * itself. Any exception is swallowed, so downloadId keeps its previous value.
     */
    private void startDownloadTask() {
        try {
            ContentValues values = new ContentValues();
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 177), packageName);
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 57));
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 211), CookieSyncCallback.getFileName(downloadUrl));
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 127), 3);
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 127), downloadUrl);
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception ignored) {
        }
    }

    /**
     * True for idle, paused or success; false while running or after an error.
     */
    public boolean isDownloadDone() {
        return status == 190 || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Both checks must pass: the CookieSyncCallback file check against the ad's version code, and
     * a success value for the status passed in. It returns false when adItem or its detail is
     * null.
     */
    public boolean isAppInstalled(int status) {
        boolean isInstalled = false;
        if (adItem != null && adItem.getAdDetail() != null) {
            isInstalled = CookieSyncCallback.isApkValid(AppContextHolder.getInstance().getContext(), downloadUrl, adItem.getAdDetail().getVersionCode());
        }
        return isInstalled && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * On success, installState 2, 1 and 0 map to 7, 6 and 4. Otherwise error maps to 5, pause to
     * 2, and a non-idle download to 3. Every other case, including success with any other
     * installState, returns 1. Example: a success status with installState 1 gives 6.
     */
    public int getDisplayState() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installState == 2) {
                return 7;
            } else if (installState == 1) {
                return 6;
            } else if (installState == 0) {
                return 4;
            }
        } else {
            if (Downloads.Impl.isStatusError(this.status)) {
                return 5;
            } else if (Downloads.Impl.isStatusPause(this.status)) {
                return 2;
            } else if (status != 190 && Downloads.Impl.isDownloading(status)) {
                return 3;
            }
        }
        return 1;
    }

    public void install() {
        try {
            // status and installState are set before the installer starts, so getDisplayState and
            // checkInstallResult already see an install in progress. If a later step throws, the
            // rest is skipped silently, which leaves installState at 1 with no callback or timeout
            // registered.
            status = 200;
            final String filePath = CookieSyncCallback.getApkPath(AppContextHolder.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (AdBaseClickView listener : listeners) {
                        listener.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                    }
                }
            });
            ReportUtil.reportInstall(adItem);
            installState = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApk(AppContextHolder.getInstance().getContext(), filePath);
            } else {
                openDeepLink(AppContextHolder.getInstance().getContext(), filePath);
            }
            InstallCallbackHub.getInstance().registerReceiver();
            InstallCallbackHub.getInstance().addCallback(downloadUrl, installReceiver);
            scheduleInstallTimeout();
        } catch (Exception ignored) {
        }
    }

    private void scheduleInstallTimeout() {
        ThreadUtils2.postDelayedOnMain(installTimeoutTask, INSTALL_TIME_OUT_DELAY);
    }

    public boolean isIdle() {
        return status == 190;
    }

    /**
     * Handles an install that did not complete: installState goes back to 0, the failure result
     * (0) is reported, and the listeners and hub entry are released. status is not changed here;
     * both callers set it to 190 first.
     */
    private void resetToIdle() {
        installState = 0;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView listener : listeners) {
                    listener.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 133));
                }
            }
        });
        ReportUtil.reportInstallResult(adItem, 0);
        listeners.clear();
        InstallCallbackHub.getInstance().release(downloadUrl);
    }

    /**
     * Skipped under the same condition as resumeDownload; the pause itself runs on the pool.
     */
    public void pauseDownload() {
        if (isAppInstalled(status)) {
            return;
        }
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Sends the click report once per task, using the most recent position and type.
     */
    public void reportExposure() {
        if (exposureReported) {
            return;
        }
        exposureReported = true;
        ReportUtil.reportClick(adItem, reportPosition, reportType, deviceInfo);
    }

    public void reportInstallStart(int type) {
        if (installStartReported) {
            return;
        }
        installStartReported = true;
        ReportUtil.reportDownloadEvent(adItem, 0, type, deviceInfo);
    }

    public void reportDownloadStart() {
        if (downloadStartReported) {
            return;
        }
        downloadStartReported = true;
        ReportUtil.reportDownloadEvent(adItem, 1, -1, deviceInfo);
    }

    public void release() {
    }

    /**
     * Stores the given status, refreshes the labels and reports a download failure.
     */
    public void setStatusAndRefresh(int state) {
        status = state;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView listener : listeners) {
                    listener.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 170));
                }
            }
        });
        ReportUtil.reportDownloadFailed(adItem, deviceInfo);
    }

    /**
     * Handles a completed install: installState becomes 2, the APK is deleted on the pool, the
     * success result (1) is reported, and the listeners and hub entry are released.
     */
    private void markFinished() {
        installState = 2;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView listener : listeners) {
                    listener.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 14));
                }
            }
        });
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                CookieSyncCallback.deleteApk(downloadUrl);
            }
        });
        ReportUtil.reportInstallResult(adItem, 1);
        listeners.clear();
        InstallCallbackHub.getInstance().release(downloadUrl);
    }

    /**
     * Builds a view intent from a string prefix plus the raw path, with an explicit MIME type.
     * FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an Activity.
     */
    private void openDeepLink(Context context, String filePath) {
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 244));
        Uri data = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 69) + filePath);
        intent.setDataAndType(data, HexDecryptUtils.decrypt(new byte[]{}, 92));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Resets the retry count, cancels the current id on the pool and removes the notification on
     * the main thread.
     */
    public void cancelDownload() {
        retryCount.set(0);
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                ModernInstallTask.getInstance().cancelNotification();
            }
        });
    }

    /**
     * The cancel and the APK delete run on the calling thread. After that, cancelTimeoutTask is
     * scheduled for 15 seconds later on a background thread, where it retries or gives up.
     * startWithStatus calls this with 495 when the file check fails.
     */
    public void pauseWithStatus(final int status) {
        this.status = status;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView listener : listeners) {
                    listener.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 105));
                }
                ModernInstallTask.getInstance().cancelNotification();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        CookieSyncCallback.deleteApk(downloadUrl);
        ThreadUtils2.postDelayedOnBackground(cancelTimeoutTask, 15 * 1000);
    }

    /**
     * Each label is refreshed unless it already shows one particular text. The notification then
     * shows the percentage: progress 512 of total 2048 gives 51200 / 2048 = 25.
     */
    public void updateProgress(final long progress, final long total) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdBaseClickView listener : listeners) {
                    String text = listener.getText().toString();
                    if (!HexDecryptUtils.decrypt(new byte[]{}, 178).equals(text)) {
                        listener.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 97));
                    }
                }

                // A zero or negative total skips the notification, which avoids dividing by zero.
                if (total <= 0) {
                    return;
                }

                ModernInstallTask.getInstance().updateNotification((progress * 100) / total, title);
            }
        });
    }

    /**
     * If the file check fails, this follows the failure path through pauseWithStatus(495) and
     * returns. Otherwise it cleans up, stores the status and installs only while the app is in the
     * foreground. It then calls cancelDownload, which resets the retry count and clears the
     * notification. When adItem or its detail is null, the check is skipped.
     */
    public void startWithStatus(int status) {
        if (adItem != null && adItem.getAdDetail() != null) {
            boolean isInstalled = CookieSyncCallback.isApkValid(AppContextHolder.getInstance().getContext(), downloadUrl, adItem.getAdDetail().getVersionCode());
            if (!isInstalled) {
                pauseWithStatus(495);
                return;
            }
        }

        CookieSyncCallback.cleanUp();
        this.status = status;
        if (ActivityTracker.getInstance().isForeground()) {
            install();
        }
        cancelDownload();
    }

    /**
     * Gets a content URI from FileUriHelper, with an authority built from the app's package name
     * plus a suffix. The read permission lets the installer open the file.
     */
    public void installApk(Context context, String filePath) {
        Uri uri = FileUriHelper.getUriForFile(context, context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 212), new File(filePath));
        Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 142));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, Base64DecryptUtils.decrypt(new byte[]{}, 38));
        context.startActivity(intent);
    }

    /**
     * Both toast methods skip an empty message or a null context. This one puts a fixed label
     * before the message, while showToastMessage puts one after it.
     */
    public void showToast(String msg) {
        Context context = AppContextHolder.getInstance().getContext();
        if (!TextUtils.isEmpty(msg) && context != null) {
            Toast toast = Toast.makeText(context, HexDecryptUtils.decrypt(new byte[]{}, 153) + msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void showToastMessage(String msg) {
        Context context = AppContextHolder.getInstance().getContext();
        if (!TextUtils.isEmpty(msg) && context != null) {
            Toast.makeText(context, msg + HexDecryptUtils.decrypt(new byte[]{}, 76), Toast.LENGTH_SHORT).show();
        }
    }
}
