/*
 * Loads plugin classes from a dex path and routes some lookups to a separately set parentLoader.
 * Names with a fixed prefix go straight to parentLoader. All other names try the plugin and the
 * normal parent chain first, falling back to parentLoader on any failure.
 */
package com.vivo.unionsdk.client.loader;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

//插件类加载器
public class PluginClassLoader extends DexClassLoader {
  /**
   * Separate from the constructor's parent; it is only used if setParentLoader is called.
   */
  private ClassLoader parentLoader = null;

  public void setParentLoader(ClassLoader parentLoader) {
    this.parentLoader = parentLoader;
  }

  public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
    super(dexPath, optimizedDirectory, librarySearchPath, parent);
  }

  /**
   * 插件中的类优先，加载失败时交给parentLoader
   */
  @Override
  public Class<?> loadClass(String classname, boolean resolve) throws ClassNotFoundException {
    // The prefix check is skipped while parentLoader is null, so those names then load through the
    // normal DexClassLoader path.
    if (parentLoader != null && !TextUtils.isEmpty(classname) &&
            classname.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 1))) {
      return parentLoader.loadClass(classname);
    }

    try {
      return super.loadClass(classname, resolve);
    } catch (Throwable e) {
      String msg = Base64DecryptUtils.decrypt(new byte[]{}, 195) +classname;
      LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 38),msg);
      // The fallback needs setParentLoader to have been called first.
      return parentLoader.loadClass(classname);
    }
  }
}
