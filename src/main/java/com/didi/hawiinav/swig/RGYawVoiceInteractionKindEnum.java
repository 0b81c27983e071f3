/*
 * Gives Java names to native yaw voice interaction kinds. Each constant carries a name and an int
 * fetched over JNI during class initialization. swigValue() and swigToEnum convert between
 * constant and int, and toString yields the constant's name.
 */
package com.didi.hawiinav.swig;

public final class RGYawVoiceInteractionKindEnum {
  public final static RGYawVoiceInteractionKindEnum RGYawVoiceInteractionKind_Null = new RGYawVoiceInteractionKindEnum("RGYawVoiceInteractionKind_Null", swig_hawiinav_didiJNI.RGYawVoiceInteractionKind_Null_get());
  public final static RGYawVoiceInteractionKindEnum RGYawVoiceInteractionKind_NarrowRoad = new RGYawVoiceInteractionKindEnum("RGYawVoiceInteractionKind_NarrowRoad", swig_hawiinav_didiJNI.RGYawVoiceInteractionKind_NarrowRoad_get());
  public final static RGYawVoiceInteractionKindEnum RGYawVoiceInteractionKind_MergeTooLate = new RGYawVoiceInteractionKindEnum("RGYawVoiceInteractionKind_MergeTooLate", swig_hawiinav_didiJNI.RGYawVoiceInteractionKind_MergeTooLate_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  /**
   * The index shortcut also checks the stored value, because native values need not match array
   * positions. A value found nowhere throws IllegalArgumentException.
   */
  public static RGYawVoiceInteractionKindEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGYawVoiceInteractionKindEnum.class + " with value " + swigValue);
  }

  /**
   * Used when no value is given: takes swigNext and advances it, so a constant declared after one
   * with an explicit value gets that value plus one.
   */
  private RGYawVoiceInteractionKindEnum(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RGYawVoiceInteractionKindEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RGYawVoiceInteractionKindEnum(String swigName, RGYawVoiceInteractionKindEnum swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static RGYawVoiceInteractionKindEnum[] swigValues = { RGYawVoiceInteractionKind_Null, RGYawVoiceInteractionKind_NarrowRoad, RGYawVoiceInteractionKind_MergeTooLate };
  /**
   * Set back to 0 after the constants are built, because this initializer runs after them in
   * textual order.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
