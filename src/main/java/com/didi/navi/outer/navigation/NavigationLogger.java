/*
 * Callback that takes an integer tag and a message string to log.
 */
package com.didi.navi.outer.navigation;

public interface NavigationLogger {

    void log(int tag, String message);
}
