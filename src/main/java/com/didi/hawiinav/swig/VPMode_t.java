package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's VPMode_t values; they count from 0 in declaration order.
 */
public final class VPMode_t {
  public final static VPMode_t AutoPassViaPointMode = new VPMode_t("AutoPassViaPointMode", swig_hawiinav_didiJNI.AutoPassViaPointMode_get());
  public final static VPMode_t ManualPassViaPointMode = new VPMode_t("ManualPassViaPointMode", swig_hawiinav_didiJNI.ManualPassViaPointMode_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static VPMode_t swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + VPMode_t.class + " with value " + swigValue);
  }

  private VPMode_t(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static VPMode_t[] swigValues = { AutoPassViaPointMode, ManualPassViaPointMode };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
