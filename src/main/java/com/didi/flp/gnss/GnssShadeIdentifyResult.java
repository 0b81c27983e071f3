/*
 * Holds one shade answer: base direction and both side SNR averages copied from the newest
 * GnssStatusInfo, plus a shade tag per side set by GnssAssistManager.
 */
package com.didi.flp.gnss;

public class GnssShadeIdentifyResult {
  private float baseDirection;
  /**
   * -1 until set; identifyShade writes 1 for shaded or 0 for not shaded, and leaves -1 on the
   * stronger side under the absolute check.
   */
  private int clockwiseShadeTag = -1;
  private int anticlockwiseShadeTag = -1;
  private float clockwiseSnrAvg;
  private float anticlockwiseSnrAvg;

  public final int getClockwiseShadeTag() {
    return clockwiseShadeTag;
  }

  public final void setClockwiseShadeTag(int clockwiseShadeTag) {
    this.clockwiseShadeTag = clockwiseShadeTag;
  }

  public final int getAnticlockwiseShadeTag() {
    return anticlockwiseShadeTag;
  }

  public final void setAnticlockwiseShadeTag(int anticlockwiseShadeTag) {
    this.anticlockwiseShadeTag = anticlockwiseShadeTag;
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

  public final float getBaseDirection() {
    return baseDirection;
  }

  public final void setBaseDirection(float baseDirection) {
    this.baseDirection = baseDirection;
  }

  @Override
  public String toString() {
    return "GnssShadeIdentifyResult{" +
        "baseDirection=" + baseDirection +
        ", clockwiseShadeTag=" + clockwiseShadeTag +
        ", anticlockwiseShadeTag=" + anticlockwiseShadeTag +
        ", clockwiseSnrAvg=" + clockwiseSnrAvg +
        ", anticlockwiseSnrAvg=" + anticlockwiseSnrAvg +
        '}';
  }
}
