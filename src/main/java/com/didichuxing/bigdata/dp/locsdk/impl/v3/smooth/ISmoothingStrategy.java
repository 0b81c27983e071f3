/*
 * Contract for a per-scene smoother: turn each new fix into the fix to deliver, and react to
 * backgrounding and shutdown.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.smooth;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public interface ISmoothingStrategy {
    String getScene();

    DIDILocation getSmoothingLoc(@NonNull DIDILocation newDL);

    void onBackground();

    void onStop();
}
