/*
 * Plain mutable holder with no validation or locking: its fields keep their defaults (null, 0,
 * false) until a setter runs, and notified changes only through setNotified.
 */
package com.vivo.mobilead.pkgwatch;

/**
 * 等待安装完成的应用: 包名, 加入时间, 是否已收到安装广播
 */
public class PageSession {
    private String packageName;
    private long createTime;
    private boolean notified;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public boolean isNotified() {
        return notified;
    }
}
