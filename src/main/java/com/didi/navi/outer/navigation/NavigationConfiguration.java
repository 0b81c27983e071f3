package com.didi.navi.outer.navigation;

/**
 * Process-wide mutable flags: debugMode starts true, simulateMode false and logLevel 1.
 */
public class NavigationConfiguration {

    public static boolean debugMode = true;

    public static boolean simulateMode = false;

    public static int logLevel = 1;

    /**
     * Navigation map mode chosen by the host; same codes and default as NavigationFlag.curNaviMapMode.
     */
    public static int curNaviMapMODE = 5;

    public static boolean isShowNaviLane = true;

    public static boolean isShowCamera = true;

}
