/*
 * Pairs each constant with a fixed int code, kept in the package-private field val.
 */
package com.didi.map.flow.scene.minibus;

public enum MainBusinessType {
    NONO(-1),
    ANY_CAR(0),
    MINI_BUS(1),
    NO_CAR(3),
    INTELLIGENT_MINI_BUS(4);


    int val;

    MainBusinessType(int value) {
        val = value;
    }
}
