package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGEtaCalTypeEnum values; they count from 0 in declaration order.
 */
public final class RGEtaCalTypeEnum {
  public final static RGEtaCalTypeEnum RG_ETA_CAL_SDK = new RGEtaCalTypeEnum("RG_ETA_CAL_SDK", swig_hawiinav_didiJNI.RG_ETA_CAL_SDK_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGEtaCalTypeEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGEtaCalTypeEnum.class + " with value " + swigValue);
  }

  private RGEtaCalTypeEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGEtaCalTypeEnum[] swigValues = { RG_ETA_CAL_SDK };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
