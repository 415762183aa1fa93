/*
 * Implements androidx Lifecycle by hand. The game screen calls a dispatch method for each of its
 * own callbacks, and handleEvent sets the state to the event's target state before calling each
 * observer. Activity results and new intents go to SdkBootstrap instead of to observers, and a
 * gain of window focus asks AdController to check for resume.
 */
package app.cdkey.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import ad.core.base.AdController;
import app.lifecycle.bootstrap.SdkBootstrap;

/**
 * 游戏界面的生命周期：界面把每个回调交给它，它把事件分发给观察者（游戏门面 RewardListener），
 * 把 Activity 结果和新 Intent 交给 SdkBootstrap。
 */
public class LifecycleHandler extends Lifecycle {
    public final LifecycleOwner owner;
    public final List<LifecycleObserver> observers = new ArrayList<>();
    /**
     * Starts at INITIALIZED and changes only through handleEvent.
     */
    public State state = State.INITIALIZED;

    public LifecycleHandler(LifecycleOwner owner) {
        this.owner = owner;
    }

    /**
     * Returns this object itself, so it can serve wherever a lifecycle source is asked for.
     */
    public Lifecycle getLifecycle() {
        return this;
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        // Duplicates are kept, so an observer added twice is called twice. A late observer gets no
        // replay of earlier events.
        observers.add(observer);
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        observers.remove(observer);
    }

    @NonNull
    @Override
    public State getCurrentState() {
        return state;
    }

    public final void handleEvent(Event event) {
        // State is set before observers run, so getCurrentState inside a callback already shows
        // the new state; ON_PAUSE, for example, gives STARTED. ON_ANY has no target state and must
        // not be passed.
        state = event.getTargetState();
        // Iterating a copy lets an observer add or remove observers during its callback without a
        // ConcurrentModificationException.
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            if (observer instanceof DefaultLifecycleObserver) {
                DefaultLifecycleObserver o = (DefaultLifecycleObserver) observer;
                switch (event) {
                    case ON_CREATE: o.onCreate(owner); break;
                    case ON_START: o.onStart(owner); break;
                    case ON_RESUME: o.onResume(owner); break;
                    case ON_PAUSE: o.onPause(owner); break;
                    case ON_STOP: o.onStop(owner); break;
                    case ON_DESTROY: o.onDestroy(owner); break;
                    default: break;
                }
            }
            // Not else-if: an observer that implements both interfaces gets the typed callback
            // first, then onStateChanged.
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(owner, event);
            }
        }
    }

    /**
     * The bundle and activity are not passed on; observers receive only the owner.
     */
    public void dispatchCreate(Bundle savedInstanceState, Activity activity) {
        handleEvent(Event.ON_CREATE);
    }

    public void dispatchStart() {
        handleEvent(Event.ON_START);
    }

    public void dispatchResume(Activity activity) {
        handleEvent(Event.ON_RESUME);
    }

    public void dispatchPause(Activity activity) {
        handleEvent(Event.ON_PAUSE);
    }

    public void dispatchStop() {
        handleEvent(Event.ON_STOP);
    }

    public void dispatchDestroy() {
        handleEvent(Event.ON_DESTROY);
        // After ON_DESTROY no observer is held, so any later event reaches nobody.
        observers.clear();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.dispatchNewIntent(activity, intent);
    }

    // 窗口获得焦点时，广告按会话规则恢复
    public void showAdIfAllowed(boolean hasFocus) {
        // Only a gain of focus triggers the check; a loss of focus does nothing.
        if (hasFocus) {
            AdController.sharedInstance().checkResume();
        }
    }

    // 返回键不交给游戏界面
    public void doNothing() {
    }
}
