/*
 * Callback for a parsed beacon; implementations must accept null.
 */
package com.didichuxing.bigdata.dp.locsdk.ble;

import androidx.annotation.Nullable;

public interface IBeaconListener {
    void onBeaconDetected(@Nullable IBeaconData beaconData);
}
