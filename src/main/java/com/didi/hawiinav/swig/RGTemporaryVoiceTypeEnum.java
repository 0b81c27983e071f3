package com.didi.hawiinav.swig;

/**
 * Kinds of temporary voice prompts the engine can insert and clear.
 */
public final class RGTemporaryVoiceTypeEnum {
  public final static RGTemporaryVoiceTypeEnum TemporaryVoice_Location_VDR = new RGTemporaryVoiceTypeEnum("TemporaryVoice_Location_VDR", swig_hawiinav_didiJNI.TemporaryVoice_Location_VDR_get());
  public final static RGTemporaryVoiceTypeEnum TemporaryVoice_Location_Weak = new RGTemporaryVoiceTypeEnum("TemporaryVoice_Location_Weak", swig_hawiinav_didiJNI.TemporaryVoice_Location_Weak_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGTemporaryVoiceTypeEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGTemporaryVoiceTypeEnum.class + " with value " + swigValue);
  }

  private RGTemporaryVoiceTypeEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGTemporaryVoiceTypeEnum[] swigValues = { TemporaryVoice_Location_VDR, TemporaryVoice_Location_Weak };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
