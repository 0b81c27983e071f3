package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGRouteRequestOptionEnum values; they count from 0 in declaration order.
 */
public final class RGRouteRequestOptionEnum {
  public final static RGRouteRequestOptionEnum NEW_ROUTE = new RGRouteRequestOptionEnum("NEW_ROUTE", swig_hawiinav_didiJNI.NEW_ROUTE_get());
  public final static RGRouteRequestOptionEnum NO_NEW_ROUTE = new RGRouteRequestOptionEnum("NO_NEW_ROUTE", swig_hawiinav_didiJNI.NO_NEW_ROUTE_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGRouteRequestOptionEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGRouteRequestOptionEnum.class + " with value " + swigValue);
  }

  private RGRouteRequestOptionEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGRouteRequestOptionEnum[] swigValues = { NEW_ROUTE, NO_NEW_ROUTE };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
