/*
 * Thin subclass of HWBSManager that passes a native handle and memory-ownership flag to its parent
 * constructor unchanged.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.jni.HWBSManager;

public class HWBSManagerWrapper extends HWBSManager {

    public HWBSManagerWrapper(long nativeHandle, boolean cMemoryOwn) {
        super(nativeHandle, cMemoryOwn);
    }
}
