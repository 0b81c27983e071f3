/*
 * Maps the native camera risk-type integers to six Java constants, each pairing its name with a
 * value read from the native library when the class loads. swigValue hands that integer back to
 * native calls, swigToEnum turns a native integer into its constant, and toString returns the
 * constant's name.
 */
package com.didi.hawiinav.swig;

public final class RGCameraRiskTypeEnum {
  /**
   * Each constant takes its value from a native getter, and the two-argument constructor then
   * moves swigNext to one past that value.
   */
  public final static RGCameraRiskTypeEnum RGCameraRiskType_Unknown = new RGCameraRiskTypeEnum("RGCameraRiskType_Unknown", swig_hawiinav_didiJNI.RGCameraRiskType_Unknown_get());
  public final static RGCameraRiskTypeEnum RGCameraRiskType_ManyPeopleSnap = new RGCameraRiskTypeEnum("RGCameraRiskType_ManyPeopleSnap", swig_hawiinav_didiJNI.RGCameraRiskType_ManyPeopleSnap_get());
  public final static RGCameraRiskTypeEnum RGCameraRiskType_LocalStrictSnap = new RGCameraRiskTypeEnum("RGCameraRiskType_LocalStrictSnap", swig_hawiinav_didiJNI.RGCameraRiskType_LocalStrictSnap_get());
  public final static RGCameraRiskTypeEnum RGCameraRiskType_SoonSnap = new RGCameraRiskTypeEnum("RGCameraRiskType_SoonSnap", swig_hawiinav_didiJNI.RGCameraRiskType_SoonSnap_get());
  public final static RGCameraRiskTypeEnum RGCameraRiskType_RecentNewAddSnap = new RGCameraRiskTypeEnum("RGCameraRiskType_RecentNewAddSnap", swig_hawiinav_didiJNI.RGCameraRiskType_RecentNewAddSnap_get());
  public final static RGCameraRiskTypeEnum RGCameraRiskType_PastSnap = new RGCameraRiskTypeEnum("RGCameraRiskType_PastSnap", swig_hawiinav_didiJNI.RGCameraRiskType_PastSnap_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an array index first: if value 3 sits at swigValues[3], it is found in one
   * step. Otherwise every constant is scanned in turn, and a value that matches none, negative
   * ones included, throws IllegalArgumentException.
   */
  public static RGCameraRiskTypeEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGCameraRiskTypeEnum.class + " with value " + swigValue);
  }

  /**
   * Gives the new constant the counter value swigNext and then advances the counter, so it follows
   * the last value assigned.
   */
  private RGCameraRiskTypeEnum(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RGCameraRiskTypeEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Builds an alias that shares another constant's integer and moves swigNext past it.
   */
  private RGCameraRiskTypeEnum(String swigName, RGCameraRiskTypeEnum swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This field must stay below the constants. Static fields initialize in textual order, so above
   * them the array would hold nulls and swigToEnum would throw.
   */
  private static RGCameraRiskTypeEnum[] swigValues = { RGCameraRiskType_Unknown, RGCameraRiskType_ManyPeopleSnap, RGCameraRiskType_LocalStrictSnap, RGCameraRiskType_SoonSnap, RGCameraRiskType_RecentNewAddSnap, RGCameraRiskType_PastSnap };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
