package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGGuideAttrEnum values; they count from 0 in declaration order.
 */
public final class RGGuideAttrEnum {
  public final static RGGuideAttrEnum RG_GUIDE_ATTR_ENTRY = new RGGuideAttrEnum("RG_GUIDE_ATTR_ENTRY", swig_hawiinav_didiJNI.RG_GUIDE_ATTR_ENTRY_get());
  public final static RGGuideAttrEnum RG_GUIDE_ATTR_EXIT = new RGGuideAttrEnum("RG_GUIDE_ATTR_EXIT", swig_hawiinav_didiJNI.RG_GUIDE_ATTR_EXIT_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGGuideAttrEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGGuideAttrEnum.class + " with value " + swigValue);
  }

  private RGGuideAttrEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGGuideAttrEnum[] swigValues = { RG_GUIDE_ATTR_ENTRY, RG_GUIDE_ATTR_EXIT };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
