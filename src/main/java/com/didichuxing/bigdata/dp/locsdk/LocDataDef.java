package com.didichuxing.bigdata.dp.locsdk;

/** Data records of the location SDK. */
public final class LocDataDef {
    private LocDataDef() {
    }

    /** One scanned Wi-Fi access point: BSSID (mac), SSID, signal level (dBm), whether connected, age of the scan (ms). */
    public static class LocWifiInfo {
        public String mac;
        public String ssid;
        public int level;
        public boolean connect;
        public long time_diff;

        public LocWifiInfo() {
        }

        public LocWifiInfo(String mac, String ssid, int level, boolean connect, long timeDiff) {
            this.mac = mac;
            this.ssid = ssid;
            this.level = level;
            this.connect = connect;
            this.time_diff = timeDiff;
        }

        @Override
        public String toString() {
            return mac + "," + ssid + "," + level + "," + connect + "," + time_diff;
        }
    }
}
