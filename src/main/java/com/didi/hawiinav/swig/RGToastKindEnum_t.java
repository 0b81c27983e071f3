package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGToastKindEnum_t values; they count from 0 in declaration order.
 */
public final class RGToastKindEnum_t {
  public final static RGToastKindEnum_t ToastKind_RouteStrategy = new RGToastKindEnum_t("ToastKind_RouteStrategy", swig_hawiinav_didiJNI.ToastKind_RouteStrategy_get());
  public final static RGToastKindEnum_t ToastKind_RouteProfit = new RGToastKindEnum_t("ToastKind_RouteProfit", swig_hawiinav_didiJNI.ToastKind_RouteProfit_get());
  public final static RGToastKindEnum_t ToastKind_TrafficRestriction = new RGToastKindEnum_t("ToastKind_TrafficRestriction", swig_hawiinav_didiJNI.ToastKind_TrafficRestriction_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGToastKindEnum_t swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGToastKindEnum_t.class + " with value " + swigValue);
  }

  private RGToastKindEnum_t(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGToastKindEnum_t[] swigValues = { ToastKind_RouteStrategy, ToastKind_RouteProfit, ToastKind_TrafficRestriction };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
