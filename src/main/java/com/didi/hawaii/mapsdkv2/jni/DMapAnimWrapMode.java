package com.didi.hawaii.mapsdkv2.jni;

public final class DMapAnimWrapMode {

  public final static DMapAnimWrapMode DMapAnimWrapMode_Default =
      new DMapAnimWrapMode("DMapAnimWrapMode_Default");
  public final static DMapAnimWrapMode DMapAnimWrapMode_Repeat =
      new DMapAnimWrapMode("DMapAnimWrapMode_Repeat");
  public final static DMapAnimWrapMode DMapAnimWrapMode_Pingpong =
      new DMapAnimWrapMode("DMapAnimWrapMode_Pingpong");
  public final static DMapAnimWrapMode DMapAnimWrapMode_Num =
      new DMapAnimWrapMode("DMapAnimWrapMode_Num");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an index into swigValues first, then scans the array. For example, 2
   * returns Pingpong at once, while 7 fails the range check, matches nothing in the scan and
   * throws.
   */
  public static DMapAnimWrapMode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + DMapAnimWrapMode.class + " with value " + swigValue);
  }

  /**
   * Takes the next counter value, so inserting a constant shifts the values of all constants
   * declared after it.
   */
  private DMapAnimWrapMode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets an explicit value and continues numbering from it, so the next one-argument constant gets
   * value plus one.
   */
  private DMapAnimWrapMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private DMapAnimWrapMode(String swigName, DMapAnimWrapMode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static DMapAnimWrapMode[] swigValues =
  { DMapAnimWrapMode_Default, DMapAnimWrapMode_Repeat, DMapAnimWrapMode_Pingpong,
      DMapAnimWrapMode_Num };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
