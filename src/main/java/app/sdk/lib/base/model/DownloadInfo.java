/*
 * Plain mutable holder for one download's state, progress, type, file name, URL and flags.
 */
package app.sdk.lib.base.model;

/**
 * 下载任务信息
 */
public class DownloadInfo {
    public int state;
    public int progress;
    public int type;
    public String fileName;
    public String url;
    public int flags;
}
