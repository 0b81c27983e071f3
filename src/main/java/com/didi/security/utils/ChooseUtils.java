/*
 * Asks the runtime, through the hidden VMDebug.getInstancesOfClasses call, for every live
 * ClassLoader on Android 10 and 11, then flattens the returned arrays into one list. The reflected
 * method is cached in a shared static field, and any failure ends the call quietly.
 */
package com.didi.security.utils;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class ChooseUtils {

    /**
     * Cached reflected method; while it is null, each call tries the lookup again.
     */
    public static Method getInstancesMethod;

    /**
     * On API 29-30, gathers all live ClassLoader instances through VMDebug; the collected list is not used further.
     */
    @TargetApi(28)
    public static void findClassLoaderInstances() {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < 29 || sdkInt > 30) {
                return;
            }
            try {
                if (getInstancesMethod == null) {
                    Class<?> cls = Class.forName("dalvik.system.VMDebug");
                    if (sdkInt >= 28) {
                        getInstancesMethod = cls.getDeclaredMethod("getInstancesOfClasses", Class[].class, boolean.class);
                    }
                }
            } catch (Throwable th) {
            }

            if (getInstancesMethod == null) {
                return;
            }

            Object[][] objArr = null;
            try {
                // The method is static, so the receiver is null; TRUE also counts instances of
                // ClassLoader subclasses, and one array comes back for each requested class.
                objArr = (Object[][]) getInstancesMethod.invoke(null, new Class[]{ClassLoader.class}, Boolean.TRUE);
            } catch (Throwable ignore) {
            }

            if (objArr == null) {
                return;
            }

            ArrayList arrayList = new ArrayList();

            for (Object[] obj : objArr) {
                arrayList.addAll(Arrays.asList(obj));
            }
        } catch (Throwable ignore) {
        }
    }
}
