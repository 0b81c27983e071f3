package com.didi.hawiinav.swig;

/**
 * Display style of the engine's cameras (the one the wrapper sets).
 */
public final class RGCameraDisplayStyle {
  public final static RGCameraDisplayStyle Camera_Display_Style_New = new RGCameraDisplayStyle("Camera_Display_Style_New", swig_hawiinav_didiJNI.Camera_Display_Style_New_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an array index first and falls back to a linear scan. A value that no
   * constant has throws IllegalArgumentException.
   */
  public static RGCameraDisplayStyle swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGCameraDisplayStyle.class + " with value " + swigValue);
  }

  private RGCameraDisplayStyle(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
  }

  private static RGCameraDisplayStyle[] swigValues = { Camera_Display_Style_New };
  private final int swigValue;
  private final String swigName;
}
