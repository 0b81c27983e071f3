package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGSafeNotifyTypeEnum values; they count from 0 in declaration order.
 */
public final class RGSafeNotifyTypeEnum {
  public final static RGSafeNotifyTypeEnum NONE_SAFE_NOTIFY = new RGSafeNotifyTypeEnum("NONE_SAFE_NOTIFY", swig_hawiinav_didiJNI.NONE_SAFE_NOTIFY_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGSafeNotifyTypeEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // The engine's other values are not named here; one of them is held as it is.
    return new RGSafeNotifyTypeEnum(String.valueOf(swigValue), swigValue);
  }

  private RGSafeNotifyTypeEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGSafeNotifyTypeEnum[] swigValues = { NONE_SAFE_NOTIFY };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
