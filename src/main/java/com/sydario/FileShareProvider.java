package com.sydario;

import androidx.core.content.FileProvider;

/**
 * 文件共享
 * 使用官方封装的 FileProvider 通过 content:// 协议分享文件
 **/
public class FileShareProvider extends FileProvider {

}
