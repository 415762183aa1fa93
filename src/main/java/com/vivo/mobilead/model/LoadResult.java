/*
 * Public fields that carry the outcome of one load: its error, bitmap, bytes or file.
 */
package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 一次图片/文件加载的结果
 */
public class LoadResult {
    public VivoAdError error;
    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
}
