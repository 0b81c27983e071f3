/*
 * Holds a private static int notification counter initialised to zero.
 */
package com.didichuxing.onenotification.manager;

public class OneNotifyNumManager {
    private static int notifyNum=0;
}
