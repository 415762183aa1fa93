/*
 * Resolves an install channel string by trying three sources in a fixed order: the HumeSDK value,
 * the TurboHelper value, then channel data read from the installed APK file through Reader. Each
 * source rejects values over 30 characters and strips a numeric part after a single underscore.
 * The first non-empty result is cached in channel, and the unsplit value goes to rawChannel. Both
 * fields sit on the object from sharedInstance, so callers share the cache only as far as that
 * call returns the same object.
 */
package app.channel;

import app.apk.Reader;
import app.core.registry.InstanceRegistry;
import app.util.AppLogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;

import java.io.File;

public class ChannelReader extends InstanceRegistry {

    /**
     * Null means not yet resolved. After resolveChannel it is never null; at worst it is the empty
     * string.
     */
    public String channel = null;
    /**
     * Written by whichever reader last accepted a value of at most 30 characters, before the
     * suffix is stripped. It stays null if no reader did, until getRawChannel sets it to empty.
     */
    public String rawChannel = null;

    /**
     * Casts whatever InstanceRegistry.getInstance returns for this class.
     */
    public static ChannelReader sharedInstance() {
        return (ChannelReader) getInstance(ChannelReader.class);
    }

    /**
     * Returns ApplicationInfo.sourceDir, or null when there is no ApplicationInfo or the lookup
     * throws, for example on a null context.
     */
    public static String getApkPath(Context context) {
        String apkPath = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }

            apkPath = appInfo.sourceDir;
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return apkPath;
    }

    /**
     * Runs the lookup only on the first call. Later calls return the cached value, even an empty
     * one, so a source that becomes available later is never consulted.
     */
    public String resolveChannel(Context context) {
        if (channel == null) {
            //1. get channel from csj
            channel = readCsjChannel(context);

            AppLogger.logWarning("",  "csj_channel: " + channel);

            //2. get channel from kuaishou
            if (TextUtils.isEmpty(channel)) {
                channel = readKuaishouChannel(context);
            }

            AppLogger.logWarning("",  "kuaishou_channel: " + channel);

            //3. get channel from gdt
            if (TextUtils.isEmpty(channel)) {
                channel = readGdtChannel(context);
            }

            AppLogger.logWarning("",  "gdt_channel: " + channel);

            // A source that yields the literal text null is treated as no channel.
            if (!TextUtils.isEmpty(channel) && "null".equals(channel)) {
                channel = "";
            }

            //receive empty if csj and kuaishou and gdt return empty
            if (TextUtils.isEmpty(channel)) {

                channel =  "";

            }
        }

        AppLogger.logWarning("",  "channel: " + channel);

        return channel;
    }

    /**
     * 读取 APK 文件中的渠道号
     */
    public final String readChannelFromFile(File file) {
        String content = "";

        try {

            // Only a null result from Reader.read, not an empty one, falls back to the V2 channel
            // info.
            content = Reader.read(file);
            if (content == null) {
                content = Reader.readV2ChannelInfo(file);
            }

            if (TextUtils.isEmpty(content)) {
                return "";
            }

            // Over-long content becomes empty here, while the SDK readers return an error marker
            // instead.
            if (content.length() > 30) return "";

            // rawChannel 保存未拆分的原始渠道串
            rawChannel = content;

            // Strips a numeric suffix: abc_123 becomes abc. The values abc_x, a_b_1, abc_ (split
            // gives one part) and abc_99999999999 (too large for int) are returned whole.
            if (content.contains("_")) {
                String[] results = content.split("_");
                if (results.length == 2) {
                    try {
                        Integer.parseInt(results[1]);
                        return content.split("_")[0];
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            // On any failure the method returns content as it stood, which may be the unsplit
            // value or empty.
            e.printStackTrace();
        }

        return content;
    }


    /**
     * Returns empty for a null context or a missing TurboHelper value, and error_kuaishou when the
     * value exceeds 30 characters. resolveChannel then keeps that marker as the channel.
     */
    public final String readKuaishouChannel(Context context) {
        String channel = "";

        if (context == null) {
            return channel;
        }

        try {
            channel = TurboHelper.getChannel(context);
            if (TextUtils.isEmpty(channel)) {
                return "";
            }

            int length = channel.length();
            if (length > 0) {
                if (length > 30) { //渠道号长度超长
                    return "error_kuaishou";
                } else {
                    rawChannel = channel;
                    if (channel.contains("_")) {
                        String[] results = channel.split("_");
                        if (results.length == 2) {
                            try {
                                Integer.parseInt(results[1]);
                                channel = channel.split("_")[0];
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return channel;

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return channel;
    }


    /**
     * If rawChannel was never set, this resolves once (a no-op when channel is already cached) and
     * then turns a still-empty rawChannel into the empty string, so later calls skip this branch.
     */
    public String getRawChannel(Context context) {
        if (rawChannel == null) {
            resolveChannel(context);

            if (TextUtils.isEmpty(rawChannel) ) {
                rawChannel = "";
            }
        }

        return rawChannel;
    }



    /**
     * Returns empty when the installed APK path cannot be found.
     */
    public final String readGdtChannel(Context context) {
        String apkPath = getApkPath(context);
        if (apkPath != null) {
            return readChannelFromFile(new File(apkPath));
        }
        return "";
    }



    /**
     * Applies the same checks as readKuaishouChannel to the HumeSDK value and returns error_csj
     * for over-long input. A suffix parse failure is ignored without logging here.
     */
    public final String readCsjChannel(Context context) {
        String channel = "";

        if (context == null) {
            return channel;
        }

        try {
            channel = HumeSDK.getChannel(context);
            if (TextUtils.isEmpty(channel)) {
                return "";
            }

            int length = channel.length();
            if (length > 0) {
                if (length > 30) { //渠道号长度超长
                    return "error_csj";
                } else {
                    rawChannel = channel;
                    if (channel.contains("_")) {
                        String[] results = channel.split("_");
                        if (results.length == 2) {
                            try {
                                Integer.parseInt(results[1]);
                                channel = channel.split("_")[0];
                            } catch (Exception e) {
                            }
                        }
                    }
                    return channel;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return channel;
    }

}
