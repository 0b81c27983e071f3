/*
 * Records the clock time in milliseconds when this class is first initialized.
 */
package com.didi.map.sctxcommonlib.comutils;

public class Utils {
    private static long startTime = System.currentTimeMillis();
}
