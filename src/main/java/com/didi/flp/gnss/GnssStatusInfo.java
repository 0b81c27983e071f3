/*
 * Snapshot of one GPS status callback: its elapsed time, copied fields of each reported satellite,
 * and three shade fields. The shade fields start at -1 and are filled only by GnssAssistManager
 * while an identify window is open. identifyShade treats a negative value as "not computed" and
 * rejects or stops at such a sample.
 */
package com.didi.flp.gnss;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.ArrayList;
import java.util.List;

public class GnssStatusInfo {
  private long elapsedRealtime;
  /**
   * Filled only by the two-argument constructor; getSatellites returns this same list, not a copy.
   */
  private List<GnssSatelliteInfo> satellites = new ArrayList<>();

  private float shadeIdentifyBaseDirection = -1;
  private float clockwiseSnrAvg = -1;
  private float anticlockwiseSnrAvg = -1;

  public GnssStatusInfo() {
  }

  /**
   * Satellite values are copied into primitive fields at construction, so later changes to the
   * GpsStatus object do not reach this snapshot.
   */
  public GnssStatusInfo(GpsStatus gpsStatus, long elapsedRealtime) {
    setElapsedRealtime(elapsedRealtime);
    for (GpsSatellite satellite : gpsStatus.getSatellites()) {
      addSatellite(new GnssSatelliteInfo(satellite));
    }
  }

  public final long getElapsedRealtime() {
    return elapsedRealtime;
  }

  private void setElapsedRealtime(long elapsedRealtime) {
    this.elapsedRealtime = elapsedRealtime;
  }

  public final List<GnssSatelliteInfo> getSatellites() {
    return satellites;
  }

  public final float getShadeIdentifyBaseDirection() {
    return shadeIdentifyBaseDirection;
  }

  public final void setShadeIdentifyBaseDirection(float shadeIdentifyBaseDirection) {
    this.shadeIdentifyBaseDirection = shadeIdentifyBaseDirection;
  }

  public final float getClockwiseSnrAvg() {
    return clockwiseSnrAvg;
  }

  public final void setClockwiseSnrAvg(float clockwiseSnrAvg) {
    this.clockwiseSnrAvg = clockwiseSnrAvg;
  }

  public final float getAnticlockwiseSnrAvg() {
    return anticlockwiseSnrAvg;
  }

  public final void setAnticlockwiseSnrAvg(float anticlockwiseSnrAvg) {
    this.anticlockwiseSnrAvg = anticlockwiseSnrAvg;
  }

  private void addSatellite(GnssSatelliteInfo gs) {
    this.satellites.add(gs);
  }

  @Override
  public String toString() {
    return "GnssStatusInfo{" +
        "elapsedRealtime=" + elapsedRealtime +
        ", satellites=" + satellites +
        ", shadeIdentifyBaseDirection=" + shadeIdentifyBaseDirection +
        ", clockwiseSnrAvg=" + clockwiseSnrAvg +
        ", anticlockwiseSnrAvg=" + anticlockwiseSnrAvg +
        '}';
  }

  public static class GnssSatelliteInfo {
    private boolean hasEphemeris;
    private boolean hasAlmanac;
    private boolean usedInFix;
    private int prn;
    private float snr;
    private float elevation;
    private float azimuth;

    public GnssSatelliteInfo() {
    }

    /**
     * A null satellite leaves every field at its Java default, false flags and zero numbers, so
     * computeSnrAverages ignores it because usedInFix is false.
     */
    public GnssSatelliteInfo(GpsSatellite gpsSatellite) {
      if (gpsSatellite == null) {
        return;
      }

      this.hasAlmanac = gpsSatellite.hasAlmanac();
      this.hasEphemeris = gpsSatellite.hasEphemeris();
      this.usedInFix = gpsSatellite.usedInFix();
      this.prn = gpsSatellite.getPrn();

      this.snr = gpsSatellite.getSnr();
      this.elevation = gpsSatellite.getElevation();
      this.azimuth = gpsSatellite.getAzimuth();
    }

    public final boolean isUsedInFix() {
      return usedInFix;
    }

    public final float getSnr() {
      return snr;
    }

    public final float getAzimuth() {
      return azimuth;
    }

    @Override
    public String toString() {
      return "GnssSatelliteInfo{" +
          "hasEphemeris=" + hasEphemeris +
          ", hasAlmanac=" + hasAlmanac +
          ", usedInFix=" + usedInFix +
          ", prn=" + prn +
          ", snr=" + snr +
          ", elevation=" + elevation +
          ", azimuth=" + azimuth +
          '}';
    }
  }
}
