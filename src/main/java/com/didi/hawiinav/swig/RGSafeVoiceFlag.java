package com.didi.hawiinav.swig;

/**
 * The route-guidance engine's RGSafeVoiceFlag values; they count from 0 in declaration order.
 */
public final class RGSafeVoiceFlag {
  public final static RGSafeVoiceFlag RG_SAFE_VOICE_FLAG_ONLE_TTS = new RGSafeVoiceFlag("RG_SAFE_VOICE_FLAG_ONLE_TTS", swig_hawiinav_didiJNI.RG_SAFE_VOICE_FLAG_ONLE_TTS_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGSafeVoiceFlag swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // The engine's other values are not named here; one of them is held as it is.
    return new RGSafeVoiceFlag(String.valueOf(swigValue), swigValue);
  }

  private RGSafeVoiceFlag(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGSafeVoiceFlag[] swigValues = { RG_SAFE_VOICE_FLAG_ONLE_TTS };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
