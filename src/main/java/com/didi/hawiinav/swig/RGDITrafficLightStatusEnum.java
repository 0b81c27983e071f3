/*
 * Maps the native traffic-light status integers to four Java constants, named none, show, update
 * and hide. Each value comes from a native getter at class load. swigToEnum turns a native integer
 * back into its constant, and swigValue goes the other way for setters such as
 * RGDITrafficLightShowSts_t.setLightSts.
 */
package com.didi.hawiinav.swig;

public final class RGDITrafficLightStatusEnum {
  /**
   * Constants are created in this order, and each one sets swigNext to its value plus one.
   */
  public final static RGDITrafficLightStatusEnum RGDITrafficLightStatus_None = new RGDITrafficLightStatusEnum("RGDITrafficLightStatus_None", swig_hawiinav_didiJNI.RGDITrafficLightStatus_None_get());
  public final static RGDITrafficLightStatusEnum RGDITrafficLightStatus_Show = new RGDITrafficLightStatusEnum("RGDITrafficLightStatus_Show", swig_hawiinav_didiJNI.RGDITrafficLightStatus_Show_get());
  public final static RGDITrafficLightStatusEnum RGDITrafficLightStatus_Update = new RGDITrafficLightStatusEnum("RGDITrafficLightStatus_Update", swig_hawiinav_didiJNI.RGDITrafficLightStatus_Update_get());
  public final static RGDITrafficLightStatusEnum RGDITrafficLightStatus_Hide = new RGDITrafficLightStatusEnum("RGDITrafficLightStatus_Hide", swig_hawiinav_didiJNI.RGDITrafficLightStatus_Hide_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Two-step lookup. The value is used directly as an index when in range and that slot's constant
   * carries it. Failing that, all four entries are scanned. If native values were 0 to 3, value 2
   * would return swigValues[2] without scanning, while 7 would scan all four and throw
   * IllegalArgumentException.
   */
  public static RGDITrafficLightStatusEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGDITrafficLightStatusEnum.class + " with value " + swigValue);
  }

  /**
   * Gives the constant the running counter swigNext and then advances it.
   */
  private RGDITrafficLightStatusEnum(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Stores the explicit value and moves swigNext past it.
   */
  private RGDITrafficLightStatusEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RGDITrafficLightStatusEnum(String swigName, RGDITrafficLightStatusEnum swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must follow the constant declarations, because a static initializer reading them earlier would
   * store nulls.
   */
  private static RGDITrafficLightStatusEnum[] swigValues = { RGDITrafficLightStatus_None, RGDITrafficLightStatus_Show, RGDITrafficLightStatus_Update, RGDITrafficLightStatus_Hide };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
