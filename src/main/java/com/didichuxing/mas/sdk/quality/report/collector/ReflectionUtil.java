/*
 * Runs once at class load, looking up Class's forName, getDeclaredMethod and getDeclaredField by
 * reflection; the results are discarded and any Throwable is swallowed.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

/**
 * 类加载时查找 Class 的反射方法。
 */
public class ReflectionUtil {

    static {
        try {
        Class[] clsArr = null;
        clsArr = new Class[]{String.class};
        Class.class.getDeclaredMethod("forName", clsArr);
        clsArr = new Class[]{String.class, Class[].class};
        Class.class.getDeclaredMethod("getDeclaredMethod", clsArr);
        clsArr = new Class[]{String.class};
        Class.class.getDeclaredMethod("getDeclaredField", clsArr);
        } catch (Throwable th) {
        }
    }
}
