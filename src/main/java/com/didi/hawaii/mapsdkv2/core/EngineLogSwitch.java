/*
 * Holds one shared EngineLogSwitch instance; the class itself has no state.
 */
package com.didi.hawaii.mapsdkv2.core;

public final class EngineLogSwitch {
    public static final EngineLogSwitch instance = new EngineLogSwitch();
}
