/*
 * Module whose only work is reporting that it is done: init invokes the FinishCallback stored by
 * setFinishCallback, and every other lifecycle hook is empty.
 */
package app.startup2;

import app.ads.callback.AdRewardCallback;
import app.http.callback.FinishCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 计时模块（timerSource）：初始化完成后回调 FinishCallback，由 SdkBootstrap 继续初始化其余模块
 */
public class ModuleServiceImpl implements AdRewardCallback {
    /**
     * Must be set before init runs; if it is still null, init completes without notifying anyone.
     */
    private FinishCallback finishCallback;

    @Override
    public void setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    @Override
    public void init(Context context) {
        if (finishCallback != null) {
            finishCallback.onFinish();
        }
    }

    /**
     * Application and activity lifecycle events need no handling here, so these overrides have
     * empty bodies.
     */
    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void onAttachBaseContext(Application application, Context baseContext) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void onDestroy() {
    }
}
