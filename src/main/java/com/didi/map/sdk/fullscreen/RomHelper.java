/*
 * Identifies the device vendor and ROM from Build.MANUFACTURER and from system properties read by
 * reflection on android.os.SystemProperties. Each result is cached in a public static field, so
 * each field's property is read once per process unless the field is reset. Reflection failures
 * are swallowed and give an empty string or false, so an unrecognised ROM looks the same as a
 * missing one.
 */
package com.didi.map.sdk.fullscreen;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RomHelper {

    /**
     * The vendor names are lowercase so they can be compared directly with the lowercased value
     * from getManufacturer.
     */
    public static final String UNKNOWN = "unknown";
    public static final String HUAWEI = "huawei";
    public static final String XIAOMI = "xiaomi";
    public static final String SAMSUNG = "samsung";
    public static final String OPPO = "oppo";
    public static final String VIVO = "vivo";
    public static final String MEIZU = "meizu";
    public static final String S360 = "360";
    public static final String SMARTISAN = "smartisan";

    public static String emuiVersion = null;
    public static String miuiVersion = null;
    public static String emuiProperty = null;
    public static String manufacturer;

    /**
     * Reads ro.miui.notch as an int with default 0 and returns true only when it is exactly 1; any
     * reflection failure leaves false.
     */
    public static boolean isXiaomiConcaveScreen(final String key) {
        boolean ret = false;

        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("getInt", String.class, int.class);

            if (get != null) {
                // getInt is static, so the receiver passed to invoke is ignored.
                ret = (Integer) get.invoke(c, "ro.miui.notch", 0) == 1;
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }

        return ret;
    }

    public static String getEMUIVersion() {
        if (emuiVersion == null) {
            // A non-EMUI device caches an empty string, so later calls skip the isEMUI check.
            emuiVersion = isEMUI() ? getSystemProperties("ro.build.version.emui") : "";
        }
        return emuiVersion;
    }

    public static String getManufacturer() {
        // Because isEMUI checks for an empty string, a manufacturer that resolved to "" is read
        // again from Build on every call.
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = android.os.Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                manufacturer = "";
            } else {
                manufacturer = manufacturer.toLowerCase();
            }
        }
        return manufacturer;
    }

    public static String getSystemProperties(String key) {
        String value = "";
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // get is static, so the new instance only fills the receiver slot; an unset property
            // or any failure leaves the empty string.
            value = (String) get.invoke(clazz.newInstance(), key);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }
        return value;
    }

    public static boolean isEMUI() {
        if (emuiProperty == null) {
            emuiProperty = RomHelper.getSystemProperties("ro.build.version.emui");
        }
        // A non-empty EMUI version property is the only sign of EMUI used here.
        return !TextUtils.isEmpty(emuiProperty);
    }

    public static boolean isEMUI3_0() {
        return getEMUIVersion().contains("EmotionUI_3.0");
    }

    public static boolean isEMUI3_1() {
        // Matches the exact string "EmotionUI 3" as well as any version that contains
        // "EmotionUI_3.1".
        return "EmotionUI 3".equals(getEMUIVersion()) || getEMUIVersion().contains("EmotionUI_3.1");
    }

    public static boolean isEMUI3_x() {
        return isEMUI3_0() || isEMUI3_1();
    }

    public static boolean isMIUI() {
        if (miuiVersion == null) {
            miuiVersion = getSystemProperties("ro.miui.ui.version.name");
        }
        // The MIUI version name is cached after the first read, and an empty value means not MIUI.
        return !TextUtils.isEmpty(miuiVersion);
    }
}
