/*
 * Application subclass that initialises preference storage first and then hands each lifecycle
 * step to SdkBootstrap.
 */
package app.lifecycle;

import app.lifecycle.bootstrap.ReportConfig;
import app.lifecycle.bootstrap.SdkBootstrap;
import app.util.MmkvStore;
import app.util.PrefsUtils;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：把 Application 的生命周期交给 SdkBootstrap
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both stores are initialised before SdkBootstrap, so code it runs during attach can
        // already read them.
        PrefsUtils.init(this);
        MmkvStore.init(this);
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.dispatchAppCreate(this);
        // The config is built after dispatchAppCreate. enableDefaults turns on crash reporting and
        // retry, while logging stays off.
        SdkBootstrap.initWithConfig(this, new ReportConfig.ConfigBuilder().enableDefaults().build());
    }
}
