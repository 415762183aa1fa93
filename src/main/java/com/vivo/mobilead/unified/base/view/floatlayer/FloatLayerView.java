/*
 * Shows a timed sequence of overlay layers for an ad, kept as one queue per scene in a map taken
 * from the AdModel passed to bind. obtainView is polled with a rising index. When the head of the
 * queue reaches its start time, it builds a FloatLayerController and returns that controller's
 * layer view. Once the end time has passed, it ends the layer and reports show, end and other
 * events to the FloatLayerListener. startScheduling drives this polling for the ending scene once
 * per second on the main thread and adds each returned layer to the holder's view. onDisplay sets
 * isActive, which stops further polling; resetQueue clears the active queue, and release tears
 * down the controller and the timer.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.widget.holder.AdViewHolder;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.FloatLayerInfo;
import com.vivo.ad.view.AnimationView;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interact.AdViewClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 浮层view
 *
 */
public class FloatLayerView extends FrameLayout {

    /**
     * Scene key for the ending stage: the only scene that startScheduling drives and that focus
     * loss clears.
     */
    private static final int SCENE_ENDING_SLIDE = 2;

    private AdModel adModel;
    /**
     * Maps a scene number to its queue of layer configs; the head of each queue is the layer that
     * is pending or showing, and entries are removed as they end or turn out to be disabled.
     */
    private LinkedHashMap<Integer, LinkedList<FloatLayerInfo>> floatLayerMap;
    private FloatLayerListener listener;
    private int scene;//广告流程所处场景
    /**
     * Head of the active scene's queue while it is pending or showing; when it is null, the next
     * obtainView call reads a new head.
     */
    private FloatLayerInfo configInfo;//浮层广告配置信息
    private FloatLayerController motionTracker;
    private RelativeLayout floatLayer;
    private AdViewClickListener viewClickListener;
    private AdWidgetClickListener adCallback;
    private boolean isShowing;//浮层是否正在展示
    private View currentView;
    /**
     * Set when the layer being shown was the last in its queue, so the caller's view can be
     * restored once that layer ends.
     */
    private boolean needShowView;
    /**
     * Counts the layers shown since the last reset; onShow receives it as a 1-based show number.
     */
    private int showCount;

    /**
     * While true, obtainView returns nothing and stops the timer; onDisplay sets it and resetQueue
     * clears it.
     */
    private boolean isActive;
    private ScheduledExecutorService scheduler;
    /**
     * Tick count used as the time index for obtainView; with a one-second period it roughly equals
     * the seconds since scheduling began.
     */
    private int counter;
    private Handler handler;
    public static int getFloatlayerEndingScene() {
        return SCENE_ENDING_SLIDE;
    }

    /**
     * 获取旋转角度
     *
     * @return double 旋转角度
     */
    public double getAngle() {
        // Tilt readings come from the controller of the layer being shown; when no layer is
        // showing they are 0.
        if (motionTracker != null) {
            return motionTracker.getAngle();
        }

        return 0;
    }

    /**
     * 获取浮层View
     *
     * @return RelativeLayout 当前浮层View
     */
    public RelativeLayout getCurrentFloatLayer() {
        return floatLayer;
    }


    /**
     * 获取倾斜距离
     *
     * @return double 倾斜距离
     */
    public double getDistance() {
        if (motionTracker != null) {
            return motionTracker.getDistance();
        }

        return 0;
    }

    /**
     * 获取浮层配置信息
     *
     * @return FloatLayerInfo 浮层配置信息
     */
    public FloatLayerInfo getFloatLayerConfigInfo() {
        return configInfo;
    }

    /**
     * 获取当前速度
     */
    public double getSpeed() {
        if (motionTracker != null) {
            return motionTracker.getSpeed();
        }

        return 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // When a layer is showing in the ending scene and the window loses focus, the rest of that
        // queue is dropped.
        if (scene == SCENE_ENDING_SLIDE) {
            if (!hasWindowFocus) {
                resetQueue();
            }
        }
    }


    private void reset() {
        // The controller is released before onEnd is reported, and clearing configInfo makes the
        // next obtainView call pick up the new queue head.
        if (motionTracker != null) {
            motionTracker.release();
            motionTracker = null;
        }
        if (listener != null) {
            listener.onEnd(scene);
        }
        isShowing = false;
        configInfo = null;
    }

    private void pauseAnimation() {
        // Acts only when the caller's view is an AnimationView.
        if (currentView instanceof AnimationView) {
            ((AnimationView) currentView).pauseAnimation();
        }
    }

    /**
     * 绑定广告数据，实例化回调
     *
     * @param adModel 广告模版
     */
    public void bind(AdModel adModel, AdViewClickListener viewClickListener, AdWidgetClickListener adCallback, FloatLayerListener listener) {
        this.adModel = adModel;
        // A null or empty map leaves any previously bound map in place.
        LinkedHashMap<Integer, LinkedList<FloatLayerInfo>> layerMap = adModel.getFloatLayerMap();
        if (layerMap != null && layerMap.size() > 0) {
            this.floatLayerMap = layerMap;
        }
        this.viewClickListener = viewClickListener;
        this.adCallback = adCallback;
        this.listener = listener;
    }


    private void shutdownScheduler() {
        if (scheduler != null) {
            // shutdownNow stops future ticks, but ticks already posted to the main handler are not
            // removed and may still call obtainView.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }


    /**
     * 释放资源
     */
    public void release() {
        reset();
        shutdownScheduler();
    }


    /**
     * 清空展示队列
     */
    public void resetQueue() {
        // Clearing isActive lets obtainView resume; the queue itself is cleared only while a layer
        // is showing, so the pending layers of a queue that has not started are kept.
        isActive = false;
        if (floatLayerMap != null) {
            LinkedList<FloatLayerInfo> floatLayerInfoList = floatLayerMap.get(scene);
            if (floatLayerInfoList != null && floatLayerInfoList.size() > 0 && isShowing) {
                floatLayerInfoList.clear();
                // Reports the current layer's content, or an empty string when none is set, before
                // release clears it.
                dispatchEvent(HexDecryptUtils.decrypt(new byte[]{-82}, 156),
                        configInfo != null ? configInfo.getContent() : "");
                release();
            }
        }
    }

    /**
     * 再次展示浮层
     */
    public void onDisplay() {
        // Resets the show count and sets isActive, after which obtainView stops the timer and
        // returns nothing until resetQueue runs.
        showCount = 0;
        isActive = true;

        if (isShowing) {
            if (needShowView && currentView != null) {
                // 当前不止一个浮层队列，需要显示对应view
                currentView.setVisibility(VISIBLE);
                needShowView = false;
            }
        }
        dispatchEvent(HexDecryptUtils.decrypt(new byte[]{90}, 107),
                configInfo != null ? configInfo.getContent() : "");
        // release reports onEnd and drops the controller even when no layer was showing.
        release();
    }

    /**
     * Events are dropped when no listener is bound.
     */
    private void dispatchEvent(String type, String function) {
        if (listener != null) {
            listener.dispatchEvent(type, function);
        }
    }

    /**
     * 获取浮层布局控件
     *
     * @param currentIndex 当前索引
     * @param scene        当前应用场景
     * @param currentView  当前控件，非浮层view
     */
    public View obtainView(long currentIndex, int scene, View currentView) {
        // currentView is stored even on the early return, so onDisplay and pauseAnimation act on
        // the latest caller view.
        this.currentView = currentView;
        if (isActive) {
            shutdownScheduler();
            return null;
        }
        this.scene = scene;
        LinkedList<FloatLayerInfo> floatLayerInfoList = floatLayerMap.get(scene);
        if (floatLayerInfoList != null) {
            int realSize = floatLayerInfoList.size();
            if (isShowing) {
                // 当前浮层展示时间已结束
                if (configInfo != null && configInfo.getEndTime() < currentIndex) {
                    dispatchEvent(Base64DecryptUtils.decrypt(new byte[]{}, 150), configInfo.getContent());
                    reset();
                    floatLayerInfoList.remove(0);
                    isActive = false;
                }

                // Example: a queue with one layer that starts at 2 and ends at 5 returns null at
                // indexes 0 and 1 and returns the layer at 2. At index 6 it ends the layer,
                // empties the queue, restores the caller view and stops the timer.
                if (floatLayerInfoList.size() == 0) {
                    //已经是最后一个，需要显示对应view或不显示
                    if (needShowView && currentView != null) {
                        currentView.setVisibility(VISIBLE);
                    }
                    //列表已展示完毕，需要清空定时器
                    shutdownScheduler();
                    showCount = 0;
                }
            } else {
                if (realSize > 0) {
                    // Keeps a head from an earlier call that was still waiting for its start time.
                    if (configInfo == null) {
                        configInfo = floatLayerInfoList.get(0);
                        if (configInfo == null) {
                            return null;
                        }
                    }

                    //不可用的浮层直接移出队列
                    if (!configInfo.isEnabled()) {
                        floatLayerInfoList.remove(0);
                        configInfo = null;
                        return null;
                    }

                    // The start time is inclusive: a layer with start 2 shows at index 2.
                    if (configInfo.getStartTime() <= currentIndex) {
                        isShowing = true;

                        // When more layers are queued, the caller view's animation is paused.
                        // needShowView is set only for the last layer, so the view is restored
                        // when that layer ends. In both cases the view is hidden below.
                        if (realSize > 1) {
                            //暂停动画
                            pauseAnimation();
                        } else {
                            //浮层结束后需要重新显示当前view
                            needShowView = true;
                        }

                        if (currentView != null) {
                            currentView.setVisibility(GONE);
                        }

                        // Orientation is read at creation, so each layer is laid out for the
                        // orientation in effect when it starts.
                        motionTracker = new FloatLayerController(getContext(),
                                adModel, DensityUtils.getOrientation(getContext()),
                                adCallback, configInfo, viewClickListener);
                        showCount++;
                        // If the controller yields no view, the layer still counts as showing and
                        // null is returned, so it ends at its end time like a visible layer.
                        if (motionTracker.getLayerView() != null) {
                            floatLayer = motionTracker.getLayerView();
                            // onShow fires once, on the first draw after the layer is attached,
                            // because the listener removes itself; returning true lets that draw
                            // go ahead.
                            floatLayer.getViewTreeObserver()
                                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                        @Override
                                        public boolean onPreDraw() {
                                            floatLayer.getViewTreeObserver()
                                                    .removeOnPreDrawListener(this);
                                            if (listener != null) {
                                                listener.onShow(showCount, configInfo.getShowTime(),
                                                    configInfo.getContent());
                                            }
                                            return true;
                                        }
                                    });
                            return floatLayer;
                        }
                    }
                } else {
                    /**
                     * 浮层广告队列已经展示完毕
                     */
                    if (scene == SCENE_ENDING_SLIDE) {
                        shutdownScheduler();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 开启多次展示浮层的定时器
     */
    public void startScheduling(final AdViewHolder holder) {

        // Runs only when the ending scene has queued layers; resetQueue first clears isActive so
        // polling can proceed, and both counters restart from 0.
        if (floatLayerMap != null) {
            LinkedList<FloatLayerInfo> floatLayerInfoList = floatLayerMap.get(SCENE_ENDING_SLIDE);
            if (floatLayerInfoList != null && floatLayerInfoList.size() > 0) {
                resetQueue();
                counter = 0;
                showCount = 0;
                // Ticks fire on a single background thread, but each one is posted to the main
                // looper because obtainView creates and attaches views.
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.scheduleAtFixedRate(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        handler.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // No caller view is passed, so the visibility handling in
                                // obtainView does nothing for scheduled ticks.
                                View floatLayer =
                                        obtainView(counter++, SCENE_ENDING_SLIDE, null);
                                if (floatLayer != null && holder != null) {
                                    View holderView = holder.getView();
                                    if (holderView instanceof ViewGroup) {
                                        ((ViewGroup) holderView).addView(floatLayer);
                                        // The holder is notified only after the layer has been
                                        // attached.
                                        holder.onFloatLayerAdded();
                                    }
                                }

                            }
                        });

                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
        }
    }


    public FloatLayerView(Context context) {
        super(context);
    }

    /**
     * Implemented by the owner to receive show, end and event reports; onEnd is also reported on
     * each release, whether or not a layer was showing.
     */
    public interface FloatLayerListener {
        /**
         * 浮层展示
         * @param showCount 当前是第几次展示
         * @param showTime 展示时长
         * @param content 浮层内容
         */
        void onShow(int showCount, int showTime, String content);

        /**
         * 浮层结束
         * @param scene 当前应用场景
         */
        void onEnd(int scene);

        /**
         * 浮层事件上报
         * @param eventName  事件类型
         * @param function   浮层内容
         */
        void dispatchEvent(String eventName, String function);
    }
}
