/*
 * Holds a static enabled flag, false by default, written by setEnabled and read by isEnabled.
 */
package com.didichuxing.mas.sdk.quality.report.analysis;

/**
 * description 实现analysis的委托
 */
public class AnalysisDelegater {

    private static boolean enabled = false;
    private static String apiKey = "";
    private static String secretKey = "";


    public static void setEnabled(boolean enable) {
        AnalysisDelegater.enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
