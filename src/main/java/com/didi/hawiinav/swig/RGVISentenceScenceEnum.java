package com.didi.hawiinav.swig;

/**
 * Scenes of the engine's spoken sentences; the values are the ones CarNavInternalEngine names
 * (RGVISentenceScence_*).
 */
public final class RGVISentenceScenceEnum {
  public final static RGVISentenceScenceEnum RGVISentenceScence_Default = new RGVISentenceScenceEnum("RGVISentenceScence_Default", swig_hawiinav_didiJNI.RGVISentenceScence_Default_get());
  public final static RGVISentenceScenceEnum RGVISentenceScence_Reroute = new RGVISentenceScenceEnum("RGVISentenceScence_Reroute", swig_hawiinav_didiJNI.RGVISentenceScence_Reroute_get());
  public final static RGVISentenceScenceEnum RGVISentenceScence_SwitchMainSide = new RGVISentenceScenceEnum("RGVISentenceScence_SwitchMainSide", swig_hawiinav_didiJNI.RGVISentenceScence_SwitchMainSide_get());
  public final static RGVISentenceScenceEnum RGVISentenceScence_OpeningRound = new RGVISentenceScenceEnum("RGVISentenceScence_OpeningRound", swig_hawiinav_didiJNI.RGVISentenceScence_OpeningRound_get());
  public final static RGVISentenceScenceEnum RGVISentenceScence_AvoidJam = new RGVISentenceScenceEnum("RGVISentenceScence_AvoidJam", swig_hawiinav_didiJNI.RGVISentenceScence_AvoidJam_get());
  public final static RGVISentenceScenceEnum RGVISentenceScence_OnlyRound = new RGVISentenceScenceEnum("RGVISentenceScence_OnlyRound", swig_hawiinav_didiJNI.RGVISentenceScence_OnlyRound_get());
  public final static RGVISentenceScenceEnum RGVISentenceScence_TrafficRestrict = new RGVISentenceScenceEnum("RGVISentenceScence_TrafficRestrict", swig_hawiinav_didiJNI.RGVISentenceScence_TrafficRestrict_get());
  public final static RGVISentenceScenceEnum RGVISentenceScence_SwitchElevated = new RGVISentenceScenceEnum("RGVISentenceScence_SwitchElevated", swig_hawiinav_didiJNI.RGVISentenceScence_SwitchElevated_get());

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
  public static RGVISentenceScenceEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGVISentenceScenceEnum.class + " with value " + swigValue);
  }

  private RGVISentenceScenceEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
  }

  private static RGVISentenceScenceEnum[] swigValues = { RGVISentenceScence_Default, RGVISentenceScence_Reroute, RGVISentenceScence_SwitchMainSide, RGVISentenceScence_OpeningRound, RGVISentenceScence_AvoidJam, RGVISentenceScence_OnlyRound, RGVISentenceScence_TrafficRestrict, RGVISentenceScence_SwitchElevated };
  private final int swigValue;
  private final String swigName;
}
