/*
 * A callback that receives log text together with an integer level, as DiDiAdapter$1 forwards it.
 */
package com.didi.common.navigation.callback;

public interface NavLogger {
    void log(int logLevel, String text);
}
