package com.didichuxing.bigdata.dp.locsdk.jni.ble;

import androidx.annotation.Keep;

/**
 * Device orientation (degrees: azimuth, pitch, roll) handed to the native location strategy (LocStrategyNativeUtils); bootTime is ms since
 * boot, localTime wall-clock ms.
 */
@Keep
public class ORIENT {
    public float x;
    public float y;
    public float z;
    public long bootTime;
    public long localTime;

    @Keep
    public ORIENT(float x, float y, float z, long bootTime, long localTime) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bootTime = bootTime;
        this.localTime = localTime;
    }
}
