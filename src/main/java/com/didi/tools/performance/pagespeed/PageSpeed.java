/*
 * Static entry points that let a page report its own network cost and full-draw time to the
 * collector singleton. The full-draw call only reports after the network call has created the
 * page's manual session.
 */
package com.didi.tools.performance.pagespeed;

public class PageSpeed {

    public static void trackDrawNetworkFinish(String pageName, long networkCostTime) {
        PageSpeedCollector.Inner.instance.pageRequestFinishManual(pageName, networkCostTime);
    }

    public static void trackFullDrawFinish(String pageName, long fullDrawFinishTime) {
        PageSpeedCollector.Inner.instance.pageDrawFinishManual(pageName, fullDrawFinishTime);
    }
}
