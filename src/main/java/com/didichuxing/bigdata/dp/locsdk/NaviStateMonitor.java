/*
 * Holds a single instance, created on first use of the nested holder class, behind a private
 * constructor.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class NaviStateMonitor {
    private NaviStateMonitor() {
    }

    private static class SingletonHolder {
        static final NaviStateMonitor instance = new NaviStateMonitor();
    }
}
