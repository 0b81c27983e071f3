package com.didichuxing.bigdata.dp.locsdk.jni.ble;

import androidx.annotation.Keep;

/**
 * Accelerometer sample (m/s², device axes) handed to the native location strategy (LocStrategyNativeUtils); bootTime is ms since
 * boot, localTime wall-clock ms.
 */
@Keep
public class ACC {
    public float x;
    public float y;
    public float z;
    public long bootTime;
    public long localTime;

    @Keep
    public ACC(float x, float y, float z, long bootTime, long localTime) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bootTime = bootTime;
        this.localTime = localTime;
    }
}
