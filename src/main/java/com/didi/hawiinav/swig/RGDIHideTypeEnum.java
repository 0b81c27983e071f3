package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGDIHideTypeEnum values; they count from 0 in declaration order.
 */
public final class RGDIHideTypeEnum {
  public final static RGDIHideTypeEnum HideType_Normal = new RGDIHideTypeEnum("HideType_Normal", swig_hawiinav_didiJNI.HideType_Normal_get());
  public final static RGDIHideTypeEnum HideType_OutWay = new RGDIHideTypeEnum("HideType_OutWay", swig_hawiinav_didiJNI.HideType_OutWay_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGDIHideTypeEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGDIHideTypeEnum.class + " with value " + swigValue);
  }

  private RGDIHideTypeEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGDIHideTypeEnum[] swigValues = { HideType_Normal, HideType_OutWay };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
