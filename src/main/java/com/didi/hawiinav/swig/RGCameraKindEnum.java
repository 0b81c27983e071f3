package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGCameraKindEnum values; they count from 0 in declaration order.
 */
public final class RGCameraKindEnum {
  public final static RGCameraKindEnum RGCameraKind_QujianEnter = new RGCameraKindEnum("RGCameraKind_QujianEnter", swig_hawiinav_didiJNI.RGCameraKind_QujianEnter_get());
  public final static RGCameraKindEnum RGCameraKind_QujianExit = new RGCameraKindEnum("RGCameraKind_QujianExit", swig_hawiinav_didiJNI.RGCameraKind_QujianExit_get());
  public final static RGCameraKindEnum RGCameraKind_LianxuEnter = new RGCameraKindEnum("RGCameraKind_LianxuEnter", swig_hawiinav_didiJNI.RGCameraKind_LianxuEnter_get());
  public final static RGCameraKindEnum RGCameraKind_LianxuExit = new RGCameraKindEnum("RGCameraKind_LianxuExit", swig_hawiinav_didiJNI.RGCameraKind_LianxuExit_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGCameraKindEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGCameraKindEnum.class + " with value " + swigValue);
  }

  private RGCameraKindEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGCameraKindEnum[] swigValues = { RGCameraKind_QujianEnter, RGCameraKind_QujianExit, RGCameraKind_LianxuEnter, RGCameraKind_LianxuExit };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
