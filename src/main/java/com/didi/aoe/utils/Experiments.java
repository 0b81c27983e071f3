/*
 * Reports true only when the named toggle exists and its b() call returns true; a missing toggle
 * yields false.
 */
package com.didi.aoe.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class Experiments {

    public static boolean isUpgradeCheckDisabled() {
        IToggle toggle = Apollo.a("aoe_sdk_disable_check_upgrade_switch");
        return toggle != null && toggle.b();
    }
}
