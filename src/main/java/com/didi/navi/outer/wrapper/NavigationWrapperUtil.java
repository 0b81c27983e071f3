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

}
