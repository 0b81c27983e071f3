package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGVoicePlayModeEnum values; they count from 0 in declaration order.
 */
public final class RGVoicePlayModeEnum {
  public final static RGVoicePlayModeEnum RGVoicePlayMode_Detail = new RGVoicePlayModeEnum("RGVoicePlayMode_Detail", swig_hawiinav_didiJNI.RGVoicePlayMode_Detail_get());
  public final static RGVoicePlayModeEnum RGVoicePlayMode_Brief = new RGVoicePlayModeEnum("RGVoicePlayMode_Brief", swig_hawiinav_didiJNI.RGVoicePlayMode_Brief_get());
  public final static RGVoicePlayModeEnum RGVoicePlayMode_Brief_New = new RGVoicePlayModeEnum("RGVoicePlayMode_Brief_New", swig_hawiinav_didiJNI.RGVoicePlayMode_Brief_New_get());
  public final static RGVoicePlayModeEnum RGVoicePlayMode_Deep_Brief = new RGVoicePlayModeEnum("RGVoicePlayMode_Deep_Brief", swig_hawiinav_didiJNI.RGVoicePlayMode_Deep_Brief_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGVoicePlayModeEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGVoicePlayModeEnum.class + " with value " + swigValue);
  }

  private RGVoicePlayModeEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGVoicePlayModeEnum[] swigValues = { RGVoicePlayMode_Detail, RGVoicePlayMode_Brief, RGVoicePlayMode_Brief_New, RGVoicePlayMode_Deep_Brief };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
