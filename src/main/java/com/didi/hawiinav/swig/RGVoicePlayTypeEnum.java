package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGVoicePlayTypeEnum values; they count from 0 in declaration order.
 */
public final class RGVoicePlayTypeEnum {
  public final static RGVoicePlayTypeEnum RGVoicePlayOption_ForcePlay = new RGVoicePlayTypeEnum("RGVoicePlayOption_ForcePlay", swig_hawiinav_didiJNI.RGVoicePlayOption_ForcePlay_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGVoicePlayTypeEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGVoicePlayTypeEnum.class + " with value " + swigValue);
  }

  private RGVoicePlayTypeEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGVoicePlayTypeEnum[] swigValues = { RGVoicePlayOption_ForcePlay };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
