/*
 * Holds one public static flag, enabled, which Java initializes to false.
 */
package com.didi.elvish.utils;

public class LogUtils {

    public static boolean enabled;
}
