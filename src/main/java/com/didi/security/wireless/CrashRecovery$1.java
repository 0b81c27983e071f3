/*
 * Runnable that reports a crash count: run() passes crashTimes, a new empty map and two fixed
 * names to LayoutInflaterHelper.putCountAndTrack.
 */
package com.didi.security.wireless;

import java.util.HashMap;

import common.LayoutInflaterHelper;

class CrashRecovery$1 implements Runnable {
    public final int crashTimes;

    public CrashRecovery$1(int crashTimes) {
        this.crashTimes = crashTimes;
    }

    @Override
    public final void run() {
        HashMap map = new HashMap<>();
        LayoutInflaterHelper.putCountAndTrack(this.crashTimes, map, "crash_times", "tech_wsg_crash_recovery", map);
    }
}
