/*
 * Singleton whose isLibAvailable returns the result of the LibUtil call unchanged.
 */
package app.probe;

import com.android.boot.LibUtil;

public final class NativeLibCheck {
    // 单例实例
    public static final NativeLibCheck INSTANCE = new NativeLibCheck();

    // 委托 LibUtil 进行检查
    public final boolean isLibAvailable() {
        return LibUtil.a.azvc();
    }
}
