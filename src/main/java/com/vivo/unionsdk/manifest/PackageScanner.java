/*
 * Reads the app's own manifest components at run time by parsing its installed APK through
 * reflection, and gathers them into a ManifestRegistry. loadPackageInfo drives the flow. It loads
 * a class by name and builds an instance, then finds a parse method whose signature differs below
 * API 21. It runs that method on the APK path and reads five declared fields off the result. Those
 * fields feed addActivities twice (first as activities, then as receivers), then addServices,
 * addNames and addMetaData, and each of these accepts a null source. The small find and create
 * helpers wrap reflective lookup and make members accessible.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ManifestRegistry;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class PackageScanner {
    /**
     * Returns null when the own package is not found or when any reflective step throws; in the
     * second case the partly filled registry is dropped, so callers get either a full result or
     * nothing.
     */
    public static ManifestRegistry loadPackageInfo(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        if (appInfo == null) return null;
        try {
            ManifestRegistry metaDataRegistry = new ManifestRegistry();
            // Below API 21 the constructor takes the source path and the parse method takes four arguments
            boolean hasLowerApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
            // On older APIs the APK source path goes to the constructor; otherwise null is passed
            // for both types and args, which makes createInstance use the no-argument constructor.
            Object instance = createInstance(Base64DecryptUtils.decrypt(new byte[]{}, 65), hasLowerApi ? new Class[]{String.class} : null,
                    hasLowerApi ? new Object[]{appInfo.sourceDir} : null);
            Method loadMethod = null;
            if (hasLowerApi) {
                // getDeclaredMethod only searches the instance's own class, so the parse method
                // must be declared there rather than inherited.
                loadMethod = findMethod(instance, Base64DecryptUtils.decrypt(new byte[]{}, 166), new Class[]{File.class,
                        String.class, DisplayMetrics.class, int.class});
            } else {
                loadMethod = findMethod(instance, HexDecryptUtils.decrypt(new byte[]{}, 93), new Class[]{File.class, Integer.TYPE});
            }
            // The default display metrics are only passed in the four-argument call below, but
            // they are built on both paths.
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            Object packageObject = null;
            if (hasLowerApi) {
                // The flags argument is 0 in both forms; if the call returns null, the first field
                // lookup below throws and the catch returns null.
                packageObject = loadMethod.invoke(instance, new Object[]{new File(appInfo.sourceDir), appInfo.sourceDir, metrics, Integer.valueOf(0)});
            } else {
                packageObject = loadMethod.invoke(instance, new Object[]{new File(appInfo.sourceDir), Integer.valueOf(0)});
            }
            Field activityField = findDeclaredField(packageObject, Base64DecryptUtils.decrypt(new byte[]{}, 245));
            Object activityArrayListObj = activityField.get(packageObject);
            // One helper serves both lists because each element carries its info and intent
            // filters in same-named fields; the flag only chooses which registry list receives the
            // entry.
            addActivities(metaDataRegistry, activityArrayListObj, false);
            Field receiverField = findDeclaredField(packageObject, HexDecryptUtils.decrypt(new byte[]{}, 106));
            Object receiverArrayListObj = receiverField.get(packageObject);
            addActivities(metaDataRegistry, receiverArrayListObj, true);
            Field serviceField = findDeclaredField(packageObject, Base64DecryptUtils.decrypt(new byte[]{}, 184));
            Object serviceArrayListObj = serviceField.get(packageObject);
            addServices(metaDataRegistry, serviceArrayListObj);
            Field requiresAppField = findDeclaredField(packageObject, Base64DecryptUtils.decrypt(new byte[]{}, 94));
            // The cast is unchecked, so elements are taken as strings and each becomes a provider
            // entry through addNames.
            ArrayList<String> requiresAppList = (ArrayList<String>) requiresAppField.get(packageObject);
            addNames(metaDataRegistry, requiresAppList);
            Field appMetaDataField = findDeclaredField(packageObject, Base64DecryptUtils.decrypt(new byte[]{}, 91));
            Bundle bundle = (Bundle) appMetaDataField.get(packageObject);
            addMetaData(metaDataRegistry, bundle);
            return metaDataRegistry;
        } catch (Exception e) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 126), e);
        }
        return null;
    }

    /**
     * For each element, reads an ActivityInfo from a declared field, copies its name and theme
     * into a ReceiverInfo, and attaches the element's intent filters. A null list adds nothing,
     * and null filters inside a list are dropped by addIntentFilter.
     */
    private static void addActivities(ManifestRegistry registry, Object activitiesList, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<?> componentList = (ArrayList<?>) activitiesList;
        if (componentList == null) return;
        Iterator<?> iterator = componentList.iterator();
        while (iterator.hasNext()) {
            Object activity = iterator.next();
            Field activityInfoField = findDeclaredField(activity, Base64DecryptUtils.decrypt(new byte[]{}, 248));
            ActivityInfo info = (ActivityInfo) activityInfoField.get(activity);
            ReceiverInfo receiverInfo = new ReceiverInfo(info.name);
            receiverInfo.setTheme(info.theme);
            // Unlike the info field, the filters field is looked up with getField, which finds
            // public fields including those inherited from superclasses, so it still works when
            // the list is declared on a parent class.
            Field intentFiltersField = findField(activity, HexDecryptUtils.decrypt(new byte[]{}, 16));
            Object intentFiltersList = intentFiltersField.get(activity);
            ArrayList<IntentFilter> intentFilters = (ArrayList<IntentFilter>) intentFiltersList;
            if (intentFilters != null) {
                for (IntentFilter filter : intentFilters) {
                    receiverInfo.addIntentFilter(filter);
                }
            }
            if (isReceiver) {
                registry.addReceiver(receiverInfo);
            } else {
                registry.addActivity(receiverInfo);
            }
        }
    }

    /**
     * Finds public fields only, searching up the superclass chain, and throws NoSuchFieldException
     * rather than returning null.
     */
    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        Field f = instance.getClass().getField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Registers only each service's name; the element's intent filters are not read.
     */
    private static void addServices(ManifestRegistry registry, Object servicesList) throws
            IllegalAccessException, NoSuchFieldException {
        ArrayList<?> componentList = (ArrayList<?>) servicesList;
        if (componentList == null) return;
        Iterator<?> iterator = componentList.iterator();
        while (iterator.hasNext()) {
            Object componentPackageInfo = iterator.next();
            Field serviceInfoField = findDeclaredField(componentPackageInfo, Base64DecryptUtils.decrypt(new byte[]{}, 186));
            ServiceInfo info = (ServiceInfo) serviceInfoField.get(componentPackageInfo);
            registry.addService(new ComponentInfo(info.name));
        }
    }

    /**
     * Each string becomes a name-only ComponentInfo added to the registry's provider list, in list
     * order and with duplicates passed on as they come.
     */
    private static void addNames(ManifestRegistry registry, ArrayList<String> list) {
        if (list == null) return;
        for (String name : list) {
            registry.addProvider(new ComponentInfo(name));
        }
    }

    /**
     * A null bundle leaves the registry's metadata as it was instead of setting it to null.
     */
    private static void addMetaData(ManifestRegistry registry, Bundle bundle) {
        if (bundle == null) return;
        registry.setMetaData(bundle);
    }

    /**
     * A null paramsType selects the no-argument constructor and null args calls it with no
     * arguments, so the two must agree: calling a typed constructor with no arguments throws.
     */
    private static Object createInstance(String classPath, Class<?>[] paramsType, Object[] args) throws
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        Class<?> clazz = Class.forName(classPath);
        Constructor<?> constructor = null;
        if (paramsType == null) constructor = clazz.getDeclaredConstructor();
        else constructor = clazz.getDeclaredConstructor(paramsType);
        if (args == null) return constructor.newInstance();
        return constructor.newInstance(args);
    }

    private static Method findMethod(Object instance, String name, Class<?>... paramsType) throws
            NoSuchMethodException {
        Method getDeclaredMethod = instance.getClass().getDeclaredMethod(name, paramsType);
        getDeclaredMethod.setAccessible(true);
        return getDeclaredMethod;
    }

    /**
     * Searches only the fields declared on the runtime class itself, private ones included, then
     * makes the field readable; a missing name throws NoSuchFieldException, which loadPackageInfo
     * catches.
     */
    private static Field findDeclaredField(Object instance, String name) throws NoSuchFieldException {
        Field f = instance.getClass().getDeclaredField(name);
        if (f == null) {
            f = instance.getClass().getField(name);
        }
        f.setAccessible(true);
        return f;
    }
}
