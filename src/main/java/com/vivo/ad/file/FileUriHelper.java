package com.vivo.ad.file;

import androidx.core.content.FileProvider;

/**
 * 广告SDK的文件共享: 安装下载好的APK时用content://地址交给安装器
 */
public class FileUriHelper extends FileProvider {
}
