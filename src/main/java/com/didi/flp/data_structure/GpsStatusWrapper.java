package com.didi.flp.data_structure;

import android.location.GpsSatellite;
import android.location.GpsStatus;

/**
 * Summary of the last GPS status: how many satellites are used in the fix and their mean signal
 * (SNR, dB-Hz). -1 until a status has been seen.
 */
public class GpsStatusWrapper {
    private int satelliteNum = -1;
    private int fixSatelliteNum = -1;
    private float gpsSignalLevel = -1;
    private float fixGpsSignalLevel = -1;

    public void setGpsStatus(GpsStatus gpsStatus) {
        int all = 0;
        int fix = 0;
        float snrAll = 0;
        float snrFix = 0;
        for (GpsSatellite satellite : gpsStatus.getSatellites()) {
            all++;
            snrAll += satellite.getSnr();
            if (satellite.usedInFix()) {
                fix++;
                snrFix += satellite.getSnr();
            }
        }
        satelliteNum = all;
        fixSatelliteNum = fix;
        gpsSignalLevel = all > 0 ? snrAll / all : 0;
        fixGpsSignalLevel = fix > 0 ? snrFix / fix : 0;
    }

    /** True when the status has the same satellite counts as the one kept. */
    public boolean sameGpsStatus(GpsStatus gpsStatus) {
        int all = 0;
        int fix = 0;
        for (GpsSatellite satellite : gpsStatus.getSatellites()) {
            all++;
            if (satellite.usedInFix()) {
                fix++;
            }
        }
        return all == satelliteNum && fix == fixSatelliteNum;
    }

    public int getFixSatelliteNum() {
        return fixSatelliteNum;
    }

    public float getGpsSignalLevel() {
        return gpsSignalLevel;
    }

    public float getFixGpsSignalLevel() {
        return fixGpsSignalLevel;
    }
}
