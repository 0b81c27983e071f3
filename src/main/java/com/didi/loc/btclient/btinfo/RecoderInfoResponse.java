package com.didi.loc.btclient.btinfo;

import java.io.Serializable;

/**
 * Reply of the driving-recorder info request; RemoteBLEInfo is the recorder's identity that
 * CacheUtils stores and restores.
 */
public class RecoderInfoResponse implements Serializable {

    /** The recorder bound to the driver. */
    public static class RemoteBLEInfo implements Serializable {
        /** Recorder serial number. */
        public String deviceId = "";
        /** Signature the recorder checks on received data. */
        public String sign = "";
        /** Recorder app version. */
        public String version = "";
        /** Binding status; -1 when unknown. */
        public int status = -1;
        public String driverId = "";
        public String driverPlatNum = "";
        /** When the info was cached (ms); -1 when not from the cache. */
        public long cacheTime = -1;
    }
}
