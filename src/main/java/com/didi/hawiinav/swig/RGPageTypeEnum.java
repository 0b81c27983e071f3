package com.didi.hawiinav.swig;

/**
 * Page a navigation runs on, by the ordinal of com.didi.navi.outer.json.PageType.
 */
public final class RGPageTypeEnum {
  public final static RGPageTypeEnum RGPageType_Unknown = new RGPageTypeEnum("RGPageType_Unknown", swig_hawiinav_didiJNI.RGPageType_Unknown_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an array index first and falls back to a linear scan. A value that no
   * constant has throws IllegalArgumentException.
   */
  public static RGPageTypeEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGPageTypeEnum.class + " with value " + swigValue);
  }

  private RGPageTypeEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
  }

  private static RGPageTypeEnum[] swigValues = { RGPageType_Unknown };
  private final int swigValue;
  private final String swigName;
}
