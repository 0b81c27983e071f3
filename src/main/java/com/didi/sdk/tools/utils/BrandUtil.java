/*
 * Identifies the device ROM by reading system properties through the getprop command and caches
 * the result in the static fields romName and romVersion. check runs the detection once, on the
 * first call of any public query; every later call only compares against the cached name. getName
 * and getVersion trigger detection through check("") when needed, and the is* helpers are thin
 * wrappers over check.
 */
package com.didi.sdk.tools.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Rom工具
 */
public class BrandUtil {

    public static final String ROM_MIUI = "MIUI";

    public static final String ROM_EMUI = "EMUI";

    public static final String ROM_OPPO = "OPPO";

    public static final String ROM_FLYME = "FLYME";

    public static final String ROM_QIKU = "QIKU";

    public static final String ROM_SMARTISAN = "SMARTISAN";
    
    public static final String ROM_VIVO = "VIVO";


    /**
     * null until the first detection; after that it holds either one of the ROM_ constants or the
     * uppercased manufacturer.
     */
    public static String romName = null;

    /**
     * Holds the property value that identified the ROM, Build.DISPLAY for Flyme, or "unknown" for
     * the manufacturer fallback.
     */
    public static String romVersion = null;

    /**
     * 检测Rom
     * @param name  Rom Name
     * @return  是否为该Rom
     */
    public static boolean check(String name) {
        // Cached path: once a name is known, no further getprop processes are started.
        if (romName != null) {
            return romName.equals(name);
        }

        // Each probe assigns romVersion as a side effect, so the first non-empty property wins and
        // its value becomes the version. The order sets the priority when a device reports several
        // of these properties.
        if (!TextUtils.isEmpty(romVersion = getProp("ro.miui.ui.version.name"))) {
            romName = ROM_MIUI;
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.build.version.emui"))) {
            romName = ROM_EMUI;
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.build.version.opporom"))) {
            romName = ROM_OPPO;
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.vivo.os.version"))) {
            romName = ROM_VIVO;
        } else if (!TextUtils.isEmpty(romVersion = getProp("ro.smartisan.version"))) {
            romName = ROM_SMARTISAN;
        } else {
            // Flyme has no property probe; it is recognised by its name appearing in
            // Build.DISPLAY, compared in upper case.
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains(ROM_FLYME)) {
                romName = ROM_FLYME;
            } else {
                romVersion = "unknown";
                // Fallback example: a device with none of the properties and manufacturer "abc"
                // gets romName "ABC" and romVersion "unknown".
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romName.equals(name);
    }

    /**
     * 获取RomName
     * @return RomName
     */
    public static String getName() {
        if (null == romName) {
            check("");
        }
        return romName;
    }

    /**
     * 获取相关属性
     * @param property  属性name
     * @return 属性值
     */
    public static String getProp(String property) {
        BufferedReader input = null;
        String line = null;
        Process p = null;

        try {
            // Runs getprop in a child process and keeps only the first output line; readLine
            // returns null when the process writes nothing.
            p = Runtime.getRuntime().exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            // On an I/O error the failure is logged and null is returned, which TextUtils.isEmpty
            // in check treats like an empty property.
            SystemUtils.log(Log.ERROR, "Rom", "Unable to read prop " + property, ex);
            return null;
        } finally {
            // The finally block releases the reader and the error stream and destroys the process
            // on both success and failure.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    //ignore
                }
            }
            if (p != null) {
                try {
                    p.getErrorStream().close();
                } catch (IOException e) {
                    //ignore
                }
                p.destroy();
            }
        }
        return line;
    }

    /**
     * 获取Rom版本
     * @return  Rom版本
     */
    public static String getVersion() {
        if (null == romVersion) {
            check("");
        }
        return romVersion;
    }

    /**
     * 检查是否为360
     * @return  true | false
     */
    public static boolean is360() {
        // The probes never yield QIKU or 360, so this is true only through the manufacturer
        // fallback, when the uppercased manufacturer equals one of them.
        return check(ROM_QIKU) || check("360");
    }

    /**
     * 是否为EMUI
     * @return  true | false
     */
    public static boolean isEmui() {
        return check(ROM_EMUI);
    }

    /**
     * 是否为魅族
     * @return  true | false
     */
    public static boolean isFlyme() {
        return check(ROM_FLYME);
    }

    /**
     * 是否为MIUI
     * @return  true | false
     */
    public static boolean isMiui() {
        return check(ROM_MIUI);
    }

    /**
     * 是否为OPPO
     * @return  true | false
     */
    public static boolean isOppo() {
        return check(ROM_OPPO);
    }

    /**
     * 是否为锤子
     * @return  true | false
     */
    public static boolean isSmartisan() {
        return check(ROM_SMARTISAN);
    }
    
    /**
     * 是否为VIVO
     * @return  true | false
     */
    public static boolean isVivo() {
        return check(ROM_VIVO);
    }
}
