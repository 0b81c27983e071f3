/*
 * Pass-through strategy used when no accuracy strategy can be built: every fix is returned
 * unchanged, and background or stop events do nothing, so nothing is stored.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.smooth;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.Utils;

public class SSDefaultImpl implements ISmoothingStrategy {
    public SSDefaultImpl() {
        Utils.logForLcyDebugAndForceBamai("SStrategy-SSDefaultImpl, init");
    }

    @Override
    public String getScene() {
        return "default";
    }

    @Override
    public DIDILocation getSmoothingLoc(@NonNull DIDILocation newDL) {
        return newDL;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onStop() {

    }
}
