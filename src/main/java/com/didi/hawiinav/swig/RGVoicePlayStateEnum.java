/*
 * Wraps the native voice-play outcomes (finish, cancel, error) as Java constants whose int values
 * come from JNI getters when the class initializes. swigToEnum turns a native int into its
 * constant, and swigValue() turns the constant back into an int for calls down.
 */
package com.didi.hawiinav.swig;

public final class RGVoicePlayStateEnum {
  public final static RGVoicePlayStateEnum RG_VOICE_PLAY_FINISH = new RGVoicePlayStateEnum("RG_VOICE_PLAY_FINISH", swig_hawiinav_didiJNI.RG_VOICE_PLAY_FINISH_get());
  public final static RGVoicePlayStateEnum RG_VOICE_PLAY_CANCEL = new RGVoicePlayStateEnum("RG_VOICE_PLAY_CANCEL", swig_hawiinav_didiJNI.RG_VOICE_PLAY_CANCEL_get());
  public final static RGVoicePlayStateEnum RG_VOICE_PLAY_ERROR = new RGVoicePlayStateEnum("RG_VOICE_PLAY_ERROR", swig_hawiinav_didiJNI.RG_VOICE_PLAY_ERROR_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  /**
   * If the native values happen to be 0, 1 and 2, a value of 1 hits swigValues[1] directly.
   * Otherwise the loop compares each constant's value in declaration order.
   */
  public static RGVoicePlayStateEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGVoicePlayStateEnum.class + " with value " + swigValue);
  }

  private RGVoicePlayStateEnum(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RGVoicePlayStateEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RGVoicePlayStateEnum(String swigName, RGVoicePlayStateEnum swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Static fields initialize in textual order, so this array is built after the three constants
   * exist. Moved above them, it would hold nulls.
   */
  private static RGVoicePlayStateEnum[] swigValues = { RG_VOICE_PLAY_FINISH, RG_VOICE_PLAY_CANCEL, RG_VOICE_PLAY_ERROR };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
