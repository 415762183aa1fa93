/*
 * Loads platform adapters named in XML plugin descriptors, keeps them in a list, and routes
 * activity lifecycle events and platform requests to them by integer type. init runs its body once
 * per instance and is reached directly or through activityOnCreate. It reads the class names,
 * instantiates each PlatformAdapter subclass by reflection, and picks a default type from an asset
 * XML. Requests such as login, share, invite and logout are posted to the main thread and look up
 * their adapter only when they run, so a type with no adapter makes them do nothing or answer
 * null. A separate listener list holds callbacks that wait for wxAppid until setWxAppid supplies
 * it.
 */
package com.torletor.agent.core;

import app.callback.InfoHolder;
import app.callback.InfoResultListener;
import app.callback.StringResultListener;
import app.lifecycle.bootstrap.SdkManager;
import app.report.api.ReportClient;
import app.util.AppLogger;
import app.util.AssetCache;
import app.util.MainThreadPoster;
import com.platform.base.PlatformAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reached as a process-wide singleton through getInstance; the task classes below also resolve
 * adapters through that shared instance.
 */
public class AgentManager
{
  static final String TAG = "AgentManager";
  /**
   * Static, so it is shared by every instance; loadAgentClassNames clears and refills it on each
   * call.
   */
  private static final List<String> agentClassNames = new ArrayList<String>() {};
  private static AgentManager instance = null;
  /**
   * Adapters are appended only from each adapter's init completion Runnable, so one appears here
   * after it reports ready, not when it is constructed; lookups scan it in insertion order.
   */
  private List<PlatformAdapter> agents = new ArrayList<PlatformAdapter>();
  private boolean inited = false;
  /**
   * Type used by getDefaultAgent; 0 until init reaches the default lookup, then 1 unless the asset
   * config names one of types 2 to 4.
   */
  private int defaultAgentType = 0;
  /**
   * volatile so that a value written by setWxAppid on one thread is seen by
   * registerWxConfigCallback on another.
   */
  private volatile String wxAppid;
  /**
   * Listeners waiting for wxAppid; created lazily by registerWxConfigCallback, so it is null
   * before the first registration. Copy-on-write lets notifyWxConfigCallbacks remove entries while
   * it iterates.
   */
  private CopyOnWriteArrayList<StringResultListener> wxConfigCallbacks;
  
  /**
   * Hands the current wxAppid to every waiting listener and removes each one after its call, so a
   * registration fires at most once.
   */
  private void notifyWxConfigCallbacks()
  {
    // Locks on the class object rather than the instance, so overlapping setWxAppid calls deliver
    // one after the other.
    synchronized (AgentManager.class)
    {
      if ((this.wxConfigCallbacks == null) || (this.wxConfigCallbacks.size() == 0))
      {
        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 35));
        return;
      }
      // The copy-on-write iterator walks a snapshot, so removing from the list inside the loop
      // neither throws ConcurrentModificationException nor skips entries.
      Iterator iterator = this.wxConfigCallbacks.iterator();
      while (iterator.hasNext())
      {
        StringResultListener callback = (StringResultListener)iterator.next();
        callback.onResult(this.wxAppid);
        this.wxConfigCallbacks.remove(callback);
      }
    }
  }
  
  /**
   * 加载agent类名列表
   */
  private void loadAgentClassNames(Context context)
  {
    AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 58));
    // A null context returns before the clear below, so the names from any earlier load are kept.
    if (context == null) {
      return;
    }
    // Clearing first means a failed load leaves only the names read before the failure.
    agentClassNames.clear();
    try
    {
      // The value queried from ReportClient is passed as the resource name to
      // AssetCache.listResources, and each returned string is treated as one complete XML
      // document.
      String pluginList = ReportClient.shared().queryValue(Base64DecryptUtils.decrypt(new byte[]{}, 226));
      AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 231) + pluginList);
      List resources = AssetCache.listResources(context, pluginList);
      AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 50) + resources);
      // With no resources the method returns with the list empty, and init then instantiates
      // nothing.
      if ((resources == null) || (resources.size() == 0))
      {
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 207));
        return;
      }
      Iterator iterator = resources.iterator();
      while (iterator.hasNext())
      {
        String pluginData = (String)iterator.next();
        // Each string is parsed from its platform-default-charset bytes; a malformed document
        // throws SAXException, which ends the loop and skips the remaining resources.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(pluginData.getBytes())).getDocumentElement();
        if (root != null)
        {
          AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 132));
          // Only the first element with the decoded tag name is read, so each descriptor
          // contributes at most one class name.
          Element item = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 100)).item(0);
          if (item != null)
          {
            agentClassNames.add(item.getTextContent());
            AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 240) + item.getTextContent());
          }
        }
      }
    }
    catch (IOException e)
    {
      // Checked parser and I/O errors are printed and swallowed, and the names already added are
      // kept.
      e.printStackTrace();
    }
    catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
    catch (SAXException e) {
      e.printStackTrace();
    }
    catch (Throwable e) {
      // Any other throwable is logged and rethrown to init. Because inited is already true there,
      // the default type lookup is never reached, and defaultAgentType stays 0.
      AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 76));
      throw e;
    }
    AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 197));
  }
  
  private void instantiateAgent(final String className)
  {
    AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 147) + className);
    // A null name is skipped without loading anything.
    if (className == null) {
      return;
    }
    Class<PlatformAdapter> adapterType = PlatformAdapter.class;
    // Uses the loader that loaded AgentManager, so adapter classes must be visible to it.
    ClassLoader classLoader = getClass().getClassLoader();
    try
    {
      Class agentClass = classLoader.loadClass(className);
      // A loaded class that does not implement PlatformAdapter is ignored without any log entry.
      if (adapterType.isAssignableFrom(agentClass))
      {
        // newInstance needs an accessible no-argument constructor. Any exception, from loading
        // through init, is caught by the empty handler below, and that class is skipped silently.
        final PlatformAdapter adapter = (PlatformAdapter)agentClass.newInstance();
        AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 203));
        // Registration is deferred to this completion Runnable; if the adapter never runs it,
        // getAgent never finds that adapter's type.
        adapter.init(SdkManager.getSharedInstance().getContext(), new Runnable()
        {
          public void run()
          {
            AppLogger.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 194) + className);
            // getAgents gives this anonymous class access to the private list.
            AgentManager.getAgents(AgentManager.this).add(adapter);
          }
        });
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Creates the instance on the first call and returns the same one afterward.
   */
  public static AgentManager getInstance()
  {
    if (instance == null) {
      instance = new AgentManager();
    }
    return instance;
  }
  
  /**
   * The synchronized modifier and the inited flag make the body run once per instance; later calls
   * return at once.
   */
  public synchronized void init()
  {
    if (!this.inited)
    {
      // Set before loading, so a call that throws partway through is not retried.
      this.inited = true;
      loadAgentClassNames(SdkManager.getSharedInstance().getContext());
      // Names are instantiated in descriptor order, but each adapter's type comes from its own
      // getType and not from this position.
      Iterator iterator = agentClassNames.iterator();
      while (iterator.hasNext()) {
        instantiateAgent((String)iterator.next());
      }
      // Fallback default that is kept when the asset is missing or unparseable, or when it names
      // no known value.
      this.defaultAgentType = 1;
      try
      {
        // Any exception while opening or parsing the asset returns through the catch and leaves
        // the default at 1.
        InputStream stream = SdkManager.getSharedInstance().getContext().getAssets().open(HexDecryptUtils.decrypt(new byte[]{}, 191));
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        if (root != null)
        {
          // The first matching element's text is compared case-insensitively with four decoded
          // values mapped to types 1, 2, 3 and 4; for example, text that matches the third value
          // sets type 3.
          Element item = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 56)).item(0);
          if (item != null)
          {
            String textContent = item.getTextContent();
            if (textContent.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 179)))
            {
              this.defaultAgentType = 1;
              return;
            }
            if (textContent.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 154)))
            {
              this.defaultAgentType = 2;
              return;
            }
            if (textContent.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 250)))
            {
              this.defaultAgentType = 3;
              return;
            }
            // Text matching none of the four leaves the default at 1.
            if (!textContent.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 196))) {
              return;
            }
            this.defaultAgentType = 4;
            return;
          }
        }
      }
      catch (Exception e)
      {
        return;
      }
    }
  }
  
  public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent)
  {
    // Like the other lifecycle forwarders below, it calls every registered adapter in insertion
    // order on the caller's thread, and does nothing while the list is empty.
    Iterator iterator = agents.iterator();
    while (iterator.hasNext()) {
      ((PlatformAdapter)iterator.next()).onActivityResult(activity, requestCode, resultCode, intent);
    }
  }
  
  public void activityOnConfigurationChanged(Activity activity, Configuration configuration)
  {
    Iterator iterator = agents.iterator();
    while (iterator.hasNext()) {
      ((PlatformAdapter)iterator.next()).onConfigurationChanged(activity, configuration);
    }
  }
  
  public void activityOnCreate(Activity activity)
  {
    // Calls init first, so the first Activity created triggers adapter loading. An adapter gets
    // this onCreate only if its init callback has already added it to the list.
    init();
    Iterator iterator = agents.iterator();
    while (iterator.hasNext()) {
      ((PlatformAdapter)iterator.next()).onCreate(activity);
    }
  }
  
  public void activityOnDestroy(Activity activity)
  {
    Iterator iterator = agents.iterator();
    while (iterator.hasNext()) {
      ((PlatformAdapter)iterator.next()).onDestroy(activity);
    }
  }
  
  public void activityOnNewIntent(Activity activity, Intent intent)
  {
    Iterator iterator = agents.iterator();
    while (iterator.hasNext()) {
      ((PlatformAdapter)iterator.next()).onNewIntent(activity, intent);
    }
  }
  
  public void activityOnPause(Activity activity)
  {
    Iterator iterator = agents.iterator();
    while (iterator.hasNext()) {
      ((PlatformAdapter)iterator.next()).onPause(activity);
    }
  }
  
  public void activityOnRestart(Activity activity)
  {
    Iterator iterator = agents.iterator();
    while (iterator.hasNext()) {
      ((PlatformAdapter)iterator.next()).onRestart(activity);
    }
  }
  
  public void activityOnResume(Activity activity)
  {
    Iterator iterator = agents.iterator();
    while (iterator.hasNext()) {
      ((PlatformAdapter)iterator.next()).onResume(activity);
    }
  }
  
  public void activityOnSaveInstanceState(Activity activity, Bundle bundle)
  {
    Iterator iterator = agents.iterator();
    while (iterator.hasNext()) {
      ((PlatformAdapter)iterator.next()).onSaveInstanceState(activity, bundle);
    }
  }
  
  public void activityOnStop(Activity activity)
  {
    Iterator iterator = agents.iterator();
    while (iterator.hasNext()) {
      ((PlatformAdapter)iterator.next()).onStop(activity);
    }
  }
  
  public void activityonStart(Activity activity)
  {
    Iterator iterator = agents.iterator();
    while (iterator.hasNext()) {
      ((PlatformAdapter)iterator.next()).onStart(activity);
    }
  }
  
  public void askPeopleForSomething(int requestType, String[] items, String title, String content, int agentType)
  {
    // The result's values are copied into a new map through InfoHolder.setValues and only logged;
    // nothing is returned to the caller.
    PlatformAdapter adapter = getInstance().getAgent(agentType);
    if (adapter != null) {
      adapter.askPeopleForSomething(requestType, items, title, content, new InfoResultListener()
      {
        public void onResult(InfoHolder infoHolder)
        {
          HashMap<String, String> values = new HashMap<>();
          infoHolder.setValues(values);
          AppLogger.logTagged(TAG, "askPeopleForSomething result: " + values);
        }
      });
    }
  }
  
  /**
   * Linear scan by getType, in which the adapter added first wins if two report the same type;
   * returns null when none match.
   */
  public PlatformAdapter getAgent(int agentType)
  {
    Iterator iterator = agents.iterator();
    while (iterator.hasNext())
    {
      PlatformAdapter adapter = (PlatformAdapter)iterator.next();
      if (agentType == adapter.getType()) {
        return adapter;
      }
    }
    return null;
  }
  
  public PlatformAdapter getDefaultAgent()
  {
    // Before init finishes, this looks up type 0.
    return getAgent(defaultAgentType);
  }
  
  public HashMap<String, String> getLoginResult(int agentType)
  {
    // Returns null when no adapter has the type or the adapter has no login result; otherwise
    // returns a fresh map filled by the holder.
    PlatformAdapter adapter = getInstance().getAgent(agentType);
    if (adapter != null)
    {
      InfoHolder loginResult = adapter.getLoginResult();
      if (loginResult != null) {
        HashMap<String, String> values = new HashMap<>();
        loginResult.setValues(values);
        return values;
      }
    }
    return null;
  }
  
  /**
   * Returns the live list rather than a copy, so the adapter init callback in instantiateAgent can
   * append to it.
   */
  public static List getAgents(AgentManager manager)
  {
    return manager.agents;
  }
  
  public HashMap<String, String> getUserInfo(int agentType)
  {
    // Same pattern as getLoginResult: null when there is no adapter or no user info, otherwise a
    // fresh map filled by the holder.
    PlatformAdapter adapter = getInstance().getAgent(agentType);
    if (adapter != null)
    {
      InfoHolder userInfo = adapter.getUserInfo();
      if (userInfo != null) {
        HashMap<String, String> values = new HashMap<>();
        userInfo.setValues(values);
        return values;
      }
    }
    return null;
  }
  
  public void invite(final HashMap<String, String> params)
  {
    MainThreadPoster.post(new Runnable()
    {
      public void run()
      {
        // The map must hold an entry under one decoded key, and the agent type is parsed with
        // Integer.parseInt from the entry under another decoded key; a non-numeric value throws
        // NumberFormatException inside the posted Runnable.
        if ((params != null) && (params.get(Base64DecryptUtils.decrypt(new byte[]{}, 217)) != null))
        {
          PlatformAdapter adapter = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 24))));
          if (adapter != null) {
            adapter.invite(params, new InfoResultListener()
            {
              // The adapter's invite result is discarded.
              public void onResult(InfoHolder infoHolder) {}
            });
          }
        }
      }
    });
  }
  
  public Boolean inviteEnable(HashMap<String, String> params)
  {
    // Runs synchronously on the caller's thread, unlike invite; it returns false when params, the
    // key or the adapter is missing.
    if ((params != null) && (params.get(Base64DecryptUtils.decrypt(new byte[]{}, 12)) != null))
    {
      PlatformAdapter adapter = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 147))));
      if (adapter != null) {
        return adapter.inviteEnable();
      }
    }
    return Boolean.valueOf(false);
  }
  
  public boolean isInited(int agentType)
  {
    PlatformAdapter adapter = getInstance().getAgent(agentType);
    if (adapter != null) {
      return adapter.isInited();
    }
    return false;
  }
  
  public boolean isLogined(int agentType)
  {
    PlatformAdapter adapter = getInstance().getAgent(agentType);
    if (adapter != null) {
      return adapter.isLogined();
    }
    return false;
  }
  
  public boolean isSupportSocialAgent(int agentType)
  {
    // Delegates to the adapter's isSupport; false when no adapter of that type is registered.
    PlatformAdapter adapter = getInstance().getAgent(agentType);
    if (adapter != null) {
      return adapter.isSupport();
    }
    return false;
  }
  
  public void launchMiniProgram(int agentType, String programId, String path)
  {
    PlatformAdapter adapter = getInstance().getAgent(agentType);
    if (adapter != null) {
      adapter.launchMiniProgram(programId, path);
    }
  }
  
  public void launchPage(int agentType, String appPath, String fallbackPath)
  {
    // Only agent type 3 is handled; every other type returns with no action.
    if (agentType != 3) {
      return;
    }
    try
    {
      // getPackageInfo throws when the decoded package is not installed, which sends control to
      // the fallback in the catch block.
      SdkManager.getSharedInstance().getContext().getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 171), 0);
      // Opens the page with a decoded intent action and a decoded URI prefix followed by appPath.
      SdkManager.getSharedInstance().getContext().startActivity(new Intent(HexDecryptUtils.decrypt(new byte[]{}, 183), Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 252) + appPath)));
      return;
    }
    catch (Exception e)
    {
      // The target app is missing or cannot open the page, so use the fallback address
      SdkManager.getSharedInstance().getContext().startActivity(new Intent(HexDecryptUtils.decrypt(new byte[]{}, 160), Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 96) + fallbackPath)));
    }
  }
  
  public void login(int agentType)
  {
    // LoginTask resolves the adapter only when it runs on the main thread, and LoginResultCallback
    // logs the outcome.
    MainThreadPoster.post(new LoginTask(this, agentType));
  }
  
  public void login(int agentType, int loginType)
  {
    MainThreadPoster.post(new LoginWithTypeTask(this, agentType, loginType));
  }
  
  public void login(final int agentType, final InfoResultListener listener)
  {
    MainThreadPoster.post(new Runnable()
    {
      public void run()
      {
        // Unlike the other two login overloads, this one answers the listener with null when no
        // adapter matches, so the caller still gets a reply.
        PlatformAdapter adapter = AgentManager.getInstance().getAgent(agentType);
        if (adapter != null) {
          adapter.login(listener);
        } else {
          listener.onResult(null);
        }
      }
    });
  }
  
  public void logout(final int agentType)
  {
    MainThreadPoster.post(new Runnable()
    {
      public void run()
      {
        PlatformAdapter adapter = AgentManager.getInstance().getAgent(agentType);
        if (adapter != null) {
          adapter.logout();
        }
      }
    });
  }
  
  public void openApplication(final int agentType)
  {
    MainThreadPoster.post(new Runnable()
    {
      public void run()
      {
        PlatformAdapter adapter = AgentManager.getInstance().getAgent(agentType);
        if (adapter != null) {
          adapter.openApplication();
        }
      }
    });
  }
  
  public void openWxCustomer(final String corpId, final String url, final InfoResultListener listener)
  {
    MainThreadPoster.post(new Runnable()
    {
      public void run()
      {
        // Always uses agent type 1, whatever defaultAgentType holds.
        PlatformAdapter adapter = AgentManager.getInstance().getAgent(1);
        if (adapter != null) {
          adapter.openWxCustomer(corpId, url, listener);
        } else {
          listener.onResult(null);
        }
      }
    });
  }
  
  public void registerWxConfigCallback(StringResultListener callback)
  {
    // The list is created even when the callback is null; a null callback is then ignored.
    if (this.wxConfigCallbacks == null) {
      this.wxConfigCallbacks = new CopyOnWriteArrayList();
    }
    if (callback == null) {
      return;
    }
    // If wxAppid is already known, it is delivered at once on the caller's thread and the callback
    // is not stored.
    if (!TextUtils.isEmpty(this.wxAppid))
    {
      callback.onResult(this.wxAppid);
      return;
    }
    // Otherwise the callback waits until setWxAppid runs notifyWxConfigCallbacks.
    this.wxConfigCallbacks.add(callback);
  }
  
  public void setUserInfo(int agentType, HashMap<String, String> userInfo)
  {
    PlatformAdapter adapter = getInstance().getAgent(agentType);
    if (adapter != null) {
      adapter.setUserInfo(userInfo);
    }
  }
  
  public void setWxAppid(String wxAppid)
  {
    // Any value, even an empty one, is stored and delivered, and delivery empties the waiting
    // list.
    this.wxAppid = wxAppid;
    notifyWxConfigCallbacks();
  }
  
  public void share(final HashMap<String, String> params)
  {
    MainThreadPoster.post(new Runnable()
    {
      public void run()
      {
        // Uses the same two-key check and parseInt as invite; the adapter's result text is logged
        // only when the holder is non-null.
        if ((params != null) && (params.get(Base64DecryptUtils.decrypt(new byte[]{}, 174)) != null))
        {
          PlatformAdapter adapter = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 240))));
          if (adapter != null) {
            adapter.share(params, new InfoResultListener()
            {
              public void onResult(InfoHolder infoHolder)
              {
                if (infoHolder != null)
                {
                  AppLogger.logTagged(TAG, HexDecryptUtils.decrypt(new byte[]{}, 139) + infoHolder.getText());
                }
              }
            });
          }
        }
      }
    });
  }
  
  public void share(final HashMap<String, String> params, final InfoResultListener listener)
  {
    MainThreadPoster.post(new Runnable()
    {
      public void run()
      {
        // Unlike share(params), it hands the caller's listener straight to the adapter; if params,
        // the key or the adapter is missing, the listener is never called.
        if ((params != null) && (params.get(Base64DecryptUtils.decrypt(new byte[]{}, 34)) != null))
        {
          PlatformAdapter adapter = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 33))));
          if (adapter != null) {
            adapter.share(params, listener);
          }
        }
      }
    });
  }
  
  public void shareWithDialog(final HashMap<String, String> params)
  {
    MainThreadPoster.post(new Runnable()
    {
      public void run()
      {
        // Mirrors share(params) but calls the adapter's shareWithDialog, and only logs a non-null
        // result.
        if ((params != null) && (params.get(HexDecryptUtils.decrypt(new byte[]{}, 43)) != null))
        {
          PlatformAdapter adapter = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 72))));
          if (adapter != null) {
            adapter.shareWithDialog(params, new InfoResultListener()
            {
              public void onResult(InfoHolder infoHolder)
              {
                if (infoHolder != null)
                {
                  AppLogger.logTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 149) + infoHolder.getText());
                }
              }
            });
          }
        }
      }
    });
  }
  
  public void shareWithDialog(final HashMap<String, String> params, final InfoResultListener listener)
  {
    MainThreadPoster.post(new Runnable()
    {
      public void run()
      {
        // If params, the key or the adapter is missing, the caller's listener is never called.
        if ((params != null) && (params.get(HexDecryptUtils.decrypt(new byte[]{}, 89)) != null))
        {
          PlatformAdapter adapter = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 193))));
          if (adapter != null) {
            adapter.shareWithDialog(params, listener);
          }
        }
      }
    });
  }
  
  public void updateUserInfo(int agentType, int updateMode)
  {
    // UpdateUserInfoTask chooses the adapter's one-argument updateUserInfo when updateMode is 0
    // and passes any other mode through.
    MainThreadPoster.post(new UpdateUserInfoTask(this, agentType, updateMode));
  }
  
  public void updateUserInfo(final int agentType, final InfoResultListener listener)
  {
    MainThreadPoster.post(new Runnable()
    {
      public void run()
      {
        PlatformAdapter adapter = AgentManager.getInstance().getAgent(agentType);
        if (adapter != null) {
          adapter.updateUserInfo(listener);
        } else {
          // The listener gets null when no adapter has the type.
          listener.onResult(null);
        }
      }
    });
  }
}
