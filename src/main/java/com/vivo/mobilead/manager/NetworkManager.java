/*
 * When the network returns, resends the stored records through UrlChecker, deleting each one that
 * goes through and counting failures. A separate pass drops records that reached the retry limit.
 * Both passes run on the small pool, off the caller's thread. Also holds helpers to fill URL
 * macros and to log and report an error.
 */
package com.vivo.mobilead.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.db.AdRecord;
import com.vivo.mobilead.db.DbManager;
import com.vivo.mobilead.net.AdException;
import com.vivo.mobilead.net.AdHttpRequest;
import com.vivo.mobilead.net.UrlChecker;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.List;

/**
 * 上报失败后存在数据库里的记录, 在网络恢复时重发: 成功删除, 失败计数, 超过次数丢弃
 */
public class NetworkManager {
    private static final String TAG = "NetworkManager";
    /** 一条记录最多重发的次数 */
    static final int MAX_RETRY = 3;
    private static final NetworkManager instance = new NetworkManager();

    public static NetworkManager getInstance() {
        return instance;
    }

    /** 把链接里的宏替换成参数值 */
    public static String replaceParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        return url.replace(key, value == null ? "" : Uri.encode(value));
    }

    /**
     * The encrypt flag is reported as the text true or false, along with the message, code and
     * header.
     */
    public void reportError(Throwable throwable, boolean encrypt, String errorMessage, String errorCode, String recoderHead) {
        LogUtil.e(TAG, "request params not encrypted", throwable);
        ReportUtil.report(String.valueOf(encrypt), errorMessage, errorCode, recoderHead);
    }

    /** 网络恢复: 重发数据库里的记录 */
    public void onNetworkAvailable() {
        ThreadUtils2.executeOnSmallPool(new Runnable() {
            @Override
            public void run() {
                retryAll();
            }
        });
    }

    /** 丢弃超过重发次数的记录 */
    public void update() {
        ThreadUtils2.executeOnSmallPool(new Runnable() {
            @Override
            public void run() {
                for (AdRecord record : DbManager.getInstance().queryAll()) {
                    if (record.getCount() >= MAX_RETRY) {
                        DbManager.getInstance().deleteRecord(record);
                    }
                }
            }
        });
    }

    /**
     * With MAX_RETRY at 3, a record is tried at counts 0, 1 and 2. A third failure leaves its
     * count at 3, after which this pass skips it and update deletes it.
     */
    void retryAll() {
        List<AdRecord> records = DbManager.getInstance().queryAll();
        for (AdRecord record : records) {
            if (record.getCount() >= MAX_RETRY) {
                continue;
            }
            if (new UrlChecker(false, TAG, record.getOrigin(), String.valueOf(record.getClickType()), record.getContent())
                    .checkUrl(record.getContent())) {
                DbManager.getInstance().deleteRecord(record);
            } else {
                record.setCount(record.getCount() + 1);
                DbManager.getInstance().updateCount(record);
            }
        }
    }
}
