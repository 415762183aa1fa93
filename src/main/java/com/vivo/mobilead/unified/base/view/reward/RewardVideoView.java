/*
 * Drives a full-screen rewarded video ad: it binds ad data into a template view tree, plays the
 * video, decides when the reward is granted, and routes closes, clicks and the end of the video
 * into an end card, a landing page or finishing the host Activity. setAdData is the entry point;
 * it reads settings, binds named template views, registers this object for template events and
 * starts playback through bindVideo. The player callbacks in videoPlayListener set shared flags
 * (rewardGiven, nearEnd, jumpPending, pendingPlay) that resume, routeCloseAction and
 * handleAdAction read later. When the ad counts as shown is chosen by showReportMode, and every
 * click path ends in AdClickHandler plus report calls that share startTimestamp as the exposure
 * key.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdImage;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdRetainItem;
import com.vivo.ad.model.AdSetting;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.popup.dialog.PopupDialog;
import com.vivo.ad.view.AdDialogView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.config.constant.AdTypeConstants;
import com.vivo.mobilead.file.CacheManager;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.TemplateViewProvider;
import com.vivo.mobilead.nnative.NativeAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.i.DecryptedConstants;
import com.vivo.mobilead.unified.base.template.IRewardVideoView;
import com.vivo.mobilead.unified.base.j.d.VafParseUtils;
import com.vivo.mobilead.unified.base.j.e.EndCardView;
import com.vivo.mobilead.unified.base.template.widget.InteractionWidget;
import com.vivo.mobilead.unified.base.template.widget.MuteWidget;
import com.vivo.mobilead.unified.base.j.e.RatingView;
import com.vivo.mobilead.unified.base.template.widget.VideoWidget;
import com.vivo.mobilead.unified.base.view.SimpleAdDialog;
import com.vivo.mobilead.unified.base.view.TimedAdDialog;
import com.vivo.mobilead.unified.base.view.TipsView;
import com.vivo.mobilead.unified.base.view.dialog.AdDialog;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogClickListener;
import com.vivo.mobilead.unified.base.view.dialog.model.ClickPosition;
import com.vivo.mobilead.unified.base.view.overlay.AdOverlayController;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.DownloadUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.ExposureScheduler;
import com.vivo.mobilead.util.IdUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.MaterialUtils;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.StringUtils;
import com.vivo.mobilead.util.ThirdPartyReporter;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoMediaCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RewardVideoView extends BaseRewardView implements IEventProcessor, IRewardVideoView {
    public long videoDuration;         // 视频总时长（毫秒）
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardListener;
    public ViewBase endPageView;
    public VideoWidget videoView;   // 视频播放视图
    public EndCardView endCardView;
    private NativeText titleText;     // 标题文本
    private NativeImage iconImage;
    private NativeImage hintImage;
    private NativeText skipText;
    private NativeText countdownText;
    private NativeLine dividerLine;
    public InteractionWidget interactionWidget;
    public MuteWidget muteWidget;
    /**
     * Set by setAdData; reporting, click and end-flow methods read it without null checks, so
     * setAdData has to run before any of them.
     */
    public AdModel adModel;
    public BackUrlInfo backUrlInfo;
    /**
     * A new executor is created by each startProgressTimer call; it is shut down either by its own
     * task after the first positive position or by stopPlayback.
     */
    private ScheduledExecutorService progressExecutor;      // 进度检查线程池
    public String sourceAppend;
    private boolean videoLoadReported;
    public int requestType;
    private boolean windowFocused;             // 窗口是否有焦点
    public String placementId;
    private String reportSource;
    private int lastTouchX;                       // 最后触碰X坐标
    private int lastTouchY;                       // 最后触碰Y坐标
    private String videoUrl;
    public boolean hasPlayed;
    /**
     * Values 0 to 3 pick the moment of the show report: 0 and 1 on the first positive playback
     * position seen by the timer, 2 at video start, 3 on the first pre-draw. bindVideo forces 0
     * unless the material type is 9 and a video URL exists.
     */
    private int showReportMode;
    /**
     * Set by onVideoError; while true, resume() does nothing and a close without reward goes
     * through the retain dialog instead of ending directly.
     */
    private boolean jumpPending;
    private boolean rewardAwarded;
    public boolean dialogShowing;             // 是否有Dialog正在显示
    /**
     * Bit 3 of the settings close flags; decides which of the two branches routeCloseAction takes.
     */
    public boolean skipEnabled;
    private boolean pendingPlay;               // 是否等待继续播放
    private AdDialogView endDialog;
    private long resumeOffset;
    public long playPosition;          // 当前播放位置（毫秒）
    /**
     * From AdInfoUtils.hasEndCard in setAdData; selects the end-card branches in the jump
     * callback, handleAdAction and handleRetry.
     */
    private boolean endCardEnabled = false;
    public boolean muted = false;             // 视频是否静音
    /**
     * Set by handleAdAction; once true, showCloseTip shows nothing on back press.
     */
    private boolean videoFinished = false;
    /**
     * Set when the overlay player reports failure in the standard layout; applySkipState uses it
     * to choose close text over skip text.
     */
    private boolean showCountdown = false;
    /**
     * Set when the overlay player reports success; with showCountdown false it lets applySkipState
     * show skip text immediately.
     */
    private boolean endAnimation = false;
    /**
     * Every grant path (onVideoStart, onProgress, grantReward, onVideoComplete) checks it and sets
     * it before calling onRewardVerify, so the listener gets one verify per view.
     */
    public volatile boolean rewardGiven = false;
    private boolean nearEnd = false;                    // 是否接近结尾
    public boolean clickedAd = false;
    private int endCardPercent = 80;          // 触发结束卡片的进度百分比
    private int progressStep = 5;             // 卡顿检查步长
    private int rewardSeconds = 30;           // 奖励所需观看秒数
    private int tickCount = 0;                // 进度回调计数
    private long lastPosition = 0L;            // 上一次检查时的播放位置
    private int countdownSeconds = 0;         // 倒计时秒数
    /**
     * Runs the delayed skip-text reveal of applySkipState on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private long endCardDelay = 0L;            // 结束卡片延迟显示时间（秒）
    /**
     * False from setAdData until onVideoPrepared or onVideoError; process() swallows template
     * events meanwhile, and it is turned off again for the last 500 ms of playback.
     */
    private boolean progressActive = false;   // 是否响应模板事件
    /**
     * Gates the mute toggle in process(); stopPlayback sets it to true.
     */
    private boolean interactionEnabled = true;
    private boolean videoStartReported = false;
    /**
     * Set by applySkipState; handleRetry restarts the end-card content only while it is false.
     */
    private boolean finishing = false;
    /**
     * From settings; false hides the video widget's own controls in bindVirtualView.
     */
    private boolean controlsVisible = true;
    public long startTimestamp = 0L;           // 广告展示时间戳

    /**
     * Passed to AdClickHandler for clicks. After a jump it either reveals the overlay video layout
     * (end card present) or opens the landing page; on a failed jump it returns true when it has
     * handled a fallback and false to leave the failure to the handler.
     */
    private AdClickHandler.JumpCallback adActionCallback = new AdClickHandler.JumpCallback() {
        @Override
        public void onJump(AdModel ad) {
            if (endCardEnabled) {
                applySkipState(false, 1);
            } else {
                openLandingPage(false, 1);
            }
        }

        @Override
        public boolean onJumpFailed(AdModel ad) {
            if (endCardEnabled) {
                applySkipState(false, 1);
                return true;
            }
            // Without an end card, a web ad falls back to the landing page and marks
            // rewardAwarded; other ads mostly reach the final false.
            if (ad.isWebAd()) {
                rewardAwarded = true;
                openLandingPage(false, 1);
                return true;
            }
            AdDetail detail = ad.getAdDetail();
            if (endCardEnabled && detail != null && detail.getInstallType() == 1) {
                applySkipState(false, 1);
                return true;
            }
            // 应用未安装时跳落地页
            if (detail != null && detail.getInstallType() == 1 && ad.isWebAd()
                    && !CommonUtils.isAppInstalled(hostContext, detail.getPackageName())) {
                rewardAwarded = true;
                openLandingPage(false, 1);
                return true;
            }
            return false;
        }
    };

    /**
     * Dialogs opened from here report show and dismiss through these listeners, so playback pauses
     * while a dialog is up and resumes after it closes.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            onDialogShow();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            onDialogDismiss();
        }
    };

    /**
     * Installed on the video widget by bindVideo; its callbacks drive the reward, countdown,
     * control visibility, stall detection and video reports.
     */
    public VideoMediaCallback videoPlayListener = new VideoMediaCallback() {
        // Ensures the task that re-enables template events near the end is posted at most once per
        // listener.
        public boolean progressScheduled = false;

        // Re-enables template events after the last 500 ms of playback have passed.
        public Runnable enableProgressTask = new Runnable() {
            @Override
            public void run() {
                enableProgress();
            }
        };

        // Treats the error as the end of the video: nearEnd and jumpPending block resume() and
        // make a close ask through the retain dialog, events are let through again, skip text is
        // shown, and handleAdAction moves on to the end card or a landing page.
        @Override
        public void onVideoError(int errCode, int msgCode, String errMsg) {
            nearEnd = true;
            jumpPending = true;
            enableProgress();
            showEndCardControls();
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoError(new VivoAdError(DecryptedConstants.parseHexIntShort(errCode), errMsg));
            }
            VideoWidget video = videoView;
            if (video != null) {
                handleAdAction(video.getAd());
            }
            // 无网络时等待窗口重新获得焦点后再加载
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                pendingPlay = true;
            }
            ReportUtil.reportVideoError(adModel, 1, sourceAppend, placementId);
        }

        // Computes countdownSeconds, draws the countdown for position 0 and lets template events
        // through, since the video is now ready.
        @Override
        public void onVideoPrepared() {
            updateCountdown();
            updateCountdownText(countdownSeconds, 0L);
            enableProgress();
        }

        @Override
        public void onVideoCompletion() {
            onVideoComplete();
        }

        @Override
        public void onVideoPause() {
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoPlay();
            }
        }

        @Override
        public void onVideoStart() {
            VideoWidget video = videoView;
            if (video != null) {
                video.hideCover();
            }
            MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            // Mode 0 notifies onAdShow here; its show report is sent later by scheduleTimedReport
            // once the timer sees a positive position.
            if (showReportMode == 0) {
                UnifiedVivoRewardVideoAdListener adListener = rewardListener;
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }
            // A reward time of 0 grants at once on start: rewardSeconds 0 calls onRewardVerify
            // before any progress callback arrives.
            if (!rewardGiven && rewardSeconds == 0) {
                rewardGiven = true;
                UnifiedVivoRewardVideoAdListener adListener = rewardListener;
                if (adListener != null) {
                    adListener.onRewardVerify();
                }
                showEndCardControls();
            }
            // The internal start report fires on every start; the third-party VIDEO_START report
            // below fires only once per view.
            ReportUtil.reportVideoStart(adModel, sourceAppend, placementId, String.valueOf(AdTypeConstants.REWARD_VIDEO));
            if (!videoStartReported) {
                videoStartReported = true;
                ThirdPartyReporter.report(adModel, ApiConstants.BackUrlType.VIDEO_START, sourceAppend);
            }
            // 视频开始播放即展示
            if (showReportMode == 2) {
                reportAdShow();
            }
            // Called on every start, so a restart creates another timer and replaces
            // progressExecutor.
            showLoadingTip();
            startProgressTimer();
        }

        @Override
        public void onVolumeChanged(int volume) {
            VideoWidget video = videoView;
            // Only a non-zero volume triggers a reload; without window focus it is deferred until
            // onWindowFocusChanged sees focus again.
            if (video != null && volume != 0) {
                if (windowFocused) {
                    video.prepare();
                } else {
                    pendingPlay = true;
                }
            }
        }

        @Override
        public void onProgress(long currentPos, long duration) {
            playPosition = currentPos;
            videoDuration = duration;

            // 接近播放结束时暂停响应模板事件
            if (duration - currentPos <= 500L) {
                // Example: duration 30000 and currentPos 29600 leave 400 ms, so events are blocked
                // and the re-enable task is posted to run 500 ms later through this view's message
                // queue.
                disableProgress();
                if (!progressScheduled) {
                    progressScheduled = true;
                    RewardVideoView.this.postDelayed(enableProgressTask, 500L);
                }
            }

            // 每隔progressStep次回调检查一次播放是否卡住
            tickCount = tickCount + 1;
            if (tickCount % progressStep == 0) {
                // The check runs on every progressStep-th callback and compares against the
                // position saved at the previous check (0 at first). Example: progressStep 5,
                // lastPosition 12000, currentPos 12600 on tick 10 counts as stalled, so playback
                // stops, error 40221 goes to the media listener and the end flow starts.
                // progressStep is used as a modulus and must be non-zero.
                if (Math.abs(lastPosition - currentPos) < 1000L) {
                    stopPlayback();
                    MediaListener listener = mediaListener;
                    if (listener != null) {
                        listener.onVideoError(new VivoAdError(40221,
                                HexDecryptUtils.decrypt(new byte[]{}, 77)));
                    }
                    VideoWidget video = videoView;
                    if (video != null) {
                        video.showError();
                    }
                    handleAdAction(adModel);
                    return;
                }
                lastPosition = currentPos;
            }

            // 达到奖励时长，发放奖励
            if (!rewardGiven && currentPos / 1000L >= rewardSeconds) {
                rewardGiven = true;
                UnifiedVivoRewardVideoAdListener listener = rewardListener;
                if (listener != null) {
                    listener.onRewardVerify();
                }
                showEndCardControls();
            }

            // Until the reward, the text shows countdownSeconds minus elapsed whole seconds, e.g.
            // 15 - 4 = 11 at 4.7 s.
            if (!rewardGiven) {
                updateCountdownText(countdownSeconds, currentPos / 1000L);
            }

            // Float division: with duration 30000 and endCardPercent 80 the switch happens when
            // (currentPos + 1000) / 30000 exceeds 0.8, from about currentPos 23001. A duration of
            // 0 gives infinity, which also passes, and nearEnd makes this run once.
            if (!nearEnd && (float) (currentPos + 1000L) / duration > endCardPercent / 100.0F) {
                nearEnd = true;
                // After the reward only the skip text is shown; before it, countdown and divider
                // stay visible next to the skip text.
                if (rewardGiven) {
                    showEndCardControls();
                } else {
                    showVideoControls();
                }
            }
        }

        @Override
        public void onVideoLoaded() {
            // Reports only the first load, with the widget's load time and the URL recorded by
            // bindVideo.
            if (!videoLoadReported) {
                videoLoadReported = true;
                VideoWidget video = videoView;
                long loadDuration = video == null ? 0L : video.getLoadDuration();
                ReportUtil.reportVideoLoaded(adModel, sourceAppend, placementId,
                        String.valueOf(AdTypeConstants.REWARD_VIDEO), loadDuration, videoUrl);
            }
        }
    };

    /**
     * Same pause and resume coupling, used by the AdDialogView that showDialog creates.
     */
    private AdDialogView.ReportListener dialogListener = new AdDialogView.ReportListener() {
        @Override
        public void dismiss() {
            onDialogDismiss();
        }

        @Override
        public void onShow() {
            onDialogShow();
        }
    };

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removes itself first, so mode 3 reports on the first frame after an attach and not
            // on every frame.
            RewardVideoView.this.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            // 首次绘制即展示
            if (showReportMode == 3) {
                reportAdShow();
            }
            return true;
        }
    };

    private Context hostContext;
    private TemplateViewProvider viewProvider;
    private int adType;
    private boolean customLayout;
    private TipsView loadingView;
    private AdDialog<AdModel> retainDialog;
    public AdOverlayController overlayController;

    /**
     * Type 45 sets customLayout, which setAdData hands to the overlay player and which changes how
     * the overlay callbacks handle failure and clicks. The SimpleAdDialog made here is a default
     * that setAdData may replace.
     */
    public RewardVideoView(Context context, TemplateViewProvider viewProvider, int adType) {
        super(context);
        this.hostContext = context;
        this.viewProvider = viewProvider;
        this.adType = adType;
        customLayout = adType == 45;
        loadingView = new TipsView(context);
        retainDialog = new SimpleAdDialog(context);
        overlayController = new AdOverlayController(context);
    }

    private void disableProgress() {
        progressActive = false;
    }

    /**
     * 广告展示：回调曝光、记录时间戳并上报
     */
    private void reportAdShow() {
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdShow();
        }
        // One timestamp goes to the view tag and the ad model; startTimestamp is also the key
        // later used for ExposureScheduler clicks and cancels.
        setTag(538120228, Long.valueOf(startTimestamp = System.currentTimeMillis()));
        adModel.setShowTime(startTimestamp);
        adModel.setExposureTime(startTimestamp);
        ReportUtil.reportShowByMode(adModel, sourceAppend, placementId,
                String.valueOf(AdTypeConstants.REWARD_VIDEO), 1, reportSource, showReportMode);
        // getViewLocation yields four ints that are passed in order to the third-party show
        // report.
        int[] position = IdUtils.getViewLocation(this);
        ThirdPartyReporter.report(adModel, ApiConstants.BackUrlType.SHOW,
                position[0], position[1], position[2], position[3], sourceAppend);
        NativeAdManager.onAdShown();
    }

    /**
     * Back press only shows a tip, never closes; the text depends on isCloseVisible, and nothing
     * shows once handleAdAction has marked the video finished.
     */
    public void showCloseTip() {
        if (!videoFinished && getContext() != null) {
            showMessage(isCloseVisible() ? HexDecryptUtils.decrypt(new byte[]{}, 157)
                    : Base64DecryptUtils.decrypt(new byte[]{}, 93));
        }
    }

    /**
     * Post-reward layout: countdown and divider hidden, skip text visible; each view is changed
     * only when its visibility differs.
     */
    public void showEndCardControls() {
        ViewBase countdown = countdownText;
        if (countdown != null && countdown.getVisibility() != ViewBase.GONE) {
            countdownText.setVisibility(ViewBase.GONE);
        }
        ViewBase divider = dividerLine;
        if (divider != null && divider.getVisibility() != ViewBase.GONE) {
            dividerLine.setVisibility(ViewBase.GONE);
        }
        ViewBase skip = skipText;
        if (skip != null && skip.getVisibility() != ViewBase.VISIBLE) {
            skipText.setVisibility(ViewBase.VISIBLE);
        }
    }

    public void showEndPage() {
        ViewBase endPage = endPageView;
        if (endPage != null) {
            endPage.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * 显示关闭挽留对话框
     */
    public void showCloseDialog() {
        // The listener is replaced on each call. Close ends with the normal close report, continue
        // resumes playback, 503 and 505 are ad clicks that also grant the reward, and 504 closes
        // the ad.
        retainDialog.setClickListener(new DialogClickListener() {
            @Override
            public void onClick(int actionType, ClickPosition clickPosition, ApiConstants.AdActionType clickType) {
                AdModel ad = adModel;
                switch (actionType) {
                    case AdDialog.ACTION_CLOSE:
                        closeSilently();
                        break;
                    case AdDialog.ACTION_CONTINUE:
                        resume();
                        break;
                    case 503:
                        if (ad != null && clickPosition != null) {
                            onAdAreaClick(clickPosition.getX(), clickPosition.getY(), actionType,
                                    RewardVideoView.this.adModel, clickType);
                        }
                        break;
                    case 504:
                        if (ad != null) {
                            onSkipRequested();
                        }
                        break;
                    case 505:
                        if (ad != null) {
                            onAdTapClick(clickPosition.getX(), clickPosition.getY(), actionType, ad, clickType);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The show and dismiss callbacks pause playback while the retain dialog is up and resume
        // it afterwards.
        retainDialog.setDismissCallback(dismissListener);
        retainDialog.setShowCallback(showListener);
        retainDialog.show();
    }

    /**
     * Pre-reward layout near the end: countdown, divider and skip text all visible.
     */
    public void showVideoControls() {
        ViewBase countdown = countdownText;
        if (countdown != null && countdown.getVisibility() != ViewBase.VISIBLE) {
            countdownText.setVisibility(ViewBase.VISIBLE);
        }
        ViewBase divider = dividerLine;
        if (divider != null && divider.getVisibility() != ViewBase.VISIBLE) {
            dividerLine.setVisibility(ViewBase.VISIBLE);
        }
        ViewBase skip = skipText;
        if (skip != null && skip.getVisibility() != ViewBase.VISIBLE) {
            skipText.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * 显示加载提示
     */
    public void showLoadingTip() {
        TipsView tips = this.loadingView;
        if (tips == null) {
            return;
        }
        tips.show(Base64DecryptUtils.decrypt(new byte[]{}, 66));
    }

    /**
     * Records the raw coordinates after normal dispatch so dispatchDetailClick can attach the last
     * touch to clicks that arrive without screen coordinates.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        lastTouchX = (int) ev.getRawX();
        lastTouchY = (int) ev.getRawY();
        return handled;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding on each attach lets mode 3 report again after a reattach; detach removes the
        // listener if it has not fired yet.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Focus gain completes a load that onVolumeChanged or an offline onVideoError deferred by
        // setting pendingPlay.
        this.windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            // 恢复加载
            VideoWidget video = videoView;
            if (pendingPlay && video != null) {
                video.prepare();
                pendingPlay = false;
            }
        }
    }

    /**
     * Handles template events registered in bindVirtualView. It returns false only when data, its
     * view or its container is missing; otherwise the event is consumed. Actions are matched
     * against fixed strings, and the checks after the click and report block still run for every
     * action unless an earlier branch returns.
     */
    @Override
    public boolean process(EventData data) {
        if (data != null) {
            ViewBase eventView = data.mVB;
            if (eventView != null && data.mContainer != null) {
                // 未激活时仅消费事件
                if (!progressActive) {
                    return true;
                }
                String action = eventView.getAction();
                int rawX = data.rawX;
                int rawY = data.rawY;
                int x = data.x;
                int y = data.y;
                String logInfo = Base64DecryptUtils.decrypt(new byte[]{}, 164) + action
                        + Base64DecryptUtils.decrypt(new byte[]{}, 101) + data.mView.getVisibility()
                        + HexDecryptUtils.decrypt(new byte[]{}, 20) + data.mVB.decideFinalVisibility();
                VOpenLog.d(HexDecryptUtils.decrypt(new byte[]{}, 177), logInfo);
                // A click action jumps through handleClickWithReport with a URL read from the
                // action parameter JSON; a missing parameter or invalid JSON yields an empty URL,
                // the latter after logging.
                boolean isClick = HexDecryptUtils.decrypt(new byte[]{}, 46).equals(action);
                String clickParam = "";
                if (isClick) {
                    boolean autoDL = data.mVB.isAutoDL();
                    String clickUrl;
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        String actionParam = data.mVB.getActionParam();
                        if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                            try {
                                JSONObject actionJson = new JSONObject(actionParam);
                                clickUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 76), actionJson);
                            } catch (Exception e) {
                                String err = "" + e.getMessage();
                                LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 76), err);
                                clickUrl = "";
                            }
                        } else {
                            clickUrl = "";
                        }
                    } else {
                        clickUrl = "";
                    }
                    UnifiedVivoRewardVideoAdListener listener = rewardListener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    handleClickWithReport(null, new AdItem().setAutoDownload(autoDL).setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                            .setActionType(ApiConstants.AdActionType.CLICK), clickUrl, reportSource, adActionCallback);
                } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                    // 其他动作：仅上报，不跳转
                    data.mVB.isAutoDL();
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        try {
                            JSONObject actionJson = new JSONObject(data.mVB.getActionParam());
                            clickParam = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 175), actionJson);
                        } catch (Exception e) {
                            String err = HexDecryptUtils.decrypt(new byte[]{}, 201) + e.getMessage();
                            LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 89), err);
                        }
                    }
                    // No click is handled on this path, so the report carries clickResult from the
                    // most recent handled click.
                    AdItem item = new AdItem().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickResult(clickResult)
                            .setSourceAppend(sourceAppend).setPlacementId(placementId).setAdScene(1)
                            .setActionType(ApiConstants.AdActionType.CLICK);
                    ReportUtil.reportClick(adModel, item, clickParam, String.valueOf(AdTypeConstants.REWARD_VIDEO), "", -1, reportSource);
                }
                // Popup action, only while the hint image is visible: the position key maps 2 to
                // BOTTOM, 3 to TOP and 1 or any other value to CENTER, and a float offset is read
                // too; bad JSON keeps CENTER and 0. The popup pauses playback through
                // showListener.
                if (HexDecryptUtils.decrypt(new byte[]{}, 207).equals(action)) {
                    ViewBase hint = hintImage;
                    if (hint != null && hint.getVisibility() == ViewBase.VISIBLE) {
                        float offset = 0.0F;
                        int gravity = Gravity.CENTER;
                        if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                            try {
                                JSONObject actionJson = new JSONObject(data.mVB.getActionParam());
                                int position = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 112), actionJson);
                                int parsedGravity = Gravity.TOP;
                                if (position != 1) {
                                    if (position == 2) {
                                        parsedGravity = Gravity.BOTTOM;
                                    } else if (position != 3) {
                                        parsedGravity = Gravity.CENTER;
                                    }
                                } else {
                                    parsedGravity = Gravity.CENTER;
                                }
                                gravity = parsedGravity;
                                offset = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[]{}, 63), actionJson);
                            } catch (Exception e) {
                                String err = HexDecryptUtils.decrypt(new byte[]{}, 128) + e.getMessage();
                                LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{}, 35), err);
                            }
                        }
                        new PopupDialog(hostContext).setAd(adModel).setSourceAppend(sourceAppend)
                                .setShowCallback(showListener).setDismissCallback(dismissListener).show(gravity, offset);
                    }
                    // The popup action always ends processing here, even when the hint image is
                    // hidden.
                    return true;
                }
                // Play and pause look the video widget up by name in the container's tree, so they
                // act on that widget rather than on the videoView field.
                if (HexDecryptUtils.decrypt(new byte[]{}, 177).equals(action)) {
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase video = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 34));
                        if (video instanceof VideoWidget) {
                            ((VideoWidget) video).start();
                        }
                    }
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 176).equals(action)) {
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase video = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 124));
                        if (video instanceof VideoWidget) {
                            ((VideoWidget) video).pause();
                        }
                    }
                }
                if (Base64DecryptUtils.decrypt(new byte[]{}, 34).equals(action)) {
                    // 静音切换
                    if (!interactionEnabled) {
                        return true;
                    }
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase video = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 191));
                        if (video instanceof VideoWidget) {
                            ((VideoWidget) video).setMute(muted = !muted);
                            ViewBase muteBtn = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 85));
                            if (muteBtn instanceof MuteWidget) {
                                MuteWidget muteView = (MuteWidget) muteBtn;
                                if (muted) {
                                    muteView.showMuted();
                                } else {
                                    muteView.showUnmuted();
                                }
                            }
                        }
                    }
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 5).equals(action)) {
                    // Both dialog actions report a dialog show first and then open showDialog with
                    // style 1 or 0.
                    ReportUtil.reportDialogShow(adModel, sourceAppend);
                    showDialog(1);
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 26).equals(action)) {
                    ReportUtil.reportDialogShow(adModel, sourceAppend);
                    showDialog(0);
                } else if (HexDecryptUtils.decrypt(new byte[]{}, 212).equals(action)) {
                    VOpenLog.w(HexDecryptUtils.decrypt(new byte[]{}, 112),
                            HexDecryptUtils.decrypt(new byte[]{}, 239));
                    // The close action goes through routeCloseAction, which may show the retain
                    // dialog instead of closing.
                    onRewardClose();
                } else if (Base64DecryptUtils.decrypt(new byte[]{}, 70).equals(action)) {
                    VOpenLog.w(HexDecryptUtils.decrypt(new byte[]{}, 220),
                            HexDecryptUtils.decrypt(new byte[]{}, 168));
                    // The retry action either replays the end card or closes, depending on
                    // finishing and endCardEnabled.
                    handleRetry();
                }
                return true;
            }
        }
        // Missing data, view or container leaves the event unconsumed for other processors.
        return false;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    /**
     * 每100ms检查一次播放位置，开始播放后按展示模式上报
     */
    private void startProgressTimer() {
        (progressExecutor = new ScheduledThreadPoolExecutor(1)).scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                VideoWidget video = videoView;
                // Polls every 100 ms on its own thread from time 0. The first poll that sees a
                // position above 0 sends the mode 0 or mode 1 show report and shuts its executor
                // down, so each timer reports once; modes 2 and 3 just stop the timer.
                if ((video == null ? (int) playPosition : video.getCurrentPosition()) > 0) {
                    if (showReportMode == 0) {
                        scheduleTimedReport();
                    }
                    if (showReportMode == 1) {
                        reportAdShow();
                    }
                    progressExecutor.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Closes with the normal close report (code 7) instead of the end-card one.
     */
    private void closeSilently() {
        close(false);
    }

    private void enableProgress() {
        progressActive = true;
    }

    /**
     * Same one-time grant as the progress path, but returns true only when a listener was actually
     * notified; it returns false if the reward was already given or no listener is set.
     */
    private boolean grantReward() {
        boolean notified = false;
        if (!rewardGiven) {
            rewardGiven = true;
            UnifiedVivoRewardVideoAdListener listener = rewardListener;
            if (listener != null) {
                listener.onRewardVerify();
                notified = true;
            }
            showEndCardControls();
        }
        return notified;
    }

    /**
     * True when either the template skip text or the overlay's skip control is visible.
     */
    private boolean isCloseVisible() {
        ViewBase skip = skipText;
        if (skip != null && skip.getVisibility() == ViewBase.VISIBLE) {
            return true;
        }
        if (overlayController.isSkipVisible()) {
            return true;
        }
        return false;
    }

    /**
     * 关闭动作：根据状态弹出挽留框或直接结束
     */
    private void routeCloseAction() {
        // With skipEnabled: rewarded closes at once; not rewarded pauses and asks through the
        // retain dialog. Without it: rewarded stops and runs the end flow; not rewarded but near
        // the end or after an error pauses and asks; otherwise stops and runs the end flow.
        if (skipEnabled) {
            if (rewardGiven) {
                closeSilently();
            } else {
                VideoWidget video = videoView;
                if (video != null) {
                    video.pause();
                }
                showCloseDialog();
            }
        } else {
            if (rewardGiven) {
                stopPlayback();
                handleAdAction(adModel);
                return;
            }
            if (nearEnd || jumpPending) {
                VideoWidget video = videoView;
                if (video != null) {
                    video.pause();
                }
                showCloseDialog();
                return;
            }
            stopPlayback();
            handleAdAction(adModel);
        }
    }

    /**
     * 播放后展示模式的曝光上报，可按配置延迟
     */
    private void scheduleTimedReport() {
        AdSetting adSetting = adModel.getAdSetting();
        ReportUtil.reportShowAttempt(adModel, sourceAppend, placementId, String.valueOf(AdTypeConstants.REWARD_VIDEO), 1, reportSource);
        // A configured delay defers the show report through ExposureScheduler keyed by
        // startTimestamp, so close and destroy can cancel it; with no delay the report goes out
        // now without stamping the time.
        if (adSetting != null && adSetting.getShowReportDelay() != 0) {
            long configDelay = adSetting.getShowReportDelay();
            long delay;
            // 减100ms补偿定时器延迟
            if (configDelay == 0L || (delay = configDelay - 100L) <= 0L) {
                delay = 0L;
            }
            // The tag, the ad model and a TimedAdDialog all get the same timestamp, which matches
            // the scheduler key.
            setTag(538120228, Long.valueOf(startTimestamp = System.currentTimeMillis()));
            adModel.setShowTime(startTimestamp);
            adModel.setExposureTime(startTimestamp);
            AdDialog<AdModel> dialog = this.retainDialog;
            if (dialog instanceof TimedAdDialog) {
                ((TimedAdDialog) dialog).setShowTime(startTimestamp);
            }
            ExposureScheduler.getInstance().schedule(startTimestamp, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ReportUtil.reportShow(adModel, sourceAppend, placementId,
                            String.valueOf(AdTypeConstants.REWARD_VIDEO), 1, reportSource, -1);
                    int[] position = IdUtils.getViewLocation(RewardVideoView.this);
                    ThirdPartyReporter.report(adModel, ApiConstants.BackUrlType.SHOW,
                            position[0], position[1], position[2], position[3], sourceAppend);
                }
            }, delay, adModel);
        } else {
            ReportUtil.reportShow(adModel, sourceAppend, placementId,
                    String.valueOf(AdTypeConstants.REWARD_VIDEO), 1, reportSource, -1);
            int[] position = IdUtils.getViewLocation(this);
            ThirdPartyReporter.report(adModel, ApiConstants.BackUrlType.SHOW,
                    position[0], position[1], position[2], position[3], sourceAppend);
        }
    }

    /**
     * 视频播放完毕：发放奖励、上报并进入结束流程
     */
    public void onVideoComplete() {
        // Completion grants the reward if progress never reached rewardSeconds, e.g. a 15 s video
        // with rewardSeconds 30.
        if (!rewardGiven) {
            rewardGiven = true;
            UnifiedVivoRewardVideoAdListener listener = rewardListener;
            if (listener != null) {
                listener.onRewardVerify();
            }
            showEndCardControls();
        }
        MediaListener listener = mediaListener;
        if (listener != null) {
            listener.onVideoCompletion();
        }
        VideoWidget video = videoView;
        // Falls back to the last progress values when the widget has already been removed.
        int position = video == null ? (int) playPosition : video.getCurrentPosition();
        int duration = video == null ? (int) videoDuration : video.getDuration();
        ReportUtil.reportVideoComplete(adModel, position, duration, 1, sourceAppend, placementId);
        // The third-party VIDEO_END report fires once per view; hasPlayed also picks the reason
        // strings in openLandingPage and close.
        if (!hasPlayed) {
            hasPlayed = true;
            ThirdPartyReporter.report(adModel, ApiConstants.BackUrlType.VIDEO_END, sourceAppend);
        }
        // Playback is stopped before handleAdAction, which removes the widget and may finish the
        // Activity.
        stopPlayback();
        handleAdAction(adModel);
    }

    /**
     * 隐藏加载提示
     */
    public void hideLoadingTip() {
        TipsView tips = this.loadingView;
        if (tips != null) {
            tips.dismiss();
        }
    }

    public void onRewardClose() {
        routeCloseAction();
    }

    /**
     * Pairs with onDialogShow: dismiss clears dialogShowing and tries resume, which still does
     * nothing while jumpPending is set.
     */
    public void onDialogDismiss() {
        dialogShowing = false;
        resume();
    }

    public void onSkipRequested() {
        closeSilently();
    }

    public void onDialogShow() {
        dialogShowing = true;
        pause();
    }

    /**
     * Before finishing with an end card, it restarts the interaction widget, resumes the video,
     * shows the end page and hides overlay content; once finishing, or without an end card, it
     * stops the widget and closes with the end-card close report. Exceptions are logged and not
     * rethrown.
     */
    public void handleRetry() {
        try {
            if (!finishing && endCardEnabled) {
                InteractionWidget controller = interactionWidget;
                if (controller != null) {
                    controller.restart();
                }
                VideoWidget video = videoView;
                if (video != null) {
                    video.resume();
                }
                showEndPage();
                overlayController.hideContent();
            } else {
                InteractionWidget controller = interactionWidget;
                if (controller != null) {
                    controller.stop();
                }
                close(true);
                ReportUtil.reportEndCardClose(adModel, sourceAppend);
            }
        } catch (Exception e) {
            String msgText = HexDecryptUtils.decrypt(new byte[]{}, 225) + e.getMessage();
            LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{}, 25), msgText);
        }
    }

    public void hideEndPage() {
        ViewBase endPage = endPageView;
        if (endPage != null) {
            endPage.setVisibility(ViewBase.GONE);
        }
    }

    /**
     * 停止播放并关闭进度检查
     */
    public void stopPlayback() {
        // Re-enables the mute toggle in process().
        interactionEnabled = true;
        hideLoadingTip();
        VideoWidget video = videoView;
        if (video != null) {
            video.stop();
        }
        // shutdown on an executor that its own task already shut down has no further effect; any
        // exception here is ignored.
        try {
            ScheduledExecutorService executor = this.progressExecutor;
            if (executor != null) {
                executor.shutdown();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 停止并移除视频视图
     */
    public void removeVideo() {
        // Clearing videoView makes later position reads fall back to playPosition and turns
        // null-checked widget calls into no-ops.
        VideoWidget video = videoView;
        if (video != null) {
            video.stop();
            video.setVisibility(ViewBase.GONE);
            videoView = null;
        }
    }

    /**
     * 倒计时取视频时长和奖励秒数的较小值
     */
    private void updateCountdown() {
        VideoWidget video = videoView;
        if (video != null) {
            // Integer division: a 15500 ms video gives 15, so with rewardSeconds 30 the countdown
            // starts at 15; a 45 s video gives 30.
            countdownSeconds = Math.min(video.getDuration() / 1000, rewardSeconds);
        }
    }

    @Override
    public void destroy() {
        // Reports the interaction widget's bounds (zeros without a widget) before tearing down
        // playback, the pending exposure report, the overlay player and the template provider.
        InteractionWidget controller = interactionWidget;
        double minX;
        double minY;
        double maxX;
        if (controller != null) {
            minX = controller.getMinX();
            minY = interactionWidget.getMinY();
            maxX = interactionWidget.getMaxX();
        } else {
            minX = 0.0;
            minY = 0.0;
            maxX = 0.0;
        }
        ReportUtil.reportInteraction(adModel, sourceAppend, minX, minY, maxX);
        stopPlayback();
        ExposureScheduler.getInstance().cancel(startTimestamp);
        overlayController.destroyPlayer();
        TemplateViewProvider provider = viewProvider;
        if (provider != null) {
            provider.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the ad; it only shows a tip.
        showCloseTip();
    }

    @Override
    public void pause() {
        // Pauses the template video and the overlay player; true is passed to setPlayerFullscreen,
        // while resume passes muted instead.
        VideoWidget video = videoView;
        if (video != null) {
            video.pause();
        }
        overlayController.pausePlayer();
        overlayController.setPlayerFullscreen(true);
    }

    @Override
    public void resume() {
        // Dialogs and the error state keep playback paused. A pending load is restarted from
        // resumeOffset; then whichever player is showing resumes, the overlay player when its
        // content is visible and the template video otherwise.
        if (!dialogShowing && !jumpPending) {
            VideoWidget video = videoView;
            if (pendingPlay && video != null) {
                pendingPlay = false;
                video.stop();
                video.seekTo(resumeOffset);
            }
            if (!overlayController.isContentVisible()) {
                if (video != null) {
                    video.resume();
                }
            } else {
                overlayController.resumePlayer();
                overlayController.setPlayerFullscreen(muted);
            }
        }
    }

    /**
     * Switches from the template video to the overlay's video layout. finish records whether the
     * ad is past the video; only a non-final call pauses the video, since the final path has
     * already removed it. skipType goes to setPlayerVolume: 1 from the jump callback, 2 from
     * handleAdAction. Exceptions are logged.
     */
    private void applySkipState(boolean finish, int skipType) {
        try {
            this.finishing = finish;
            if (!finish) {
                VideoWidget video = videoView;
                if (video != null) {
                    video.pause();
                }
            }
            InteractionWidget controller = interactionWidget;
            if (controller != null) {
                controller.pause();
            }
            AdOverlayController overlay = overlayController;
            if (overlay != null) {
                if (endCardDelay > 0L) {
                    // Skip text shows immediately only when the overlay player succeeded and did
                    // not fail; otherwise close text shows first.
                    if (!showCountdown && endAnimation) {
                        overlay.showSkipText();
                    } else {
                        overlay.showCloseText();
                    }
                    hideEndPage();
                    overlayController.showVideoLayout();
                    overlayController.setPlayerVolume(skipType);
                    // endCardDelay is in seconds, e.g. 3 reveals the skip text after 3000 ms.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            overlayController.showSkipText();
                        }
                    }, endCardDelay * 1000L);
                } else {
                    hideEndPage();
                    overlayController.showVideoLayout();
                    overlayController.setPlayerVolume(skipType);
                    overlayController.showSkipText();
                }
            }
        } catch (Exception e) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 253) + e.getMessage();
            LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 225), msg);
        }
    }

    private void openLandingPage(boolean skipped, int type) {
        String reportString = Base64DecryptUtils.decrypt(new byte[]{}, 169);
        // isPlayed is true when the call is not a skip and the video ended or errored; the reason
        // differs between normal completion (hasPlayed without jumpPending) and the other cases.
        boolean isPlayed = !skipped && (jumpPending || hasPlayed);
        String reason = hasPlayed && !jumpPending ? Base64DecryptUtils.decrypt(new byte[]{}, 211) : reportString;
        VideoWidget video = videoView;
        // Falls back to playPosition after removeVideo has cleared the widget.
        int position = video == null ? (int) playPosition : video.getCurrentPosition();
        CommonUtils.openLandingPage(hostContext, adModel, false, false, backUrlInfo, sourceAppend, -1, 1,
                requestType, isPlayed, reason, position, skipped, type);
    }

    /**
     * 关闭广告：上报关闭事件并结束Activity
     */
    public void close(boolean endCardClosed) {
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClose();
        }
        VideoWidget video = videoView;
        int position;
        if (video == null) {
            position = 0;
        } else {
            position = video.getCurrentPosition();
        }
        // A normal close reports code 7 with the position; an end-card close reports code 16 with
        // a reason picked the same way as in openLandingPage.
        if (!endCardClosed) {
            ReportUtil.reportClose(adModel, sourceAppend, placementId, 1, position, 7);
        } else {
            String reportString = Base64DecryptUtils.decrypt(new byte[]{}, 175);
            String reason = hasPlayed && !jumpPending ? HexDecryptUtils.decrypt(new byte[]{}, 88) : reportString;
            ReportUtil.reportClose(adModel, sourceAppend, placementId, -1, position, 16, reason, -1, null);
        }
        // Cancels a pending delayed show report before ending.
        ExposureScheduler.getInstance().cancel(startTimestamp);
        stopPlayback();
        Context context = getContext();
        // Finishing only happens when the view's context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 绑定Banner区域：标题、图标与提示图
     */
    private void bindBannerViews(ViewBase virtualView, AdModel adModel, Context context) {
        ViewBase bannerContainer = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 9));
        if (bannerContainer != null) {
            ViewBase titleView = bannerContainer.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 169));
            if (titleView instanceof NativeText) {
                titleText = (NativeText) titleView;
            }
            ViewBase iconView = bannerContainer.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 17));
            if (iconView instanceof NativeImage) {
                iconImage = (NativeImage) iconView;
            }
        }
        String title = adModel.getTitle();
        String desc = adModel.getDescription();
        if (desc == null) {
            desc = "";
        }
        // The icon comes only from the bitmap cache; a cache miss is treated as no icon.
        Bitmap iconBitmap = CacheManager.getInstance().getBitmap(adModel.getIconUrl());
        // 无图标时把截断后的标题拼到描述前
        if (iconBitmap == null && !TextUtils.isEmpty(title)) {
            // Chinese titles keep 4 characters, others 8: "ExampleGame" becomes "ExampleG" and is
            // put in front of the description.
            if (StringUtils.containsChinese(title)) {
                if (title.length() > 4) {
                    title = title.substring(0, 4);
                }
            } else if (title.length() > 8) {
                title = title.substring(0, 8);
            }
            desc = title + desc;
        }
        setBannerContent(desc, iconBitmap);
        ViewBase hintContainer = null;
        if (bannerContainer != null) {
            hintContainer = bannerContainer.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 212));
        }
        // The hint image gets a built-in drawable only when the template leaves its source empty;
        // hintImage is what the popup action in process() checks.
        if (hintContainer instanceof NativeImage) {
            NativeImage hintImg = (NativeImage) hintContainer;
            hintImage = hintImg;
            if (com.vivo.advv.TextUtils.isEmpty(hintImg.getSrc())) {
                hintImg.setImageDrawable(DrawableUtils.getDrawable(context,
                        HexDecryptUtils.decrypt(new byte[]{}, 231)), true);
            }
        }
        // The overlay receives the same text and icon as the template banner.
        overlayController.setImage(desc, iconBitmap);
    }

    /**
     * 设置广告数据并开始渲染
     */
    @Override
    public void setAdData(AdModel adModel, BackUrlInfo backUrlInfo, String source, int requestType, int renderType) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = source;
        this.placementId = adModel.getPlacementId();
        this.requestType = requestType;
        endCardEnabled = AdInfoUtils.hasEndCard(adModel);

        // 根据配置创建挽留对话框
        if (adModel != null) {
            if (adModel.getAdSetting() != null && hostContext != null) {
                // A TimedAdDialog is used only for retain type 1 with a style other than 1;
                // otherwise a SimpleAdDialog. Either dialog then gets the ad model.
                if (adModel.getAdSetting().getRetainType() == 1 && adModel.getAdSetting().getRetainStyle() != 1) {
                    this.retainDialog = new TimedAdDialog(hostContext, adModel.getAdSetting().getRetainConfig());
                } else {
                    this.retainDialog = new SimpleAdDialog(hostContext);
                }
                muted = adModel.getAdSetting().isMute();
            }
            AdDialog<AdModel> dialog = this.retainDialog;
            if (dialog != null) {
                dialog.setData(adModel);
            }
        }
        // Template events stay blocked until the video is prepared or fails.
        disableProgress();
        AdSetting adSetting = adModel.getAdSetting();
        if (adSetting != null) {
            skipEnabled = CommonUtils.getBit(adSetting.getCloseFlags(), 3) == 1;
            // Settings replace the defaults 80, 5, 30 and 0; the progress step is later used as a
            // modulus in onProgress.
            endCardPercent = adSetting.getEndCardPercent();
            progressStep = adSetting.getProgressCheckStep();
            adSetting.getFrequency();
            rewardSeconds = adSetting.getRewardSeconds();
            endCardDelay = adSetting.getCloseDelay();
            controlsVisible = adSetting.isControlsVisible();
            showReportMode = adSetting.getShowReportMode();
            // The settings mute flag is applied here and wins over anything set earlier.
            muted = adSetting.isMute();
        }
        overlayController.setAdData(adModel, source, backUrlInfo, requestType, renderType);
        // Template binding assigns videoView and starts the video, so it must run before the
        // player flags and the mute call below.
        bindVirtualView(adModel, null, hostContext);
        overlayController.setPlayerMuted(endCardEnabled);
        overlayController.setPlayerEnabled(customLayout);
        overlayController.setPlayerFullscreen(muted);
        VideoWidget video = videoView;
        if (video != null) {
            video.setMute(muted);
        }
        // In the standard layout, an overlay failure sets showCountdown and reports an event once
        // per setAdData call; in the custom layout it only clears clickedAd. Only custom-layout
        // clicks are reported, with -999 coordinates and trigger type 6, and notify onAdClick.
        overlayController.setPlayerCallback(new WebCallback() {
            private boolean reported = false;

            @Override
            public void onFailure(String message) {
                if (customLayout) {
                    clickedAd = false;
                } else {
                    showCountdown = true;
                    if (!reported) {
                        AdModel ad = RewardVideoView.this.adModel;
                        ReportUtil.reportEvent(ad, HexDecryptUtils.decrypt(new byte[]{}, 81), source, "");
                        reported = true;
                    }
                }
            }

            @Override
            public void onSuccess() {
                clickedAd = true;
                endAnimation = true;
            }

            @Override
            public void onClick(int action, boolean isVideo, ApiConstants.AdActionType type) {
                if (customLayout) {
                    AdItem ad = new AdItem().setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                            .setMotionX(0.0).setMotionY(0.0).setTriggerType(6).setClickScene(1).setActionType(type);
                    RewardVideoView.this.reportAdEvent(ad, false, "", -1);
                    UnifiedVivoRewardVideoAdListener listener = rewardListener;
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            }

            @Override
            public void onClose() {
            }
        });
        // The overlay player starts after its callback is installed, so no early failure is
        // missed.
        overlayController.playVideo();
    }

    private void dispatchDetailClick(AdItem adItem) {
        // Clicks without a callback: nothing happens unless the context is a live Activity. The
        // item gets the last recorded touch, zero motion and a jump flag when jumpMode is 2, then
        // is reported with action type -2.
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean jumpFlag = adItem.jumpMode == 2;
            adItem.setSourceAppend(sourceAppend).setPlacementId(placementId).setBackUrlInfo(backUrlInfo).setAdScene(1)
                    .setRequestType(requestType).setRawX(lastTouchX).setRawY(lastTouchY)
                    .setMotionY(0.0).setMotionX(0.0).setJumpFlag(jumpFlag);
            AdClickHandler.handleClick(context, adModel, adItem);
            reportAdEvent(adItem, false, HexDecryptUtils.decrypt(new byte[]{}, 174), -2);
        }
    }

    /**
     * 绑定模板中的各个视图
     */
    private void bindVirtualView(AdModel adModel, AdParams params, Context context) {
        if (params != null) {
            sourceAppend = params.getSourceAppend();
        }
        if (params != null) {
            params.getVideoPolicy();
        }
        // Only IContainer views are bound; each named view is optional and a missing or
        // differently typed one is skipped.
        View view = viewProvider.getView();
        if (view instanceof IContainer) {
            ViewBase virtualView = ((IContainer) view).getVirtualView();
            if (virtualView != null) {
                ViewBase endPage = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                endPageView = endPage;
                if (endPage != null) {
                    // The end page starts visible; hideEndPage and showEndPage toggle it later.
                    endPage.setVisibility(ViewBase.VISIBLE);
                }
                // The overlay binds against the same view tree before the other lookups.
                overlayController.bindViews(this, virtualView);
                ViewBase videoBase = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 2));
                if (videoBase instanceof VideoWidget) {
                    VideoWidget video = (VideoWidget) videoBase;
                    videoView = video;
                    // The widget is configured here but playback only begins in bindVideo, after
                    // the template view is added.
                    video.setAutoPlay(true);
                    AdImage adImage = adModel.getAdImage();
                    if (adImage != null) {
                        video.setCoverUrl(adImage.getCoverUrl());
                        video.setVideoSize(adImage.getVideoSize());
                    }
                    video.setTitle(adModel.getVideoTitle());
                    video.setDescription(adModel.getVideoDescription());
                    if (!controlsVisible) {
                        video.setControlsVisible(false);
                    }
                    video.setKeepScreenOn(true);
                    video.setMute(muted);
                }
                // The mute button is kept only for video type 4, with built-in icons when either
                // template icon is empty; both bitmaps must load to be applied, and other types
                // hide the button.
                boolean showMuteButton = MaterialUtils.getVideoType(adModel) == 4;
                ViewBase muteBase = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 131));
                if (muteBase instanceof MuteWidget) {
                    MuteWidget muteWidget = this.muteWidget = (MuteWidget) muteBase;
                    if (showMuteButton) {
                        String muteIcon = muteWidget.getMuteIcon();
                        String unmuteIcon = muteWidget.getUnmuteIcon();
                        if (com.vivo.advv.TextUtils.isEmpty(muteIcon) || com.vivo.advv.TextUtils.isEmpty(unmuteIcon)) {
                            muteIcon = HexDecryptUtils.decrypt(new byte[]{}, 109);
                            unmuteIcon = Base64DecryptUtils.decrypt(new byte[]{}, 73);
                        }
                        Bitmap muteBitmap = DrawableUtils.getBitmap(context, muteIcon);
                        Bitmap unmuteBitmap = DrawableUtils.getBitmap(context, unmuteIcon);
                        if (muteBitmap != null && unmuteBitmap != null) {
                            muteWidget.setIcons(new Bitmap[]{muteBitmap, unmuteBitmap});
                        }
                        if (muted) {
                            muteWidget.showMuted();
                        } else {
                            muteWidget.showUnmuted();
                        }
                    } else {
                        muteBase.setVisibility(ViewBase.GONE);
                    }
                }
                bindBannerViews(virtualView, adModel, context);
                bindControlViews(virtualView);
                bindInfoViews(virtualView, adModel);
                bindRatingViews(virtualView, adModel, context);
                overlayController.bindAdInfo(context);
                ViewBase infoBase = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 79));
                if (infoBase instanceof EndCardView) {
                    (endCardView = (EndCardView) infoBase).bindAd(adModel);
                }
                overlayController.showCover();
                ViewBase interactionBase = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 40));
                if (interactionBase instanceof InteractionWidget) {
                    // The interaction widget supplies reportSource, used by every template click
                    // report, and this view listens to its click callbacks.
                    reportSource = (interactionWidget = (InteractionWidget) interactionBase).getReportSource();
                    interactionWidget.setListener(this);
                    ViewBase target = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 2));
                    interactionWidget.bind(this.adModel, target);
                }
            }
            TemplateViewProvider provider = viewProvider;
            if (provider != null) {
                VafContext vafContext = provider.getVafContext();
                if (vafContext != null) {
                    // Registers for template events of type 0, adds the template view and starts
                    // the video; without a VafContext none of the three happens.
                    vafContext.getEventManager().register(0, this);
                    addView(view);
                    bindVideo(adModel);
                }
            }
        }
    }

    /**
     * 挽留框中的点击（505直接跳转）
     */
    public void onAdTapClick(int x, int y, int action, AdModel adModel, ApiConstants.AdActionType actionType) {
        // 505 dispatches a direct click through adActionCallback and grants the reward if not yet
        // given; other codes go to dispatchDetailClick with no callback. onAdClick fires in both
        // cases.
        boolean autoClick = DownloadUtils.isAutoDownloadOnTap(adModel);
        if (action == 505) {
            dispatchAdClick(new AdItem().setAutoDownload(autoClick).setTriggerType(4).setClickZone(1).setClickScene(1)
                    .setX(x).setY(y).setActionType(actionType), false, action, adActionCallback);
            grantReward();
        } else {
            dispatchDetailClick(new AdItem().setAutoDownload(autoClick).setTriggerType(4).setClickZone(1).setClickScene(1)
                    .setX(x).setY(y).setActionType(actionType));
        }
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * 视频结束或出错后的处理：结束卡片、落地页或直接关闭
     */
    private void handleAdAction(AdModel adModel) {
        InteractionWidget controller = interactionWidget;
        if (controller != null) {
            controller.stop();
        }
        // Marks the video as over, which silences showCloseTip.
        videoFinished = true;
        // Without an end page URL: end card goes to the overlay layout as final, a web ad opens
        // the landing page then closes with the end-card report, anything else shows the overlay
        // end card and reports an event. With a URL, that page opens and the ad closes normally.
        // The widget is removed first in every case.
        if (TextUtils.isEmpty(adModel.getEndPageUrl())) {
            removeVideo();
            if (endCardEnabled) {
                applySkipState(true, 2);
            } else if (adModel.isWebAd()) {
                openLandingPage(true, 2);
                close(true);
            } else {
                ViewBase endPage = endPageView;
                if (endPage != null) {
                    endPage.setVisibility(ViewBase.GONE);
                }
                overlayController.showEndCard();
                String source = this.sourceAppend;
                ReportUtil.reportEvent(adModel, HexDecryptUtils.decrypt(new byte[]{}, 65), source, "");
            }
        } else {
            removeVideo();
            CommonUtils.openLandingPage(getContext(), adModel, false, false, backUrlInfo, this.sourceAppend, -1, 1,
                    requestType, false, "", -1, false);
            closeSilently();
        }
    }

    /**
     * 跳过、分隔线与倒计时视图绑定
     */
    private void bindControlViews(ViewBase virtualView) {
        // All three controls start hidden until progress callbacks show them; the skip text gets
        // default text if the template leaves it empty.
        ViewBase skipTextView = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 8));
        if (skipTextView instanceof NativeText) {
            skipTextView.setVisibility(ViewBase.GONE);
            if (com.vivo.advv.TextUtils.isEmpty((skipText = (NativeText) skipTextView).getText())) {
                skipText.setText(HexDecryptUtils.decrypt(new byte[]{}, 46));
            }
        }
        ViewBase lineView = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 226));
        if (lineView instanceof NativeLine) {
            lineView.setVisibility(ViewBase.GONE);
            dividerLine = (NativeLine) lineView;
        }
        ViewBase countdownView = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 99));
        if (countdownView instanceof NativeText) {
            countdownView.setVisibility(ViewBase.GONE);
            countdownText = (NativeText) countdownView;
        }
    }

    public void setBannerContent(String value, Bitmap bitmapImg) {
        // A bitmap goes into the icon; without one the icon is hidden. The title text changes only
        // for a non-empty value.
        if (bitmapImg != null) {
            ImageBase icon = iconImage;
            if (icon != null) {
                icon.setBitmap(bitmapImg);
            }
        } else {
            ViewBase icon = iconImage;
            if (icon != null) {
                icon.setVisibility(ViewBase.GONE);
            }
        }
        if (titleText != null && !TextUtils.isEmpty(value)) {
            titleText.setText(value);
        }
    }

    /**
     * 绑定评分区域：星级、评分文本、下载量标签与图标
     */
    private void bindRatingViews(ViewBase virtualView, AdModel adModel, Context context) {
        AdDetail adDetail = adModel.getAdDetail();
        ViewBase starView = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 44));
        ViewBase scoreView = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 244));
        ViewBase ratingCountView = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 75));
        ViewBase labelView = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 154));
        ViewBase adIconView = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 69));
        if (adDetail != null) {
            // 评分限制在4到5之间
            float rating = 5.0F;
            float adjustedRating = 4.0F;
            if (adDetail != null) {
                // Example: 3.2 becomes 4.0, 4.6 stays 4.6 and 5.3 becomes 5.0.
                float rawRating = adDetail.getScore();
                if (!(rawRating < 4.0F)) {
                    adjustedRating = rawRating;
                }
                if (!(adjustedRating > 5.0F)) {
                    rating = adjustedRating;
                }
            } else {
                rating = 4.0F;
            }
            if (starView instanceof RatingView) {
                ((RatingView) starView).setRating(rating);
            }
            if (scoreView instanceof NativeText) {
                NativeText scoreTx = (NativeText) scoreView;
                // Template-provided text wins; generated values fill only empty views.
                if (com.vivo.advv.TextUtils.isEmpty(scoreTx.getText())) {
                    scoreTx.setText(String.valueOf(rating));
                }
            }
            if (labelView instanceof NativeText) {
                NativeText labelTx = (NativeText) labelView;
                if (com.vivo.advv.TextUtils.isEmpty(labelTx.getText())) {
                    String tagText = adDetail.getDownloadCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(tagText)) {
                        // The download count gets a fixed suffix; an empty count leaves the label
                        // unchanged.
                        labelTx.setText(tagText + Base64DecryptUtils.decrypt(new byte[]{}, 191));
                    }
                }
            }
            if (adIconView instanceof NativeImage) {
                NativeImage adIcon = (NativeImage) adIconView;
                if (com.vivo.advv.TextUtils.isEmpty(adIcon.getSrc())) {
                    adIcon.setImageDrawable(DrawableUtils.getDrawable(context,
                            HexDecryptUtils.decrypt(new byte[]{}, 227)), true);
                }
            }
        } else {
            // Without ad details all five rating views are hidden.
            if (starView != null) {
                starView.setVisibility(ViewBase.GONE);
            }
            if (scoreView != null) {
                scoreView.setVisibility(ViewBase.GONE);
            }
            if (ratingCountView != null) {
                ratingCountView.setVisibility(ViewBase.GONE);
            }
            if (labelView != null) {
                labelView.setVisibility(ViewBase.GONE);
            }
            if (adIconView != null) {
                adIconView.setVisibility(ViewBase.GONE);
            }
        }
    }

    /**
     * 绑定视频地址并开始播放
     */
    private void bindVideo(AdModel adModel) {
        // videoUrl is reset to empty and recorded for the load report. Only with a URL and a
        // widget is videoPlayListener installed and playback prepared and started.
        AdImage adImage = adModel.getAdImage();
        videoUrl = "";
        if (adImage != null) {
            String videoUrl = this.videoUrl = adImage.getVideoUrl();
            VideoWidget video = videoView;
            if (!TextUtils.isEmpty(videoUrl) && video != null) {
                video.setCoverUrl(adImage.getCoverUrl());
                video.setVideoSize(adImage.getVideoSize());
                video.setTitle(adModel.getVideoTitle());
                video.setDescription(adModel.getVideoDescription());
                video.setMute(muted);
                video.setMediaCallback(videoPlayListener);
                video.prepare();
                video.start();
            }
        }
        // Modes other than 0 need a video: a material type other than 9 or an empty URL forces
        // mode 0.
        if (adModel.getMaterialType() != 9 || TextUtils.isEmpty(videoUrl)) {
            showReportMode = 0;
        }
    }

    /**
     * 下载类广告的应用信息绑定，非下载类隐藏
     */
    private void bindInfoViews(ViewBase virtualView, AdModel adModel) {
        ViewBase titleLabel = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 20));
        ViewBase descLabel = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 119));
        ViewBase sizeLabel = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 156));
        ViewBase versionLabel = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 204));
        ViewBase permissionLabel = virtualView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 158));
        ViewBase privacyLabel = virtualView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 160));
        // Non-download ads hide all six info views; download ads fill only the empty ones from the
        // ad details.
        if (!AdTypeUtils.isDownloadAd(adModel)) {
            if (titleLabel != null) {
                titleLabel.setVisibility(ViewBase.GONE);
            }
            if (descLabel != null) {
                descLabel.setVisibility(ViewBase.GONE);
            }
            if (sizeLabel != null) {
                sizeLabel.setVisibility(ViewBase.GONE);
            }
            if (versionLabel != null) {
                versionLabel.setVisibility(ViewBase.GONE);
            }
            if (permissionLabel != null) {
                permissionLabel.setVisibility(ViewBase.GONE);
            }
            if (privacyLabel != null) {
                privacyLabel.setVisibility(ViewBase.GONE);
            }
        } else {
            AdDetail adDetail = adModel.getAdDetail();
            if (titleLabel instanceof NativeText) {
                NativeText tv = (NativeText) titleLabel;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    tv.setText(adDetail.getAppName());
                }
            }
            if (descLabel instanceof NativeText) {
                NativeText tv = (NativeText) descLabel;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    tv.setText(Base64DecryptUtils.decrypt(new byte[]{}, 246) + adDetail.getVersionName());
                }
            }
            if (sizeLabel instanceof NativeText) {
                NativeText tv = (NativeText) sizeLabel;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    // Integer division by 1024 plus a fixed suffix, e.g. 5242880 gives 5120.
                    tv.setText(adDetail.getSize() / 1024L + HexDecryptUtils.decrypt(new byte[]{}, 123));
                }
            }
            if (versionLabel instanceof NativeText) {
                NativeText tv = (NativeText) versionLabel;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    tv.setText(HexDecryptUtils.decrypt(new byte[]{}, 78));
                }
            }
            if (permissionLabel instanceof NativeText) {
                NativeText tv = (NativeText) permissionLabel;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    tv.setText(Base64DecryptUtils.decrypt(new byte[]{}, 111));
                }
            }
            if (privacyLabel instanceof NativeText) {
                NativeText tv = (NativeText) privacyLabel;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    tv.setText(adDetail.getDeveloper());
                }
            }
        }
    }

    private void showDialog(int style) {
        if (adModel == null) {
            return;
        }
        // A new AdDialogView replaces endDialog on each call; its ReportListener pauses and
        // resumes playback around it.
        AdDialogView dialogView = this.endDialog = new AdDialogView(getContext(), adModel, sourceAppend);
        AdDialogView.ReportListener listener = this.dialogListener;
        if (listener != null) {
            dialogView.setReportListener(listener);
        }
        // 避免重复弹窗
        Dialog dialog = this.endDialog;
        if (dialog != null && !dialog.isShowing()) {
            this.endDialog.showWithStyle(style);
        }
    }

    private void dispatchAdClick(AdItem adItem, boolean dialogOpen, int actionType, AdClickHandler.JumpCallback callback) {
        // Direct clicks with a jump callback: nothing happens unless the context is a live
        // Activity; jumpFlag is set when jumpMode is 2, then the click is reported with the given
        // action type.
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            boolean jumpFlag = adItem.jumpMode == 2;
            adItem.setSourceAppend(sourceAppend).setPlacementId(placementId).setBackUrlInfo(backUrlInfo).setAdScene(1)
                    .setRequestType(requestType).setJumpFlag(jumpFlag);
            AdClickHandler.handleClick(context, adModel, adItem, callback);
            reportAdEvent(adItem, dialogOpen, "", actionType);
        }
    }

    /**
     * 挽留框中的点击（503直接跳转）
     */
    public void onAdAreaClick(int x, int y, int action, AdModel adModel, ApiConstants.AdActionType actionType) {
        // 503 dispatches a direct click through adActionCallback and grants the reward; other
        // codes go to dispatchDetailClick as click zone 2 and scene 2. onAdClick fires in both
        // cases.
        boolean autoDownload = DownloadUtils.isAutoDownloadOnArea(adModel);
        if (action == 503) {
            dispatchAdClick(new AdItem().setX(x).setY(y).setTriggerType(4).setClickZone(1).setClickScene(1)
                    .setActionType(actionType).setAutoDownload(autoDownload), false, action, adActionCallback);
            grantReward();
        } else {
            dispatchDetailClick(new AdItem().setX(x).setY(y).setTriggerType(4).setClickZone(2).setClickScene(2)
                    .setActionType(actionType).setAutoDownload(autoDownload));
        }
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void showMessage(String message) {
        // Reuses the loading tip view to show arbitrary messages such as the close tips.
        TipsView tips = this.loadingView;
        if (tips != null) {
            tips.show(message);
        }
    }

    /**
     * 更新奖励倒计时文本
     */
    public void updateCountdownText(long remaining, long currentSeconds) {
        // Negative inputs are ignored; otherwise the view is made visible and shows remaining
        // minus currentSeconds between two fixed strings, e.g. 30 and 12 give 18.
        if (remaining >= 0L && currentSeconds >= 0L) {
            NativeText countdown = countdownText;
            if (countdown != null) {
                if (countdown.getVisibility() != ViewBase.VISIBLE) {
                    countdownText.setVisibility(ViewBase.VISIBLE);
                }
                countdownText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 75) + (remaining - currentSeconds)
                        + Base64DecryptUtils.decrypt(new byte[]{}, 17));
            }
        }
    }

    @Override
    public void onClickEvent(ViewBase viewBase, boolean autoDL, String clickUrl, int rawX, int rawY, int x, int y) {
        // Click callbacks from the interaction widget all go through handleClickWithReport with
        // adActionCallback; taps keep their coordinates.
        AdItem item = new AdItem();
        item.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setActionType(ApiConstants.AdActionType.CLICK);
        handleClickWithReport(null, item, clickUrl, reportSource, adActionCallback);
    }

    @Override
    public void onMotionClickEvent(ViewBase viewBase, boolean autoDL, String clickUrl, int type, double value,
                                   int rawX, int rawY, int x, int y) {
        AdItem item = new AdItem();
        item.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setActionType(ApiConstants.AdActionType.MOTION);
        handleClickWithReport(null, item, clickUrl, reportSource, adActionCallback);
    }

    @Override
    public void onAreaClickEvent(ViewBase viewBase, AdSettings adSettings, boolean autoDL) {
        // Area clicks carry no coordinates, so -999 fills them, and the URL comes from the view's
        // action parameter.
        String clickUrl = VafParseUtils.getActionParamValue(viewBase);
        AdItem item = new AdItem();
        item.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setActionType(ApiConstants.AdActionType.MOTION);
        handleClickWithReport(adSettings, item, clickUrl, reportSource, adActionCallback);
    }

    private void handleClickWithReport(AdSettings adSettings, AdItem adItem, String clickUrl, String reportSource,
                                       AdClickHandler.JumpCallback callback) {
        // onAdClick fires even when the Activity is finishing; only a live Activity gets the click
        // handled and reported. The handler's return value is kept in clickResult for this and
        // later reports.
        UnifiedVivoRewardVideoAdListener listener = rewardListener;
        if (listener != null) {
            listener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            adItem.setTriggerType(-1).setClickZone(-1).setSourceAppend(sourceAppend).setPlacementId(placementId)
                    .setBackUrlInfo(backUrlInfo).setAdScene(1).setRequestType(requestType).setJumpFlag(false);
            clickResult = AdClickHandler.handleClick(context, adModel, adItem, callback);
            reportAdClickEvent(adSettings, adItem, clickUrl, "", -1, reportSource);
        }
    }

    public void reportAdClickEvent(AdSettings adSettings, AdItem adItem, String clickUrl, String actionUrl,
                                   int position, String reportSource) {
        // -999 fills the four unused coordinate slots of the third-party click report.
        ThirdPartyReporter.report(adModel, ApiConstants.BackUrlType.CLICK, adItem.rawX, adItem.rawY, adItem.x, adItem.y,
                -999, -999, -999, -999, adSettings, sourceAppend, adItem.clickSource);
        adItem.setSourceAppend(sourceAppend).setClickResult(clickResult).setPlacementId(placementId).setAdScene(1);
        ReportUtil.reportClick(adModel, adItem, clickUrl, String.valueOf(AdTypeConstants.REWARD_VIDEO),
                actionUrl, position, reportSource);
        // Tells ExposureScheduler about the click under the same key as the scheduled show report.
        ExposureScheduler.getInstance().onClick(startTimestamp);
    }

    public void reportAdEvent(AdItem adItem, boolean dialogOpen, String actionUrl, int actionType) {
        // Used for retain-dialog and overlay clicks: wraps the item's area in AdSettings for the
        // third-party click, then sends the internal ad click with dialogOpen and actionUrl.
        AdSettings adSettings = new AdSettings(adModel.getAdId());
        adSettings.setAreaX(adItem.areaX);
        adSettings.setAreaY(adItem.areaY);
        ThirdPartyReporter.report(adModel, ApiConstants.BackUrlType.CLICK, adItem.rawX, adItem.rawY, adItem.x, adItem.y,
                -999, -999, -999, -999, adSettings, sourceAppend, adItem.clickSource);
        AdModel ad = adModel;
        Map<String, String> params = new HashMap<>();
        if ((actionType == 3 || actionType == 4 || actionType == 505 || actionType == 503) && ad != null
                && ad.getAdSetting() != null && ad.getAdSetting().getRetainType() == 1) {
            List<AdRetainItem> items = ad.getAdSetting().getRetainItems();
            if (items != null && items.size() > 0) {
                AdRetainItem first = items.get(0);
                if (first != null) {
                    int count = first.getCount();
                    if (actionType != 505 && actionType != 503) {
                        if (count > 0) {
                            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), String.valueOf(count));
                        }
                    } else if (count >= 10) {
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 183), String.valueOf(10));
                    }
                }
            }
        }
        if (actionType == 505) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 245), String.valueOf(0));
        } else if (actionType == 503) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 219), String.valueOf(1));
        }
        adItem.setClickResult(clickResult).setSourceAppend(sourceAppend).setPlacementId(placementId).setAdScene(1);
        ReportUtil.reportAdClick(adModel, -1, adItem, String.valueOf(AdTypeConstants.REWARD_VIDEO),
                dialogOpen, actionUrl, -999);
        ExposureScheduler.getInstance().onClick(startTimestamp);
    }

    /**
     * Result of the latest AdClickHandler.handleClick from handleClickWithReport; later click
     * reports, including report-only template actions, carry it.
     */
    public int clickResult;

    /**
     * Does nothing; playback starts from bindVideo during setAdData.
     */
    @Override
    public void start() {
    }
}
