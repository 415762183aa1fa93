package com.vivo.mobilead.net;

/**
 * 网络任务基类
 */
public class BaseTask {
}
