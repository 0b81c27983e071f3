/*
 * Holds a route's length, duration in seconds, label and description for subclasses such as
 * RouteInfo.
 */
package com.didi.hawiinav.route.data;

public class RouteBase {
    protected int length;
    protected int duration;

    public String label = "";

    protected String description = "";

    /**
     * 设置耗时信息
     */
    public final void setDuration(int seconds) {
        this.duration = seconds;
    }

}
