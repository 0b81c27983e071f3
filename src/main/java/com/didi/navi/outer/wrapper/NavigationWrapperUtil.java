package com.didi.navi.outer.wrapper;

/**
 * Holds a single process-wide default that any caller may overwrite.
 */
public class NavigationWrapperUtil {

    /**
     * Not final, so a change here affects every later reader in the process.
     */
    public static int defaultVersion = 1;

    /** Key of the navigation factory NavCreater picks (NavigationGlobal.setSdkType sets it). */
    public static int logLevel = 1;

    /** Whether the navigation has arrived at its destination (set by the navigation engines and managers). */
    public static boolean boArrivedDestination;

    /** The order the navigation runs for (set by the managers' setDidiOrder). */
    public static com.didi.navi.outer.navigation.NavigationExtendInfo DidiOrder;

    /** The logger of the navigation (the passenger tracker sets its file logger). */
    public static com.didi.navi.outer.navigation.NavigationLogger logger;

    public static void setLogger(com.didi.navi.outer.navigation.NavigationLogger navigationLogger) {
        logger = navigationLogger;
    }

}
