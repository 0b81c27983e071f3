/*
 * Holds only a private static boolean flag and declares no methods.
 */
package com.zenvinia.onecar.utils;

public class SystemProperties {
    private static boolean enabled;
}
