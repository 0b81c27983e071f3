/*
 * Holds LAUNCH_EVENTS, the fixed set of launch and map start-up event names. DiDiLaunchingLogTimer
 * checks this set to route a key into its separate launch interval and result maps.
 */
package com.zenvinia.sdk.logtime;

import java.util.HashSet;

public class DiDiLogLaunchTimer {

    static {
        HashSet<String> hashSet = new HashSet<>();
        hashSet.add("launching");
        hashSet.add("main_launching");
        hashSet.add("app_launch_time");

        HashSet<String> hashSet2 = new HashSet<>();
        hashSet2.add("launching");
        hashSet2.add("map_init_finish");
        hashSet2.add("map_create_finish");
        hashSet2.add("main_launching");
        hashSet2.add("app_launch_time");
        hashSet2.add("main_render_time");
        LAUNCH_EVENTS = hashSet2;
    }

    public static final HashSet LAUNCH_EVENTS;

}
