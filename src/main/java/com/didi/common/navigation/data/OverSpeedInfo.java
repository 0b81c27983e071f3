/*
 * Holds over-speed data, with speedLimit starting at -1 and warnType and alertType at 0.
 */
package com.didi.common.navigation.data;

public class OverSpeedInfo {
    public int speedLimit = -1;

    public int warnType = 0;

    public int alertType = 0;
}
