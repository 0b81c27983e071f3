/*
 * Detects screen notches per vendor, by reflection on vendor classes, system features, properties
 * or resources, and treats any exception as no cutout. When addFlag is set, the Huawei and Xiaomi
 * checks also apply vendor window flags through reflection and then report true only if that step
 * succeeded. Samsung's answer is computed once and cached in a static tri-state field.
 */
package com.didi.map.sdk.fullscreen;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.didi.map.sdk.fullscreen.util.ApolloUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class UnderPCutoutUtils {

    public static boolean getHuaweiHasCutout(Context mContext, Window window, boolean addFlag) {
        boolean cutoutOk = false;
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method, so the class object serves only as
            // the receiver.
            cutoutOk = (boolean) get.invoke(HwNotchSizeUtil);
            // With addFlag set, the result becomes whether the flag could be added, so a detected
            // notch still yields false if that reflection fails.
            if (cutoutOk && addFlag) {
                boolean addFlag1 = UnderPCutoutUtils.addHuaweiNotchFlag(window);
                cutoutOk = addFlag1;
            }
        } catch (Exception e) {
            cutoutOk = false;
        }
        return cutoutOk;
    }

    public static boolean addHuaweiNotchFlag(Window window) {
        if (null == window) {
            return false;
        }
        // Wraps the window's attributes in LayoutParamsEx and calls addHwFlags on it, returning
        // true only if every reflective step succeeds.
        WindowManager.LayoutParams attrs = window.getAttributes();
        boolean ret = false;
        try {
            Class<?> layoutParamsExCla = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCla.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(attrs);
            Method method =
                    layoutParamsExCla.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, 0x00010000);
            ret = true;
        } catch (Exception e) {
            e.getMessage();
        }
        return ret;
    }

    public static boolean getOppoHasCutout(Context mContext) {
        boolean cutoutOk = false;
        PackageManager packageManager = mContext.getPackageManager();
        // The presence of this system feature alone decides the result.
        if (packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            cutoutOk = true;
            RomHelper.getSystemProperties("ro.oppo.screen.heteromorphism");
        }
        return cutoutOk;
    }

    /**
     * -1 means not yet checked, 0 means no notch and 1 means a notch; the first call fixes the
     * value for the process.
     */
    public static int samsungCutoutState = -1;

    public static boolean getSamSungHasCutout(Context mContext) {
        if (samsungCutoutState == -1) {
            int hasNotch = 0;
            try {
                Resources res = mContext.getResources();
                // A non-empty built-in display cutout config string counts as a notch; a missing
                // resource or any Throwable leaves 0, which is then cached.
                int resourceId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                String mainCutoutSpec = resourceId > 0 ? res.getString(resourceId) : null;

                hasNotch = (mainCutoutSpec != null && !TextUtils.isEmpty(mainCutoutSpec)) ? 1 : 0;
            } catch (Throwable e) {
            }
            samsungCutoutState = hasNotch;
        }
        // After the first call this is true only when the cached state is 1.
        return !(samsungCutoutState < 1);
    }

    /**
     * 下面这个属性记录着VIVO屏幕挖孔标识位
     */
    public static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;//是否有刘海

    public static final int ROUNDED_IN_SCREEN_VIVO = 0x00000008;

    /**
     * Checks the vivo FtFeature notch flag, falling back to the special phone model check.
     */
    public static boolean getVivoHasCutout(Context mContext) {
        // True if FtFeature reports the notch bit or ApolloUtils flags the model; if FtFeature
        // cannot be loaded or invoked, the exception returns false without consulting ApolloUtils.
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("android.util.FtFeature");
            Method get = HwNotchSizeUtil.getMethod("isFeatureSupport", int.class);
            return (boolean) (get.invoke(HwNotchSizeUtil, NOTCH_IN_SCREEN_VIVO))
                    || ApolloUtils.isSpecialPhoneModel(mContext);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean getXiaomiHasCutout(Context mContext, Window window, boolean addFlag) {
        ContentResolver contentResolver = mContext.getContentResolver();
        boolean cutoutOk = false;
        // A force_black setting of 1 reports no cutout before the notch property is read.
        if (Settings.Global.getInt(contentResolver, "force_black", 0) == 1) {
            return false;
        }
        if (!RomHelper.isXiaomiConcaveScreen("ro.miui.notch")) {
            return false;
        }
        // Without addFlag the notch property alone decides, and nothing is done to the window.
        if (!addFlag) {
            return true;
        }
        // MIUI exposes Window#addExtraFlags only through reflection
        try {
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, 1792);
        } catch (Exception e) {
        }
        if (window != null) {
            try {
                // Only this second addExtraFlags call decides the result; a failure of the first
                // call is ignored.
                Method method = Window.class.getMethod("addExtraFlags", int.class);
                method.invoke(window, 768);
                cutoutOk = true;
            } catch (Exception e) {
            }
        }
        return cutoutOk;
    }
}
