/*
 * Maps three native camera status integers to Java constants. Each value is read from the native
 * library when the class loads, and swigToEnum looks a native integer back up among them.
 */
package com.didi.hawiinav.swig;

public final class RGCameraStatusEnum {
  public final static RGCameraStatusEnum RGCameraStatus_Old = new RGCameraStatusEnum("RGCameraStatus_Old", swig_hawiinav_didiJNI.RGCameraStatus_Old_get());
  public final static RGCameraStatusEnum RGCameraStatus_New = new RGCameraStatusEnum("RGCameraStatus_New", swig_hawiinav_didiJNI.RGCameraStatus_New_get());
  public final static RGCameraStatusEnum RGCameraStatus_Update = new RGCameraStatusEnum("RGCameraStatus_Update", swig_hawiinav_didiJNI.RGCameraStatus_Update_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * A value that equals its constant's position, for example 1 at swigValues[1], returns at once.
   * Any other value is found by a full scan, and an unmatched one throws IllegalArgumentException.
   */
  public static RGCameraStatusEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGCameraStatusEnum.class + " with value " + swigValue);
  }

  private RGCameraStatusEnum(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RGCameraStatusEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another constant's integer, so two names can map to one native value.
   */
  private RGCameraStatusEnum(String swigName, RGCameraStatusEnum swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This array is declared after the constants so it captures them already built, and swigToEnum
   * searches only what it lists.
   */
  private static RGCameraStatusEnum[] swigValues = { RGCameraStatus_Old, RGCameraStatus_New, RGCameraStatus_Update };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
