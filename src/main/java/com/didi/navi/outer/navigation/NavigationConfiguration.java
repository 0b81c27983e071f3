package com.didi.navi.outer.navigation;

/**
 * Process-wide mutable flags: debugMode starts true, simulateMode false and logLevel 1.
 */
public class NavigationConfiguration {

    public static boolean debugMode = true;

    public static boolean simulateMode = false;

    public static int logLevel = 1;

}
