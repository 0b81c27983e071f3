/*
 * Replaces generic route labels. One of the three default labels, or any label containing "备选",
 * becomes "当前路线" for the current route and "路线二" for other routes with index below 3.
 */
package com.didi.hawiinav.outer.navigation;

public class RouteTagFilter {
    public static String getTag(boolean isCurrentRoute, int index, String original) {
        if ("路线一".equals(original) || "路线二".equals(original) || "路线三".equals(original) ||
                original.contains("备选")) {
            if (isCurrentRoute) {
                return "当前路线";
            } else {
                if (index < 3) {
                    return "路线二";
                }
            }
        }

        return original;
    }
}
