/*
 * Defines the common contract for a login and sharing platform integration. Subclasses must report
 * their type, support, init and login state, and implement login, logout, share, profile updates,
 * requests to other people and activity-result handling. Every other method has a default that
 * does nothing or returns null or false, so a subclass overrides only what its platform offers.
 * The lifecycle hooks receive the host activity, so an implementation can react to that activity's
 * callbacks.
 */
package com.platform.base;

import app.callback.InfoHolder;
import app.callback.InfoResultListener;
import app.lifecycle.bootstrap.SdkManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

/**
 * 平台通用部分
 */
public abstract class PlatformAdapter {
    public abstract int getType();

    public abstract boolean isSupport();

    public abstract boolean isInited();

    /**
     * The default body never runs the callback, so a caller waiting on it only continues if a
     * subclass invokes it.
     */
    public void init(Context context, Runnable callback) {

    }

    public abstract boolean isLogined();

    /**
     * The default ignores the flag and never calls the listener; it does not delegate to the
     * single-argument login.
     */
    public void login(int flag, InfoResultListener listener) {

    }

    public abstract void login(InfoResultListener listener);

    public abstract void logout();

    public abstract InfoHolder getLoginResult();

    public abstract InfoHolder getUserInfo();

    /**
     * The default returns null, so callers must handle a null map for platforms that do not
     * override this.
     */
    public HashMap<String, String> getBaseInfo() {
        return null;
    }

    public String getAppid() {
        return null;
    }

    public abstract void share(HashMap<String, String> userInfo, InfoResultListener listener);

    public void shareWithDialog(HashMap<String, String> userInfo, InfoResultListener listener) {

    }

    /**
     * Returns a boxed Boolean, false by default; both invite overloads do nothing unless
     * overridden.
     */
    public Boolean inviteEnable() {
        return false;
    }

    public void invite(HashMap<String, String> userInfo, InfoResultListener listener) {

    }

    public void invite(HashMap<String, String> userInfo) {

    }

    public abstract void updateUserInfo(InfoResultListener listener, int accountType);

    public abstract void updateUserInfo(InfoResultListener listener);

    public abstract void askPeopleForSomething(int type, String[] list, String description, String actionType, InfoResultListener listener);

    public void launchMiniProgram(String path, String username) {
    }

    /**
     * Uses the context held by the SdkManager shared instance rather than an activity, so it works
     * without a current activity; Toast still needs a thread with a Looper, normally the main
     * thread.
     */
    public void showText(String text) {
        Context context = SdkManager.getSharedInstance().getContext();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void onCreate(Activity activity) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onRestart(Activity activity) {

    }


    public void onStart(Activity activity) {

    }


    public void onResume(Activity activity) {

    }


    public void onPause(Activity activity) {

    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    public void onDestroy(Activity activity) {

    }

    /**
     * Unlike the other lifecycle hooks, this one has no default body, so every subclass must
     * handle activity results.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void openWxCustomer(String kfid, String url, InfoResultListener listener) {

    }

    public void onStop(Activity activity) {

    }

    public void openApplication() {

    }


    public void setUserInfo(HashMap<String, String> params) {

    }
}
