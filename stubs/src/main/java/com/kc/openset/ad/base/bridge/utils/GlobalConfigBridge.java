/*
 * Stand-in for the OSET ad SDK (com.kc.openset, served by no registry here), which never shows an ad:
 * global settings. Motion sensors are not offered to ads.
 */
package com.kc.openset.ad.base.bridge.utils;

public class GlobalConfigBridge {
    public static boolean canUseSensor() {
        return false;
    }
}
