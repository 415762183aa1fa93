package com.vivo.mobilead.model.ad;

/**
 * 上报记录所属的广告任务(AdRecord里只作类型保存)
 */
public class InstallTask {
}
