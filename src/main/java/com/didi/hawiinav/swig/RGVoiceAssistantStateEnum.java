package com.didi.hawiinav.swig;

/**
 * State of the voice assistant the engine is told about (the wrapper passes only 0 and 1).
 */
public final class RGVoiceAssistantStateEnum {
  public final static RGVoiceAssistantStateEnum RGVoiceAssistantState_Off = new RGVoiceAssistantStateEnum("RGVoiceAssistantState_Off", swig_hawiinav_didiJNI.RGVoiceAssistantState_Off_get());
  public final static RGVoiceAssistantStateEnum RGVoiceAssistantState_On = new RGVoiceAssistantStateEnum("RGVoiceAssistantState_On", swig_hawiinav_didiJNI.RGVoiceAssistantState_On_get());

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
  public static RGVoiceAssistantStateEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGVoiceAssistantStateEnum.class + " with value " + swigValue);
  }

  private RGVoiceAssistantStateEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
  }

  private static RGVoiceAssistantStateEnum[] swigValues = { RGVoiceAssistantState_Off, RGVoiceAssistantState_On };
  private final int swigValue;
  private final String swigName;
}
