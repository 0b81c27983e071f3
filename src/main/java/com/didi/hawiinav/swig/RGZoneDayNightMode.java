package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGZoneDayNightMode values; they count from 0 in declaration order.
 */
public final class RGZoneDayNightMode {
  public final static RGZoneDayNightMode RGZone_Night_Mode = new RGZoneDayNightMode("RGZone_Night_Mode", swig_hawiinav_didiJNI.RGZone_Night_Mode_get());
  public final static RGZoneDayNightMode RGZone_Day_Mode = new RGZoneDayNightMode("RGZone_Day_Mode", swig_hawiinav_didiJNI.RGZone_Day_Mode_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGZoneDayNightMode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGZoneDayNightMode.class + " with value " + swigValue);
  }

  private RGZoneDayNightMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGZoneDayNightMode[] swigValues = { RGZone_Night_Mode, RGZone_Day_Mode };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
