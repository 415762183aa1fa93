/*
 * Base for extension modules that AppInitManager starts; its flags record which start calls
 * already ran.
 */
package app.lifecycle;

import android.content.Context;

/**
 * class: SdkModule(模块基类)
 */
public abstract class SdkModule {
    public boolean isExecInit;
    public boolean isExecReInit;

    public abstract void init(Context context);

    public abstract void reInit(Context context);
}
