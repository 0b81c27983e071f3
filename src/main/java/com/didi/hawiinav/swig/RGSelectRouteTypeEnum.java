package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGSelectRouteTypeEnum values; they count from 0 in declaration order.
 */
public final class RGSelectRouteTypeEnum {
  public final static RGSelectRouteTypeEnum RG_SELECT_ROUTE_TYPE_AVOIDJAM_CANCLE = new RGSelectRouteTypeEnum("RG_SELECT_ROUTE_TYPE_AVOIDJAM_CANCLE", swig_hawiinav_didiJNI.RG_SELECT_ROUTE_TYPE_AVOIDJAM_CANCLE_get());
  public final static RGSelectRouteTypeEnum RG_SELECT_ROUTE_TYPE_NONE = new RGSelectRouteTypeEnum("RG_SELECT_ROUTE_TYPE_NONE", swig_hawiinav_didiJNI.RG_SELECT_ROUTE_TYPE_NONE_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGSelectRouteTypeEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGSelectRouteTypeEnum.class + " with value " + swigValue);
  }

  private RGSelectRouteTypeEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGSelectRouteTypeEnum[] swigValues = { RG_SELECT_ROUTE_TYPE_AVOIDJAM_CANCLE, RG_SELECT_ROUTE_TYPE_NONE };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
