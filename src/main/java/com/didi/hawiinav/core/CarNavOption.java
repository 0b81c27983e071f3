package com.didi.hawiinav.core;

/** Options of car navigation. passNavMode: how pass points are handled (0, 1 or 2, as the engine sets it). */
public final class CarNavOption {
    public static volatile int passNavMode = 0;

    private CarNavOption() {
    }
}
