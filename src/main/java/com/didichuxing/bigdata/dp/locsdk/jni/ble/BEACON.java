package com.didichuxing.bigdata.dp.locsdk.jni.ble;

import androidx.annotation.Keep;

/**
 * One received iBeacon advertisement handed to the native location strategy: its identity
 * (uuid, major, minor, mac), advertised txPower, measured rssi, a distance estimate (0 when
 * none), ms since boot and wall-clock ms.
 */
@Keep
public class BEACON {
    public String uuid;
    public int major;
    public int minor;
    public String mac;
    public int txPower;
    public int rssi;
    public int distance;
    public long bootTime;
    public long localTime;

    @Keep
    public BEACON(String uuid, int major, int minor, String mac, int txPower, int rssi, int distance,
                  long bootTime, long localTime) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.mac = mac;
        this.txPower = txPower;
        this.rssi = rssi;
        this.distance = distance;
        this.bootTime = bootTime;
        this.localTime = localTime;
    }
}
