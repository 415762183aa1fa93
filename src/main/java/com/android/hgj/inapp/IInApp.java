package com.android.hgj.inapp;

/**
 * 标记接口：实现它的 Activity 是游戏主界面，支付渠道以它为 Context 完成登录与支付的初始化。
 */
public interface IInApp {
}
