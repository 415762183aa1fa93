/*
 * Reports whether any class named in the shared classNames list can be loaded, by trying
 * Class.forName on each name in turn. Each ClassNotFoundException message is logged through
 * AppLogger. hasProbeClass only delegates to this check.
 */
package app.probe;

import app.util.AppLogger;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class ClassProbe {
    // 单例实例
    public static final ClassProbe INSTANCE = new ClassProbe();
    /**
     * Starts empty and is public and mutable. With no entries, isAnyClassPresent returns false.
     */
    public static final ArrayList<String> classNames = CollectionsKt.arrayListOf(new String[0]);

    // 检查类名列表中是否有可加载的类
    public final boolean isAnyClassPresent() {
        Iterator<String> iterator = classNames.iterator();
        String str;
        while (true) {
            if (!iterator.hasNext()) {
                return false;
            }
            str = iterator.next();
            try {
                // 尝试加载类
                Class.forName(str);
                break;
            } catch (ClassNotFoundException e) {
                // 如果加载失败，获取异常信息
                String message = e.getMessage();
                if (message != null) {
                    // 记录日志
                    INSTANCE.logMessage(HexDecryptUtils.decrypt(new byte[0], 153) + message);
                }
            }
        }

        return true;
    }

    // 记录日志
    public final void logMessage(String message) {
        AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[0], 52), message);
    }

    // 检查是否有探测类
    public final boolean hasProbeClass() {
        return isAnyClassPresent();
    }
}
