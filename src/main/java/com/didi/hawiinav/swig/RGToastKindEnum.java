/*
 * Maps a native toast-kind value to a Java constant. The constant holds a name and an int that is
 * read from the JNI layer when the class initializes. swigToEnum turns an int from native code
 * back into that constant, and swigValue() gives the int to pass down.
 */
package com.didi.hawiinav.swig;

public final class RGToastKindEnum {
  public final static RGToastKindEnum RG_ToastKind_FutureTrafficTag = new RGToastKindEnum("RG_ToastKind_FutureTrafficTag", swig_hawiinav_didiJNI.RG_ToastKind_FutureTrafficTag_get());

  public final int swigValue() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an array index first, then scans the array. With only one constant, any int
   * other than its native value ends in IllegalArgumentException.
   */
  public static RGToastKindEnum swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + RGToastKindEnum.class + " with value " + swigValue);
  }

  private RGToastKindEnum(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private RGToastKindEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private RGToastKindEnum(String swigName, RGToastKindEnum swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static RGToastKindEnum[] swigValues = { RG_ToastKind_FutureTrafficTag };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
