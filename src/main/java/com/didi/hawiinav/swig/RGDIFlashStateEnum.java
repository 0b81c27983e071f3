package com.didi.hawiinav.swig;

/**
 * Flashing state of a guidance item: none, start, stop, ongoing (0 to 3, as NoParkEvent's FLASH_ values).
 */
public final class RGDIFlashStateEnum {
  public final static RGDIFlashStateEnum RGDIFlashState_None = new RGDIFlashStateEnum("RGDIFlashState_None", swig_hawiinav_didiJNI.RGDIFlashState_None_get());
  public final static RGDIFlashStateEnum RGDIFlashState_Start = new RGDIFlashStateEnum("RGDIFlashState_Start", swig_hawiinav_didiJNI.RGDIFlashState_Start_get());
  public final static RGDIFlashStateEnum RGDIFlashState_Stop = new RGDIFlashStateEnum("RGDIFlashState_Stop", swig_hawiinav_didiJNI.RGDIFlashState_Stop_get());
  public final static RGDIFlashStateEnum RGDIFlashState_Ongoing = new RGDIFlashStateEnum("RGDIFlashState_Ongoing", swig_hawiinav_didiJNI.RGDIFlashState_Ongoing_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public static RGDIFlashStateEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGDIFlashStateEnum.class + " with value " + swigValue);
  }

  private RGDIFlashStateEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static RGDIFlashStateEnum[] swigValues = { RGDIFlashState_None, RGDIFlashState_Start, RGDIFlashState_Stop, RGDIFlashState_Ongoing };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
