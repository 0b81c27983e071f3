/*
 * Mutable class-scan settings kept as public non-final fields with defaults, which is the shape
 * fillObject fills by reflection. The static final prefix list is skipped by that filling and
 * serves only as the starting value of filter.
 */
package com.didi.security.wireless.apollo.json.bean;

import java.util.Arrays;

public class ScanClassConfig {

    /**
     * Static final, so fillObject never writes it. Every instance's filter points at this same
     * array until a merge assigns a new one.
     */
    public static final String[] SYSTEM_PREFIXES = {
            "android.",
            "androidx.",
            "com.android.",
            "java.",
            "javax.",
            "junit.",
            "dalvik.",
            "libcore.",
            "sun.",
            "jdk.",
            "jdk.internal.",
            "com.sun.",
            "org.apache.",
            "org.json.",
            "org.xml.",
            "org.w3c.",
            "org.xmlpull.",
            "org.chromium.",
            "kotlin.",
            "kotlinx.",
            "com.google.android.",
            "com.google.common.",
            "com.google.gson.",
            "miui.",
            "com.miui.",
            "com.xiaomi.",
            "com.qualcomm.",
            "com.qti.",
            "com.quicinc.",
            "gov.nist.",
            "gov.nist.core.",
            "gov.nist.javax.sip.",
            "org.ccil.cowan.tagsoup.",
    };

    public boolean jvmEnable = false;

    public boolean jvmLoader = false;

    public boolean threadOnlyLoader = true;

    public boolean onlyLoader = true;

    /**
     * Under fillObject, a JSON "filter" adds to these prefixes and "filterRemove" takes some away,
     * rather than replacing the list. If the merge would leave nothing, the old array is kept.
     */
    public String[] filter = SYSTEM_PREFIXES;

    public int jvmCount = 1000;

    public int reportCount = 20;

    @Override
    public String toString() {
        return "ScanClassConfig{" +
                "jvmEnable=" + jvmEnable +
                ", jvmLoader=" + jvmLoader +
                ", filter=" + Arrays.toString(filter) +
                ", jvmCount=" + jvmCount +
                ", reportCount=" + reportCount +
                '}';
    }
}
