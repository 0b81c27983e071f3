package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGDisplayItemHappenKind values; they count from 0 in declaration order.
 */
public final class RGDisplayItemHappenKind {
  public final static RGDisplayItemHappenKind RGDIHKind_DisplayItemShow = new RGDisplayItemHappenKind("RGDIHKind_DisplayItemShow", swig_hawiinav_didiJNI.RGDIHKind_DisplayItemShow_get());
  public final static RGDisplayItemHappenKind RGDIHKind_DisplayItemHide = new RGDisplayItemHappenKind("RGDIHKind_DisplayItemHide", swig_hawiinav_didiJNI.RGDIHKind_DisplayItemHide_get());
  public final static RGDisplayItemHappenKind RGDIHKind_DisplayItemUpdate = new RGDisplayItemHappenKind("RGDIHKind_DisplayItemUpdate", swig_hawiinav_didiJNI.RGDIHKind_DisplayItemUpdate_get());
  public final static RGDisplayItemHappenKind RGDIHKind_DisplayItemWillShow = new RGDisplayItemHappenKind("RGDIHKind_DisplayItemWillShow", swig_hawiinav_didiJNI.RGDIHKind_DisplayItemWillShow_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGDisplayItemHappenKind swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGDisplayItemHappenKind.class + " with value " + swigValue);
  }

  private RGDisplayItemHappenKind(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGDisplayItemHappenKind[] swigValues = { RGDIHKind_DisplayItemShow, RGDIHKind_DisplayItemHide, RGDIHKind_DisplayItemUpdate, RGDIHKind_DisplayItemWillShow };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
